/*
 * Shows the text of a raw resource and offers two buttons that both open UserProtocolActivity,
 * differing only in the boolean isAgreement extra: true for the agree button, false for the safe
 * button.
 */
package org.vv.qq.name;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.thjhsoft.protocal.UserProtocolActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class InfoMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_menu);
        TextView tvInfo = findViewById(R.id.tv_info);
        tvInfo.setText(readAbout(R.raw.about));
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
                intent.putExtra("isAgreement", true);
                startActivity(intent);

            }
        });
        findViewById(R.id.btn_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoMenuActivity.this, UserProtocolActivity.class);
                intent.putExtra("isAgreement", false);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the raw resource as UTF-8 line by line, appending the system line separator after each
     * line, so the result ends with a separator. On an IOException it returns the lines read so
     * far, or an empty string if nothing was read.
     */
    private String readAbout(int id) {
        StringBuilder content = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(getResources()
                    .openRawResource(id), "utf-8"));
            String temp;
            while ((temp = br.readLine()) != null) {
                content.append(temp);
                content.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }
}
