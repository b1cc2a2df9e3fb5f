/*
 * Loads the PHP_HOST, PHP_PORT and PHP_DIRECTORY values from Cookies into three fields, and the
 * save button writes them back and closes the screen. BrowserActivity reads the host and port from
 * these keys to build a PHP file's address. EditorTest shows that the PHP editor saves into the
 * directory named here.
 */
package com.landenia.bwi.belajarhtml.php;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.baru.Cookies;

/**
 * Settings of the PHP server that runs the practice files: its host, its port and the directory
 * that it serves, where the PHP editor saves.
 */
public class PhpPengaturanActivity extends AppCompatActivity {
    EditText textHost, textPort, textDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_php_pengaturan);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Declared final because the click listener below uses the same Cookies object to write
        // the values back.
        final Cookies cookies = new Cookies(this);
        textHost = findViewById(R.id.textHost);
        textPort = findViewById(R.id.textPort);
        textDirectory = findViewById(R.id.textDirectory);
        // A key that was never set shows as an empty field, because "" is the default.
        textHost.setText(cookies.getData("PHP_HOST", ""));
        textPort.setText(cookies.getData("PHP_PORT", ""));
        textDirectory.setText(cookies.getData("PHP_DIRECTORY", ""));

        Button btnSimpan = findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cookies.setData("PHP_HOST", textHost.getText().toString());
                cookies.setData("PHP_PORT", textPort.getText().toString());
                cookies.setData("PHP_DIRECTORY", textDirectory.getText().toString());
                Toast.makeText(PhpPengaturanActivity.this, "Pengaturan disimpan", Toast.LENGTH_SHORT).show();
                // Closes right after saving, so the user returns to the screen that opened the
                // settings.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
