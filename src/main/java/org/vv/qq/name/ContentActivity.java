/*
 * Lists the lines of one bundled text file in a grid and copies a tapped line to the clipboard
 * through HXWActivity.copy. onCreate wires the views and listeners before it calls load.
 * Subclasses override load to pick another file. show fills items, which the click listener then
 * reads by position.
 */
package org.vv.qq.name;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import org.vv.business.ChineseCode;
import org.vv.business.DataLoader;
import org.vv.vo.Catelog;

/** The nicknames of the catelog that MainActivity hands on; a tap copies the one tapped. */
public class ContentActivity extends Activity {
	TextView btnBack, tvTitle;
	GridView gvContent;
	String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		this.btnBack = findViewById(R.id.btn_back);
		this.tvTitle = findViewById(R.id.tv_title);
		this.gvContent = findViewById(R.id.gv_content);
		this.btnBack.setOnClickListener(v -> back());
		this.gvContent.setOnItemClickListener((parent, view, position, id) -> {
			HXWActivity.copy(this.items[position], this);
			Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
		});
		load();
	}

	protected void load() {
		// Needs the catelog extra; its id plus ".txt" names the data file read by show.
		Catelog catelog = (Catelog) getIntent().getSerializableExtra("catelog");
		show(catelog.getName(), catelog.getId() + ".txt");
	}

	/** Shows the title and the lines of a data file, in traditional chars when isTW(). */
	protected void show(String title, String fileName) {
		this.tvTitle.setText(title);
		String text = new DataLoader().read(fileName).trim();
		// Conversion runs before the split, so each entry of items is exactly the text its cell
		// shows and copies. trim drops leading blank lines that would otherwise become an empty
		// first cell.
		this.items = (ChineseCode.isTW() ? ChineseCode.toLong(text) : text).split("\n");
		this.gvContent.setAdapter(new ArrayAdapter<String>(this, R.layout.gv_item, R.id.tv_name, this.items));
	}

	private void back() {
		finish();
		// Replaces the default exit transition with the right-slide pair; it takes effect because
		// it runs right after finish.
		overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the key through back() makes the key and the on-screen button leave with the
		// same animation; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
