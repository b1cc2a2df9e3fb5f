package com.landenia.bwi.belajarhtml.baru;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.landenia.bwi.belajarhtml.MainActivity;
import com.landenia.bwi.belajarhtml.R;

/**
 * The new look's splash screen: shows the app's name for two seconds, then opens the main menu
 * and closes, so Back does not return to it.
 */
public class SplashscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashscreenActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
