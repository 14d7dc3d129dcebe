/*
 * Shows a stick's dead zones as concentric discs on a square view: an outer rim, a disc for the
 * negative dead zone, a disc for the positive one, and a fixed inner hub. Both dead-zone values
 * are read from public fields on each draw and map 0..600 onto the radius between the hub and the
 * rim. onMeasure keeps the view square, and onSizeChanged records the side length that onDraw
 * scales from.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class JoyDeathZoneSetView extends View {
    public Paint ringPaint;
    public Paint zonePaint;
    public int deadZonePos = 0;
    public int deadZoneNeg = 0;
    public int viewSize = 0;

    public JoyDeathZoneSetView(Context context) {
        this(context, null);
    }

    /**
     * Uses the parent's size under AT_MOST or EXACTLY; otherwise uses defaultSize.
     */
    public final int measureDimension(int defaultSize, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == Integer.MIN_VALUE || specMode == 1073741824) {
            return specSize;
        }
        return defaultSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = this.viewSize / 2;
        int centerY = this.viewSize / 2;
        int radius = (this.viewSize / 2) + 0;
        int innerRadius = (int) (this.viewSize / 6.6f);
        int smallCircleRadius = innerRadius - 2;
        this.zonePaint.setColor(-6175233);
        canvas.drawCircle((float) centerX, (float) centerY, (float) radius, this.zonePaint);
        int ringRadius = ((this.viewSize / 2) + 0) - 2;
        this.zonePaint.setColor(-1);
        canvas.drawCircle((float) centerX, (float) centerY, (float) ringRadius, this.zonePaint);
        // Dead zone values range over 0..600 between the inner circle and the ring
        float radiusStep = (ringRadius - innerRadius) / 600.0f;
        // With viewSize 200: innerRadius is 30, ringRadius 98 and each step 68/600. deadZoneNeg 0
        // gives radius 98; a larger deadZoneNeg shrinks this disc toward the hub.
        float negativeDeadZoneRadius = (600.0f - this.deadZoneNeg) * radiusStep + innerRadius;
        this.zonePaint.setColor(-16750849);
        canvas.drawCircle((float) centerX, (float) centerY, negativeDeadZoneRadius, this.zonePaint);
        // deadZonePos 300 gives 30 + 34 = 64. This disc is drawn after the negative one, so it
        // covers it wherever it is larger.
        float positiveDeadZoneRadius = this.deadZonePos * radiusStep + innerRadius;
        this.zonePaint.setColor(-1);
        canvas.drawCircle((float) centerX, (float) centerY, positiveDeadZoneRadius, this.zonePaint);
        this.ringPaint.setColor(-16777216);
        canvas.drawCircle((float) centerX, (float) centerY, (float) innerRadius, this.ringPaint);
        this.ringPaint.setColor(-3355444);
        canvas.drawCircle((float) centerX, (float) centerY, (float) smallCircleRadius, this.ringPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int finalWidth = measureDimension(200, widthMeasureSpec);
        int finalHeight = measureDimension(200, heightMeasureSpec);
        // Uses the smaller side for both dimensions, which keeps the view square.
        if (finalWidth >= finalHeight) {
            finalWidth = finalHeight;
        }
        setMeasuredDimension(finalWidth, finalWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewSize = w;
    }

    public JoyDeathZoneSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ringPaint = new Paint();
        this.ringPaint.setColor(-16750849);
        this.ringPaint.setStrokeWidth(2.0f);
        this.ringPaint.setAntiAlias(true);
        this.zonePaint = new Paint();
        this.zonePaint.setColor(-6175233);
        this.zonePaint.setStrokeWidth(2.0f);
        this.zonePaint.setAntiAlias(true);
    }
}
