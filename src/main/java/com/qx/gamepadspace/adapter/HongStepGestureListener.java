/*
 * Turns a single tap into a selection of the step at the position captured at construction, by
 * calling onMacroStepSelected on the given listener, which must be a MacroStepSelectListener.
 * Every other gesture callback does nothing, and those returning a boolean return false.
 */
package com.qx.gamepadspace.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.keymap.ui.MacroStepSelectListener;

public class HongStepGestureListener implements GestureDetector.OnGestureListener {
    public final HongStepRvAdapter.OnStepClickListener listener;
    public final int position;

    public HongStepGestureListener(HongStepRvAdapter adapter, HongStepRvAdapter.OnStepClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ((MacroStepSelectListener) listener).onMacroStepSelected(position);  // 按键选中
        // The selection runs even though false is returned, so the tap still counts as unhandled.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // With onDown false, GestureDetector.onTouchEvent reports the down event as unhandled, so
        // a touch listener returning that result leaves it to the view.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}
}
