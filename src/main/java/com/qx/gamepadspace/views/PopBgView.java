/*
 * Draws a white outlined speech-bubble shape that fills the view, with a triangular arrow on one
 * of four sides. Each onDraw rebuilds the shared Path from the current size, margin and
 * arrowWidth, plus arrowPosition for top and bottom arrows or offsetY for side arrows, then
 * strokes it. setTView changes the side and placement and requests a redraw.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PopBgView extends ViewGroup {

    public int arrowWidth = 20;
    /**
     * Inset from the view edges, so the 3 px stroke, which is centred on the path, stays inside
     * the bounds.
     */
    public int margin = 3;
    /**
     * Distance of the arrow base from the left margin; read only for top (3) and bottom (4)
     * arrows.
     */
    public int arrowPosition = 100;
    /**
     * Vertical offset of the arrow base; read only for left (1) and right (2) arrows.
     */
    public int offsetY = 0;
    public int arrowDirection = 4;
    public Paint strokePaint;
    public Paint shadowPaint;
    public Path path;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }


    public PopBgView(Context context) {
        this(context, null);
    }

    public PopBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setColor(0x330066FF);
        shadowPaint.setStrokeWidth(5);
        shadowPaint.setAntiAlias(true);
        path = new Path();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The foreground is drawn before the outline, so the outline is painted on top of it.
        onDrawForeground(canvas);
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // The style is set on every draw, so only the outline is drawn and the inside stays
        // transparent.
        strokePaint.setStyle(Paint.Style.STROKE);
        // 1: arrow on the left, 2: on the right, 3: on top, 4: at the bottom
        if(arrowDirection == 1){
            path.moveTo(arrowWidth,margin);
            path.lineTo(w-margin,margin);
            path.lineTo(w-margin,h-margin);
            path.lineTo(arrowWidth,h-margin);
            path.lineTo(arrowWidth,arrowWidth+offsetY);
            path.lineTo(0,offsetY + arrowWidth/2);
            path.lineTo(arrowWidth,offsetY);
        }else if(arrowDirection == 2){
            path.moveTo(margin,margin);
            path.lineTo(w-arrowWidth,margin);
            path.lineTo(w-arrowWidth,margin+offsetY);
            path.lineTo(w,margin+offsetY + arrowWidth/2);
            path.lineTo(w-arrowWidth,margin+offsetY+arrowWidth);
            path.lineTo(w-arrowWidth,h-margin);
            path.lineTo(margin,h-margin);
        }else if(arrowDirection == 3){
            path.moveTo(margin,arrowWidth);
            path.lineTo(margin+arrowPosition,arrowWidth);
            path.lineTo(margin+arrowPosition+arrowWidth/2,0);
            path.lineTo(margin+arrowPosition+arrowWidth,arrowWidth);
            path.lineTo(w-margin,arrowWidth);
            path.lineTo(w-margin,h-margin);
            path.lineTo(margin,h-margin);
        }else if(arrowDirection == 4){
            // Example with w=200, h=100, arrowWidth=20, margin=3, arrowPosition=100: the body runs
            // from (3,3) to (197,80); the arrow base spans x 123 to 103 at y 80, with its tip at
            // (113,100); close() joins (3,80) back to (3,3).
            path.moveTo(margin,margin);
            path.lineTo(w-margin,margin);
            path.lineTo(w-margin,h-arrowWidth);

            path.lineTo(arrowPosition+margin+arrowWidth,h-arrowWidth);
            path.lineTo(arrowPosition+margin+arrowWidth/2,h);
            path.lineTo(arrowPosition+margin,h-arrowWidth);
            path.lineTo(margin,h-arrowWidth);
        }
        // Any arrowDirection other than 1 to 4 leaves the path empty after reset(), so nothing is
        // stroked.
        path.close();
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The three values are applied together and followed by a single invalidate(), so the next
     * draw uses the new arrow.
     */
    public void setTView(int arrowDirection,int arrowPosition,int offsetY){
        this.arrowDirection = arrowDirection;
        this.arrowPosition = arrowPosition;
        this.offsetY = offsetY;
        invalidate();
    }

    /**
     * The arguments are not stored; the redraw uses the current getWidth() and getHeight().
     */
    public void setWH(int width,int height){
        invalidate();
    }
}
