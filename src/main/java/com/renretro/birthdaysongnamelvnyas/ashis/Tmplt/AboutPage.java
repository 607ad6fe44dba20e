/*
 * An about screen whose privacy button opens PrivacyPage and whose back returns to HomePage.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Tmplt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renretro.birthdaysongnamelvnyas.ashis.R;

/**
 * Shows the app's name and opens the privacy policy.
 */
public class AboutPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PrivacyPage.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. CLEAR_TOP then closes any screens above a running
        // HomePage, and SINGLE_TOP reuses that HomePage instead of making a new one.
        super.onBackPressed();
        Intent intentUpper = new Intent(getApplicationContext(), HomePage.class);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentUpper);
    }
}
