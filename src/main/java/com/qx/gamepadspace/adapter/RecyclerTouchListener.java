/*
 * Hands touch events on a RecyclerView to the given GestureDetector and reports whether the
 * detector consumed them; touches on any other view go unhandled.
 */
package com.qx.gamepadspace.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public RecyclerTouchListener(HongStepV2RvAdapter adapter, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent touchEvent) {
        // Returning false lets the view's own touch handling run as usual.
        if (view instanceof RecyclerView)  {
            return gestureDetector.onTouchEvent(touchEvent);
        }

        return false;
    }

}
