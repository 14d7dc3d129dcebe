/*
 * Passes touch events to the stored GestureDetector only when the touched view is a RecyclerView
 * and returns the detector's answer; any other view gets false, so its touch stays unconsumed.
 */
package com.qx.gamepadspace.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public GestureTouchListener(HongStepRvAdapter adapter, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof RecyclerView) {  // 判断是否为 RecyclerView
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
