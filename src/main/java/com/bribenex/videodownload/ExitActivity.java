/*
 * A full-screen screen with yes and no text views, each given a listener built with this activity,
 * and a message view that blinks.
 */
package com.bribenex.videodownload;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.ui.NoButtonClickListener;
import app.video.ui.YesButtonClickListener;

public class ExitActivity extends AppCompatActivity {
    public TextView exitText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exit);
        TextView no = (TextView) findViewById(R.id.no);
        TextView yes = (TextView) findViewById(R.id.yes);
        exitText = (TextView) findViewById(R.id.exitt);
        no.setOnClickListener(new NoButtonClickListener(this));
        yes.setOnClickListener(new YesButtonClickListener(this));
        // The blink animation is loaded and started on the message view each time the activity is
        // created.
        Animation animationBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        exitText.startAnimation(animationBlink);
    }

    /**
     * Left empty, so the back key neither finishes this activity nor leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
