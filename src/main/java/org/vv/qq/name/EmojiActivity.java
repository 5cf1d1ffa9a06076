package org.vv.qq.name;

/** The emoji of emoji.txt, one per line; a tap copies the one tapped. */
public class EmojiActivity extends ContentActivity {
	@Override
	protected void load() {
		this.gvContent.setNumColumns(5);
		show("emoji 图标", "emoji.txt");
	}
}
