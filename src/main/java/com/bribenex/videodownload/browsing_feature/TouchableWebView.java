/*
 * A WebView that registers itself as its own touch listener and passes every touch on to normal
 * WebView handling.
 */
package com.bribenex.videodownload.browsing_feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class TouchableWebView extends WebView implements View.OnTouchListener {
    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
        }
        // Returning false leaves the event unconsumed, so the WebView's own scrolling, zooming and
        // link handling still receive it.
        return false;
    }

}
