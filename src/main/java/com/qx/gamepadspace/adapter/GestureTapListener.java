/*
 * Turns a single tap into a step-click callback that carries the position given at construction;
 * every other gesture callback does nothing and returns false.
 */
package com.qx.gamepadspace.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.keymap.ui.MacroAdapterListener;

public class GestureTapListener implements GestureDetector.OnGestureListener {
    public final HongStepV2RvAdapter.OnStepV2ClickListener listener;
    public final int position;

    public GestureTapListener(HongStepV2RvAdapter adapter, HongStepV2RvAdapter.OnStepV2ClickListener l, int position) {
        this.listener = l;
        this.position = position;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ((MacroAdapterListener) listener).onStepClick(position);
        // Returning false reports the tap as not consumed; the click has already been delivered
        // above.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
