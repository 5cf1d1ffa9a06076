/*
 * Converts typed text into substitute characters using five lookup strings loaded at creation,
 * shows the result and puts it on the clipboard. onCreate wires the back control and the convert
 * button, then reads the tables through DataLoader before any click can reach convertHXW, which
 * depends on them. copy and paste are static clipboard helpers that branch on the platform
 * version.
 */
package org.vv.qq.name;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.vv.business.DataLoader;
import org.vv.business.GDTBanner;

public class HXWActivity extends Activity{
	EditText et;
	TextView btnConvent,tv;
	/**
	 * The tables form pairs: enchars with encharhxw, jtw with hxw, and ftw with hxw. A character
	 * found at index i in the first string is replaced by the character at index i in its partner,
	 * so each pair must line up position by position.
	 */
	String enchars=null;
	String encharhxw=null;
	String jtw=null;
	String hxw=null;
	String ftw=null;
	TextView btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hxw);
		this.btnBack = findViewById(R.id.btn_back);
		this.et=findViewById(R.id.et);
		this.btnConvent=findViewById(R.id.btn_convent);
		this.tv=findViewById(R.id.tv);
		this.btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HXWActivity.this.finish();
				HXWActivity.this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
			
		});

		DataLoader dl=new DataLoader();
		this.enchars=dl.read("enchars.txt");
		this.encharhxw=dl.read("encharhxw.txt");
		this.jtw=dl.read("jtw.txt");
		this.hxw=dl.read("hxw.txt");
		this.ftw=dl.read("ftw.txt");
		this.btnConvent.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String input = HXWActivity.this.et.getText().toString();
				// Input that is empty or only whitespace is ignored. Other input is converted with
				// its spaces intact, though copy trims the copied text.
				if(!"".equals(input.trim())){
					String s = convertHXW(input);
					tv.setText(s);
					copy(s, HXWActivity.this);
					Toast.makeText(HXWActivity.this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		new GDTBanner(this);
	}
	/**
	 * Returns true once the trimmed text is on the clipboard. After printing any exception it
	 * returns false, so a null content or a missing service yields false instead of a crash.
	 */
	public static boolean copy(String content,Context context){
		try{
			String newContent = content.trim();
			// Below Honeycomb only the older text-only android.text.ClipboardManager is available;
			// newer versions take a ClipData item.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(newContent);
			}else{
				android.content.ClipboardManager cmb = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("TSMS", newContent));
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public static String paste(Context context){
		String content = null;
		try{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				content = cmb.getText().toString();
			}else{
				android.content.ClipboardManager cmb = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cd = cmb.getPrimaryClip();
				content = (String) cd.getItemAt(0).getText();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Looks up each character in enchars first, then jtw, then ftw, and keeps it unchanged if none
	 * of them holds it. For example, a character found only at index 4 of ftw becomes
	 * hxw.charAt(4).
	 */
	private String convertHXW(String text){
		StringBuilder s = new StringBuilder();
		for(int i=0,len=text.length();i<len;i++){
			char c = text.charAt(i);
			int index = this.enchars.indexOf(c);
			if(index!=-1){
				s.append(this.encharhxw.charAt(index));
			}
			else{
				index=jtw.indexOf(c);
				if(index!=-1){
					s.append(this.hxw.charAt(index));
				}
				else{
					index = this.ftw.indexOf(c);
					if(index!=-1){
						s.append(this.hxw.charAt(index));
					}
					else{
						s.append(c);
					}	
				}
			}
		}
		return s.toString();
	}
	/**
	 * Back finishes with the same slide-right animation as the back control.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
