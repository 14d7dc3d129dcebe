/*
 * Frame layout that inflates empty_layout into itself during construction and keeps its empty_tips
 * text view, so callers can set a message with setEmptyTips. Both shorter constructors pass
 * through to the three-argument one, so inflation happens exactly once whichever constructor is
 * used.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qx.gamepadspace.R;

public class EmptyView extends FrameLayout {

    public TextView tipsText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true);
        tipsText = findViewById(R.id.empty_tips);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setEmptyTips(String tips) {
        tipsText.setText(tips);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }
}
