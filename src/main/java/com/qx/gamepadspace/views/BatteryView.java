/*
 * Draws a battery icon made of a stroked outline, a small filled cap on the right and a filled
 * level bar whose width follows a 1 to 100 percentage. onMeasure lays out the three rectangles
 * from the given size. onDraw only moves the level bar's right edge. setBattery clamps the value
 * and requests a redraw. onMeasure has to run before onDraw, because the constructor sets only the
 * outline's left and top.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

    /**
     * Percentage kept within 1..100 by setBattery; at the starting value of 1, the bar is 1% of
     * levelWidth wide.
     */
    public int battery = 1;

    public Paint outlinePaint;

    public Paint levelPaint;

    public Paint fillPaint;

    public RectF outlineRect;

    public RectF capRect;

    public RectF levelRect;

    /**
     * Full inner width available to the level bar, leaving a 3 px inset inside each side of the
     * outline; set in onMeasure.
     */
    public float levelWidth;

    public int getBattery() {
        return battery;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //更新绘制的宽
        levelRect.right = (battery / 100F) * levelWidth + levelRect.left;
        //外框
        canvas.drawRoundRect(outlineRect, 1, 1, outlinePaint);
        //电池盖
        canvas.drawRoundRect(capRect, 1, 1, fillPaint);
        //电量
        canvas.drawRoundRect(levelRect, 1, 1, levelPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Leaves 2 px for the cap plus a 3 px margin; e.g. a width of 50 puts the outline's right
        // edge at 45, and the cap spans 45..50.
        outlineRect.right = width - 3 - 2;
        outlineRect.bottom = height - 3;

        capRect.left = outlineRect.right;
        // The cap is 6 px tall and centred vertically on the view.
        capRect.top = height / 2F - 3;
        capRect.right = width;
        capRect.bottom = height / 2F + 3;

        levelRect.left = outlineRect.left + 3;
        levelRect.top = outlineRect.top + 3;
        levelRect.bottom = outlineRect.bottom - 3;
        // Example: with the outline at 3..45, the level bar starts at 6 and levelWidth is 36, so
        // 50% draws the bar from 6 to 24.
        levelWidth = (outlineRect.right - 3) - levelRect.left;

        setMeasuredDimension(width, height);
    }


    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        outlinePaint = new Paint();
        outlinePaint.setColor(0xFF00FF00);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);

        fillPaint = new Paint();
        fillPaint.setColor(0xFF00FF00);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setColor(0xFF00FF00);
        levelPaint.setStyle(Paint.Style.FILL);

        outlineRect = new RectF();
        outlineRect.left = 3;
        outlineRect.top = 3;

        capRect = new RectF();

        levelRect = new RectF();
    }

    public void setBattery(int battery) {
        // Out-of-range values are clamped, so 150 becomes 100 and 0 or any negative value becomes
        // 1.
        if (battery > 100) battery = 100;
        else if (battery < 1) battery = 1;

        this.battery = battery;
        invalidate();
    }
}
