/*
 * Launcher screen: its Start button replaces it with MainActivity, and a back press opens
 * ExitActivity over it while it stays open.
 */
package com.bribenex.videodownload;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: Start opens the browser screen, back opens the exit screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            // finish() drops this screen from the back stack; MainActivity starts a fresh one when
            // backed out of, as BrowserTest shows.
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen; ExitActivity decides.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
