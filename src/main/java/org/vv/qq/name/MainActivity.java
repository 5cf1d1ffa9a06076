/*
 * Shows a grid of categories and routes taps to the matching screen. The list is filled in two
 * steps: onCreate posts loadCatelogTask to the handler, and its run builds a fresh list and sends
 * it back as a LOAD_CATELOG_COMPLETE message. MyHandlerCallback then replaces the contents of the
 * shared list field that MyAdapter reads and notifies the grid. The toolbar navigation icon opens
 * InfoMenuActivity, the menu opens MoreActivity, and back asks for confirmation before leaving.
 */
package org.vv.qq.name;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.business.ChineseCode;
import org.vv.business.GDTBanner;
import org.vv.vo.Catelog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends AppCompatActivity {

    private static final int LOAD_CATELOG_START = 0x1000;
    private static final int LOAD_CATELOG_COMPLETE = 0x1001;
    /**
     * Background colors for grid cells, picked by position modulo five, so positions 0 and 5 share
     * a color.
     */
    int[] colors=new int[]{R.color.light_blue, R.color.light_green, R.color.light_orange, R.color.light_purple, R.color.light_red};
    MyAdapter adapter;
    /**
     * MyAdapter reads this on every call. It is only refilled in place by MyHandlerCallback, so
     * the adapter set in onCreate keeps pointing at the same list object.
     */
    ArrayList<Catelog> list = new ArrayList<Catelog>();
    GridView gvCatelog;

    /**
     * Created during field initialization, so it is bound to the looper of the thread constructing
     * the activity. It delivers both the posted task and its result message on that thread.
     */
    Handler handler = new Handler(new MyHandlerCallback());

    /**
     * Builds the list and hands it over through a message rather than touching list directly, so
     * the grid update happens in handleMessage.
     */
    Runnable loadCatelogTask = new Runnable() {
        @Override
        public void run() {
            Message msg = MainActivity.this.handler.obtainMessage(LOAD_CATELOG_COMPLETE);
            msg.obj = loadCatelog();
            MainActivity.this.handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view->{
            startActivity(new Intent(MainActivity.this,InfoMenuActivity.class));
        });

        this.gvCatelog = findViewById(R.id.gv_catelog);
        this.gvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The fixed ids "0" and "-1" added by loadCatelog select dedicated screens. Any
                // other id opens ContentActivity with the Catelog itself as the extra, which
                // putExtra accepts only for Serializable or Parcelable types.
                Catelog ct = (Catelog) parent.getAdapter().getItem(position);
                if (ct.getId().equals("0")) {
                    Intent intent = new Intent(MainActivity.this, HXWActivity.class);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                } else if (ct.getId().equals("-1")) {
                    Intent intent = new Intent(MainActivity.this, EmojiActivity.class);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                } else {
                    Intent intent = new Intent(MainActivity.this, ContentActivity.class);
                    intent.putExtra("catelog", ct);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                }
            }
        });
        this.adapter = new MyAdapter(this);
        this.gvCatelog.setAdapter(adapter);
        // post only queues the task, so the grid first shows an empty list and is filled after
        // onCreate returns.
        this.handler.post(loadCatelogTask);

        new GDTBanner(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the task if it is still queued, so it never runs after the activity is destroyed.
        this.handler.removeCallbacks(this.loadCatelogTask);
        super.onDestroy();
    }

    /**
     * Always starts with the two fixed entries, so they occupy the first two cells. They are
     * followed by each catelog element of org/vv/data/index.xml in document order, found at any
     * depth under the root. When ChineseCode.isTW() is true, each name passes through
     * ChineseCode.toLong; ids are kept as written.
     */
    private ArrayList<Catelog> loadCatelog() {
        ArrayList<Catelog> list = new ArrayList<Catelog>();
        list.add(new Catelog("0", "火星文"));
        list.add(new Catelog("-1", "emoji 图标"));

        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            //直接读取classpath下的index.xml文件
            doc = builder.parse(this.getClass().getClassLoader().getResourceAsStream("org/vv/data/index.xml"));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Element root = doc.getDocumentElement();
        NodeList cataNodes = root.getElementsByTagName("catelog");
        int cataNodesLength = cataNodes.getLength();
        if (ChineseCode.isTW()) {
            for (int i = 0; i < cataNodesLength; i++) {
                Element node = (Element) cataNodes.item(i);
                String id = node.getAttribute("id");
                String name = node.getAttribute("name");
                list.add(new Catelog(id, ChineseCode.toLong(name)));
            }
            return list;
        } else {
            for (int i = 0; i < cataNodesLength; i++) {
                Element node = (Element) cataNodes.item(i);
                String id = node.getAttribute("id");
                String name = node.getAttribute("name");
                list.add(new Catelog(id, name));
            }
            return list;
        }

    }

    /**
     * Builds the exit confirmation with three buttons: exit finishes the activity, support opens
     * the app's own store page, and cancel only dismisses. If no app can handle the market URI,
     * the support button does nothing further.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_exit);
        builder.setMessage(R.string.dlg_exit_tip);
        builder.setPositiveButton(R.string.dlg_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                MainActivity.this.finish();
            }
        });
        builder.setNeutralButton(R.string.dlg_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            }
        });
        builder.setNegativeButton(R.string.dlg_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The window is configured after create and before show, so the centered gravity and the
        // animation style apply from the first display.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            startActivity(new Intent(this, MoreActivity.class));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the dialog. Repeats while the key is held fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each cell's text and color come from list and its position; getItemId returns the position
     * itself.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return MainActivity.this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return MainActivity.this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Catelog catelog = MainActivity.this.list.get(position);
            // Only a newly inflated view gets a ViewHolder. Recycled views carry the one stored in
            // their tag at that first inflation.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.gv_item, null, false);
                ViewHolder holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tvName.setText(catelog.getName());
            // Example: position 7 gives 7 % 5 = 2, so the cell uses light_orange.
            holder.tvName.setBackgroundColor(getResources().getColor(colors[position % colors.length]));
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tvName;
    }

    /**
     * The result message carries the new list in obj. A null obj leaves the current list
     * untouched.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_CATELOG_START:
                    break;
                case LOAD_CATELOG_COMPLETE:
                    if (msg.obj != null) {
                        MainActivity.this.list.clear();
                        MainActivity.this.list.addAll((ArrayList<Catelog>) msg.obj);
                        MainActivity.this.adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return true;
        }
    }
}
