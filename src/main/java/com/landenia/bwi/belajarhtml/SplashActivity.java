/*
 * Shows a full-screen splash for about three seconds, then asks the user to choose between
 * MainActivity ("Lama") and SplashscreenActivity ("Baru"), finishing itself after either choice. A
 * Handler reposts one Runnable every 100 ms and counts the ticks in i. onDestroy removes that
 * Runnable.
 */
package com.landenia.bwi.belajarhtml;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.landenia.bwi.belajarhtml.baru.SplashscreenActivity;

public class SplashActivity extends AppCompatActivity {

    int i =0;
    Handler handler = new Handler();
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Tick every 100 ms until about 3 seconds have passed, then ask for the layout choice
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                // The first tick runs at 100 ms with i = 0, and each tick adds one. At i = 31 the
                // test 3100 < 3100 fails, so the dialog appears at about 3200 ms.
                if(i*100 < 3100) {
                    i++;
                    handler.postDelayed(this, 100);
                }
                else {
                    pilih();
                }
            }
        }, 100);

    }

    @Override
    protected void onDestroy() {
        // Leaving within the three seconds drops the pending tick, so no question is asked.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void pilih() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Pilih Tampilan");
        builder.setMessage("Pilih tampilan aplikasi");
        builder.setPositiveButton("Lama", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                dialog.dismiss();
                // Finishing takes the splash off the back stack, so Back does not return to it.
                SplashActivity.this.finish();
            }
        });
        builder.setNegativeButton("Baru", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(SplashActivity.this, SplashscreenActivity.class));
                dialog.dismiss();
                SplashActivity.this.finish();
            }
        });
        // Not cancelable, so one of the two choices must be made to leave the splash.
        builder.setCancelable(false);
        builder.create().show();
    }
}
