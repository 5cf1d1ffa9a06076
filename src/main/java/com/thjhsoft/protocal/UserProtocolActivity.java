/*
 * Fills one title and one body from string resources chosen by a single boolean intent extra, so
 * one screen serves both texts.
 */
package com.thjhsoft.protocal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.vv.qq.name.R;

/** Shows the user agreement when the extra isAgreement is true, else the privacy policy. */
public class UserProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // When the caller sends no isAgreement extra, the default true picks the agreement.
        boolean isAgreement = getIntent().getBooleanExtra("isAgreement", true);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(isAgreement ? R.string.agreement_title : R.string.privacy_title);
        tvContent.setText(isAgreement ? R.string.agreement : R.string.privacy);
    }
}
