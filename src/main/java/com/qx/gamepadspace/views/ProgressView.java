/*
 * Draws a circular progress ring with a moving dot and a centred label. The constructor reads
 * colours, stroke width and bold flag from the CircleProgressBar styleable. onDraw paints two
 * concentric rings, then an arc of sweepAngle degrees starting at twelve o'clock, a filled dot at
 * the arc's end and the text. setmProgress sets progress and sweepAngle at once. setAnimProgress
 * animates both sweepAngle and the text from 0 and triggers a redraw on each frame.
 */
package com.qx.gamepadspace.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.qx.gamepadspace.R;

public class ProgressView extends View {

    public static final int DEFAULT_INDEX = 0;
    //当前角度
    public int sweepAngle;
    //进度条的宽度
    public int strokeWidth;
    //默认进度
    public int progress = 0;

    //视图上下文
    public Context context;
    //进度条颜色
    public int progressColor;
    //进度条底部颜色
    public int trackColor;
    //指示点颜色
    public int indicatorColor;
    //进度文本字号
    public float textSize;
    //进度文本显示内容
    public String text;
    //进度文本颜色
    public int textColor;
    //进度文本是否加粗
    public boolean textBold;

    public Paint paint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        //初始化成员变量
        this.context = context;
        paint = new Paint();

        //获取在布局文件中配置的属性并赋值
        TypedArray typedArray = this.context.obtainStyledAttributes(attributeSet,
                R.styleable.CircleProgressBar);
        // Attributes are read by their index within the styleable; each one that is missing falls
        // back to a colour resource or to the literal default.
        progressColor = typedArray.getColor(2,
                this.context.getResources().getColor(2131034226));
        trackColor = typedArray.getColor(0,
                this.context.getResources().getColor(2131034161)
        );
        indicatorColor = typedArray.getColor(3,
                this.context.getResources().getColor(2131034219));
        textBold = typedArray.getBoolean(4, false);
        textColor = typedArray.getColor(5, Color.BLACK);
        // The stroke width defaults to 20 px when the layout does not set it.
        strokeWidth = typedArray.getDimensionPixelOffset(1
                , 20);
        typedArray.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制进度条背景图
        int halfWidth = getWidth() / 2;
        int radius = halfWidth - (strokeWidth / 2);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(halfWidth, halfWidth, radius, paint);
        paint.setColor(trackColor);
        canvas.drawCircle(halfWidth, halfWidth, radius - strokeWidth, paint);
        paint.setColor(indicatorColor);

        //绘制进度条
        RectF rectF = new RectF(halfWidth - (radius -
                strokeWidth), halfWidth - (radius - strokeWidth), halfWidth + (radius - strokeWidth)
                , halfWidth + (radius - strokeWidth));
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, paint);

        //绘制指示点
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        canvas.translate(halfWidth, halfWidth);
        // After rotating by sweepAngle-90 and moving out by radius-strokeWidth, the dot lands at
        // the arc's end point. Its radius equals strokeWidth, so it is twice as wide as the ring.
        canvas.rotate(sweepAngle - 90);                      //圆点位置随着绘制角度变化
        canvas.translate(radius - strokeWidth, 0);            //设置原点位置
        canvas.drawCircle(0, 0, strokeWidth, paint);   //绘制圆点
        canvas.restore();

        //绘制进度条文本
        canvas.translate(halfWidth, halfWidth);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        if (textBold) paint.setTypeface(Typeface.DEFAULT_BOLD);
        // An empty text falls back to the current percentage on each draw; the field stays empty,
        // so later setmProgress calls show their value.
        String text = TextUtils.isEmpty(this.text) ? progress + "%" : this.text;
        int textSize = text.length();
        // The text size is recomputed on every draw as a third of the arc radius: (90-20)/3 = 23
        // in the example. Any earlier value is overwritten.
        this.textSize = (radius - strokeWidth) / 3;
        paint.setTextSize(this.textSize);
        float i = paint.measureText(text);
        // Placing the baseline half a text size below the centre roughly centres the text
        // vertically.
        canvas.drawText(text, -(i / 2), this.textSize / 2, paint);
    }

    public int getmProgress() {
        return progress;
    }

    public String getmText() {
        return text;
    }

    //设置动态进度
    public void setAnimProgress(int progress) {
        // Values above 100 are capped, for example 150 becomes 100; negative values pass through
        // unchanged.
        if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }

        ValueAnimator valueAnimator = new ValueAnimator();
        // The animation always starts from 0 and not from the previous progress. It runs for 3 s
        // and slows down towards the end.
        valueAnimator = ValueAnimator.ofInt(0, this.progress);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Example: an animated value of 33 gives 33*360/100 = 118 degrees with integer
                // division.
                sweepAngle = animatedValue * 360 / 100;
                // The text is overwritten here, so after an animation it is no longer empty. Later
                // setmProgress calls then keep showing the last animated percentage unless
                // setmText clears it.
                text = animatedValue + "%";
                invalidate();
            }
        });
        valueAnimator.start();
    }

    //更新进度
    public void setmProgress(int progress) {
        if (progress > 100) {
            this.progress = 100;
            sweepAngle = 360;
        } else {
            this.progress = progress;
            // Example: 75 gives 270 degrees. The text field is left unchanged.
            sweepAngle = progress * 360 / 100;
        }
        invalidate();
    }

    //更新进度条文本
    public void setmText(String text) {
        this.text = text;
        invalidate();
    }
}
