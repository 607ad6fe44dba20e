/*
 * A confirmation screen before leaving: its buttons either close the whole stack of screens or go
 * back to HomePage the same way back does.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Tmplt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renretro.birthdaysongnamelvnyas.ashis.R;

/**
 * Asks whether to leave the app. Yes leaves, No and back return to HomePage, About opens
 * AboutPage.
 */
public class ExitPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this screen and every screen below it with the same
                // affinity, so the app closes without starting anything.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No takes the same path as back, so both end at HomePage.
                onBackPressed();
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutPage opens above this screen, which stays in the stack.
                startActivity(new Intent(getApplicationContext(), AboutPage.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. The flags then bring an existing HomePage to the top and
        // close the screens above it, rather than stacking a new copy.
        super.onBackPressed();
        Intent intentUpper = new Intent(getApplicationContext(), HomePage.class);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentUpper);
    }
}
