/*
 * Lists related apps in a grid, each icon stamped with an installed or not-installed badge. A tap
 * opens the app, opens its store page, or closes the screen when the entry is this app itself.
 * Each onResume starts a thread that runs initData, which decodes the two badge bitmaps and builds
 * a new Icon list. The result returns through the handler as an UPDATE_DATA message, and
 * MyHandlerCallback swaps it into icons and refreshes MyAdapter. getView reads both badge bitmaps
 * and checks install state with checkInstall on every call.
 */
package org.vv.qq.name;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.vv.business.GDTBanner;

public class MoreActivity extends Activity {
	private static final int UPDATE_DATA = 0x1001;
	MyAdapter adapter;
	/**
	 * Empty until the first UPDATE_DATA arrives, so the grid has no cells before then. The list is
	 * replaced as a whole, never edited.
	 */
	List<Icon> icons = new ArrayList<Icon>();
	//安装图片
	Bitmap installBitmap;
	//未安装图片
	Bitmap noInstallBitmap;
	TextView btnBack;
	GridView gvMore;
	
	Handler handler = new Handler(new MyHandlerCallback());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		this.btnBack = findViewById(R.id.btn_back);
		this.gvMore = findViewById(R.id.gv_more);
		
		this.btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});
		
		this.gvMore.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Icon icon = icons.get(position);
				String packageName = icon.getPackageName();
				if(getPackageName().equals(packageName)){//表示应用本身
					MoreActivity.this.finish();
				}
				else{
					if(checkInstall(packageName)){//已安装
						// An installed app is started through an explicit component named by
						// appending ".WelcomeActivity" to its package, for example
						// org.vv.qq.impress.WelcomeActivity.
						ComponentName componentName = new ComponentName(packageName,packageName+".WelcomeActivity");
						Intent intent = new Intent();
						intent.setComponent(componentName);
						intent.setAction(Intent.ACTION_VIEW);
						startActivity(intent);
					}
					else{//未安装则进入应用市场
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="+packageName));
						try{
							startActivity(intent);
						}catch (ActivityNotFoundException e) {
							Toast.makeText(MoreActivity.this, "not find any market", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		this.adapter = new MyAdapter();
		this.gvMore.setAdapter(adapter);
		
		new GDTBanner(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The data is rebuilt on every resume, so after returning from the store the refresh
		// redraws the cells with current badges.
		new Thread(new Runnable(){
			@Override
			public void run() {
				MoreActivity.this.handler.obtainMessage(UPDATE_DATA, initData()).sendToTarget();
			}
		}).start();
	}
	/**
	 * Decodes the two badge bitmaps before filling icons, because getView draws one of them on
	 * every cell. The new list goes to the UI thread, which alone puts it in icons.
	 */
	private List<Icon> initData(){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inSampleSize = 1;
		this.installBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_install, opts);
		this.noInstallBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_noinstall, opts);
		
		String[] names = new String[]{
			"个性签名大全",
			"个性网名大全",
			"好友印象大全",
			"空间美文精选",
			"个性头像大全"
		};
		String[] packageNames = new String[]{
			"org.vv.QQSignature",
			"org.vv.qq.namevv",
			"org.vv.qq.impress",
			"org.vv.qq.space.diary",
			"org.vv.qqHeadShots"
		};
		int[] imgIds = new int[]{R.drawable.ic0,R.drawable.ic1,R.drawable.ic2,R.drawable.ic3,R.drawable.ic4};
		// len comes from names, so packageNames and imgIds must hold at least as many entries
		// (five each here). Position i of all three arrays describes one app.
		int len = names.length;
		List<Icon> icons = new ArrayList<Icon>();
		for(int i=0;i<len;i++){
			// installed is always passed false here; getView asks checkInstall instead of reading
			// this flag.
			Icon icon = new Icon(names[i],imgIds[i],false,packageNames[i]);
			icons.add(icon);
		}
		return icons;
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return MoreActivity.this.icons.size();
		}
		@Override
		public Object getItem(int position) {
			return MoreActivity.this.icons.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Icon icon = MoreActivity.this.icons.get(position);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inSampleSize = 1;
			Bitmap src = BitmapFactory.decodeResource(MoreActivity.this.getResources(), icon.getImgId(), opts);
			Bitmap target = src.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(target);
			
			if(checkInstall(icon.getPackageName())){
				// The badge's top-left corner is offset so the badge sits flush in the
				// bottom-right corner. With a 96-pixel icon and a 32-pixel badge, it is drawn at
				// (64, 64).
				canvas.drawBitmap(MoreActivity.this.installBitmap,
						canvas.getWidth()-MoreActivity.this.installBitmap.getWidth(),
						canvas.getHeight()-MoreActivity.this.installBitmap.getHeight(),null);
			}else{
				canvas.drawBitmap(MoreActivity.this.noInstallBitmap, 
						canvas.getWidth()-MoreActivity.this.noInstallBitmap.getWidth(),
						canvas.getHeight()-MoreActivity.this.noInstallBitmap.getHeight(),null);
			}
			// Each cell is a vertical layout with the badged image above a two-line, horizontally
			// centered caption.
			LinearLayout ll = new LinearLayout(MoreActivity.this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(MoreActivity.this);
			iv.setImageBitmap(target);
			TextView tv = new TextView(MoreActivity.this);
			tv.setText(icon.getName());
			tv.setTextColor(0xFF503200);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setLines(2);
			ll.addView(iv);
			ll.addView(tv);
			return ll;
		}
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
	 * false; flags 0 requests no extra details.
	 */
	private boolean checkInstall(String packageName){
		try{
			PackageManager pm = this.getPackageManager();
			pm.getPackageInfo(packageName, 0);
			return true;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}
	class MyHandlerCallback implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case UPDATE_DATA:
				// initData builds its own local list, so MyAdapter sees either the old list or the
				// complete new one, never a partly filled list.
				MoreActivity.this.icons = (List<Icon>) msg.obj;
				MoreActivity.this.adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-right exit animation, matching the back control.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Holds one grid entry; the constructor sets all four fields.
	 */
	class Icon{
		private String name;
		private int imgId;
		private boolean installed;
		private String packageName;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getImgId() {
			return imgId;
		}
		public void setImgId(int imgId) {
			this.imgId = imgId;
		}
		public boolean isInstalled() {
			return installed;
		}
		public void setInstalled(boolean installed) {
			this.installed = installed;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public Icon(String name,int imgId,boolean installed,String packageName){
			this.name = name;
			this.imgId = imgId;
			this.installed = installed;
			this.packageName = packageName;
		}
		
	}
}
