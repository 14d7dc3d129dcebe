/*
 * Animates expanding ripple circles around a filled centre disc. When running is false, onDraw
 * draws a static disc with a ring 20 px wider. While running, the ticker Runnable reschedules
 * itself every 20 ms: it spawns a ripple at maxRadius whenever tick reaches interval, drops the
 * oldest once three exist, grows each radius by speed and requests a redraw. onDraw fades each
 * ripple's alpha. radii and alphas are parallel lists that must keep the same length and order.
 */
package com.qx.gamepadspace.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qx.gamepadspace.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/*
 * 模拟水面扩散效果的自定义View控件
 * */
public class SpreadView extends View {
    // 内层实心圆半径，固定停在界面中央
    public int baseRadius = 0;
    // 新圆圈的起始半径，也是扩散时实心圆的半径
    public int maxRadius = 30;
    // 扩散速度，即每个20毫秒半径的增量
    public int speed = 2;
    // 圆圈集合，可以实现多个圆圈同步扩散
    public List<Integer> radii = new ArrayList<Integer>();
    // 透明度集合
    public List<Integer> alphas = new ArrayList<Integer>();

    public Paint fillPaint;
    public Paint ripplePaint;
    public boolean running = false;
    public int tick = 0;
    public int interval = 10;
    public float centerX;
    public float centerY;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取布局文件中定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.SpreadView, defStyleAttr, 0);

        //默认圆心和水波纹颜色
        int fillColor;
        int rippleColor;
        fillColor = typedArray.getColor(0,
                ContextCompat.getColor(context, 2131034147));
        rippleColor = typedArray.getColor(3,
                ContextCompat.getColor(context, 2131034148));
        // The speed is read from attribute index 2 and defaults to 2.
        speed = typedArray.getInt(2, 2);

        // 释放属性数组
        typedArray.recycle();

        // 圆心画笔
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        // 水波纹画笔
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setAlpha(100);
        ripplePaint.setColor(rippleColor);

        // 初始圆圈
        alphas.add(100);
        radii.add(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running) {
            // Alpha is reset because the running branch leaves the shared paint at the last
            // ripple's alpha.
            ripplePaint.setAlpha(100);
            // baseRadius+20 equals centerX, so this ring reaches the left and right edges of the
            // view.
            canvas.drawCircle(centerX, centerY, baseRadius + 20, ripplePaint);
            canvas.drawCircle(centerX, centerY, baseRadius, fillPaint);
        } else {
            for (int i = 0; i < radii.size(); i++) {
                int alpha = alphas.get(i);
                ripplePaint.setAlpha(alpha);
                int radius = radii.get(i);
                canvas.drawCircle(centerX, centerY, radius, ripplePaint);
                // Alpha drops by one on each draw and not on each tick. It is floored at 1, so a
                // ripple that reaches 0 is set back to 1 and stays faintly visible.
                if ((alpha > 0)) {
                    --alpha;
                    if (alpha <= 0) {
                        alpha = 1;
                    }
                    alphas.set(i, alpha);
                }
            }
            // The disc is drawn last, over the ripples. Its radius equals the spawn radius, so new
            // ripples appear from under it.
            canvas.drawCircle(centerX, centerY, maxRadius, fillPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        baseRadius = (int) centerX - 20;
        // Example with width 200: centerX is 100, baseRadius is 80 and interval is (160-30)/3 =
        // 43. With speed 2, a new ripple spawns on the 22nd tick (tick 44), about every 440 ms.
        interval = (2 * baseRadius - maxRadius) / 3;
    }

    public final Runnable ticker = new Runnable() {

        public void run() {
            // 累计步进达到间隔时新增一个圆圈
            if ((tick += speed) >= interval) {
                // The overshoot is discarded instead of carried over to the next interval.
                tick = 0;
                radii.add(maxRadius);
                alphas.add(100);
            }

            // This runs after any spawn, so at most two ripples remain after each tick.
            if (radii.size() >= 3) {
                radii.remove(0);
                alphas.remove(0);
            }

            for (int i = 0; i < radii.size(); i++) {
                int radius = radii.get(i);
                radii.set(i, radius + speed);
            }

            // 20毫秒后再次执行
            SpreadView.this.postDelayed(this, 20);
            SpreadView.this.postInvalidate();
        }
    };
}
