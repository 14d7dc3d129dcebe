/*
 * Round joystick indicator: a square view that draws a two-tone ring and a knob placed by the
 * public dx and dy fields. onMeasure makes the view square from the smaller measured side,
 * onSizeChanged records its width, and onDraw maps dx and dy onto the space the knob can travel
 * inside the ring. Changing dx or dy does not redraw by itself; the new position appears at the
 * next onDraw.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class JoyTestView extends View {
    public JoyTestView(Context context) {
        this(context, null);
    }

    public JoyTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PaintKnob = new Paint();
        PaintKnob.setColor(0xFF0066FF);
        PaintKnob.setStrokeWidth(2);
        PaintKnob.setAntiAlias(true);
        PaintRing = new Paint();
        PaintRing.setColor(0xFFA1C5FF);
        PaintRing.setStrokeWidth(2);
        PaintRing.setAntiAlias(true);
    }

    /**
     * 设置控件大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 在MeasureSpec的模式为UNSPECIFIED，需要设置为默认长度，其他时候，是fill或wrap模式，都可以用测量出来的长宽
        int width = 200;
        int height = 200;

        // 如果宽的模式为UNSPECIFIED，使用默认宽
        width = measureDimension(width, widthMeasureSpec);

        // 如果高的模式为UNSPECIFIED，使用默认高
        height = measureDimension(height, heightMeasureSpec);

        // 确保计算下来的长宽是一致的
        int real_size = width < height ? width : height;
        setMeasuredDimension(real_size, real_size);
    }

    /**
     * 计算宽高
     * @param defaultSize 默认大小
     * @param measureSpec 测量参数
     */
    public final int measureDimension(int defaultSize, int measureSpec)
    {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch(specMode)
        {
            // 精确表示，使用精确值即可
            case MeasureSpec.EXACTLY:

            // 至多表示，使用测量值即可
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;

            // 默认使用自定义尺寸
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        return result;
    }

    public Paint PaintKnob;
    public Paint PaintRing;
    public int dx=0;
    public int dy=0;
    public int viewSize=0;
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view is square, so the width serves for both axes.
        viewSize = w;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // offset is 0, so every offset term below drops out.
        int offset = 0;
        int View_tx = (viewSize-offset)/2;
        int View_ty = (viewSize-offset)/2;
        // The knob radius is the view size divided by 6.6, and the knob centre travels the view
        // size minus two radii. With viewSize 200, the radius is 30 and the travel 140, so dx =
        // 128 puts the centre at 30 + 70 = 100, the middle, and dx = 0 puts it at 30, touching the
        // left edge.
        int View_cell = (int) ((viewSize - offset) / 6.6f);     // 每个手柄尺寸
        int viewSize__ = viewSize+offset - View_cell * 2; // 移动坐标轴大小
        float eventX = 0 + dx/256f*viewSize__;
        float eventY = 0 + dy/256f*viewSize__;

        PaintRing.setColor(0xFFA1C5FF);
        // Drawn with the default fill style, a light disc under a blue disc 2 px smaller leaves a
        // light 2 px rim.
        canvas.drawCircle(View_tx, View_ty, ((viewSize - offset) / 2 + offset), PaintRing);

        PaintRing.setColor(0xFF0066FF);
        canvas.drawCircle(View_tx, View_ty, ((viewSize - offset) / 2 + offset - 2), PaintRing);

        PaintKnob.setColor(Color.BLACK);
        // A black disc under a grey one 2 px smaller gives the knob a 2 px outline.
        canvas.drawCircle(offset/2 + eventX + View_cell, offset/2 + eventY + View_cell, View_cell, PaintKnob);

        PaintKnob.setColor(Color.LTGRAY);
        canvas.drawCircle(offset/2 + eventX + View_cell, offset/2 + eventY + View_cell, View_cell - 2, PaintKnob);
    }
}
