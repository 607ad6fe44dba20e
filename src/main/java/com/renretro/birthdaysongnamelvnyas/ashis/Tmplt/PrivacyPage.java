/*
 * Shows the privacy policy by loading a fixed web address into a WebView; pressing back finishes
 * this screen and brings up AboutPage.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Tmplt;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.renretro.birthdaysongnamelvnyas.ashis.R;

public class PrivacyPage extends AppCompatActivity {

    String url = "https://policy.example/privacy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_page);

        WebView web=findViewById(R.id.policy);
        web.loadUrl(url);

    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an AboutPage already on the stack instead of opening
     * another copy of it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent= new Intent(getApplicationContext(), AboutPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
