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
    Handler handler = new Handler();
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashscreenActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the two seconds drops the pending start of the main menu.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
