/*
 * Plots an editable gyroscope response curve as a quadratic Bézier from the bottom-left to the
 * top-right of a gridded plot, with a shaded band below the curve's start height. onSizeChanged
 * fixes the plot bounds and endpoints, then runs getDataXY. setCurveCtrl and setRecoup move the
 * control point and start height and also rerun getDataXY, which samples the curve into a byte
 * array of output levels plus two control bytes. Before the first size change these setters only
 * store values. Because getDataXY writes into curveData, setCurve must supply that array first.
 */
package com.qx.gamepadspace.views;

import app.macro.MacroKeyUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qx.gamepadspace.R;

import java.util.Arrays;

public class GyroChartView extends View {

    public static class CurvePoint {
        public float x;
        public float y;

        public CurvePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public Paint axisPaint;    /**坐标轴画笔*/
    public Paint gridPaint;/**网格画笔*/
    public Paint textPaint;    /**文本画笔*/
    public Paint pointPaint;   /**点画笔*/

    public Path curvePath = new Path();

    public Rect textBounds = new Rect();   /**文本占用空间*/
    public int padding = 10;    /**边距*/
    public int width = 0;     /**控件宽*/
    public int height = 0;    /**控件高*/
    public String topLabel = "输出";   /**上 标签*/
    public String bottomLabel = "陀螺仪";    /**左 标签*/
    public String rightLabel = "输入"; /**右 标签*/

    public int ctrlSegments = 0;   /**曲线编辑 扭矩 平均切分数*/
    public int ctrlIndex = 0;  /**曲线编辑 扭矩 编辑数*/
    public int recoup = 0; /**起点偏移值，范围 0~127*/

    public int gridRows = 13;  /**网格行数*/
    public int sampleCount = 31;   /**采样数*/

    public float plotLeft = 0;
    public float plotRight = 0;
    public float plotTop = 0;
    public float plotBottom = 0;

    /**
     * Curve points in view pixels, set in onSizeChanged; the control point's x stays at plotLeft,
     * and only its y is moved, by getDataXY.
     */
    public CurvePoint startPoint = new CurvePoint(0, 0);
    public CurvePoint endPoint = new CurvePoint(0, 0);
    public CurvePoint ctrlPoint = new CurvePoint(0, 0);

    public int curveSamples = 3100;     /**拟合采样数*/
    public double stepSize;    /**拟合步长*/
    public double[] xSamples;  /**x 拟合曲线采样数组*/
    public double[] ySamples;  /**y 拟合曲线采样数组*/
    public int[] sampleIndices;    /**拟合弧索引*/
    public byte[] curveData; /**点数据*/

    public GyroChartView(Context context) {
        this(context, null);
    }

    public GyroChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**初始化坐标轴画笔*/
        axisPaint = new Paint();
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(10);
        axisPaint.setAntiAlias(true);
        /**初始化网格画笔*/
        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(5);
        gridPaint.setAntiAlias(true);
        /**初始化文本画笔*/
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(40);
        textPaint.setAntiAlias(true);
        /**初始化点画笔*/
        pointPaint = new Paint();
        pointPaint.setColor(Color.RED);
        pointPaint.setStrokeWidth(5);
        pointPaint.setStrokeCap( Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);
        /**设置文本*/
        bottomLabel = context.getString(R.string.ctrl_torque);
        topLabel = context.getString(R.string.ctrl_output);
        rightLabel = context.getString(R.string.ctrl_input);

        // t runs 0, 1/3100, … 3099/3100, so it never reaches 1 and the last sample stops just
        // short of endPoint.
        stepSize = 1.0 / curveSamples;
        xSamples = new double[curveSamples];
        ySamples = new double[curveSamples];
        sampleIndices = new int[sampleCount];
    }

    /**
     * Walks forward from startIndex and stops at the first sample that lies farther from target
     * than the one before it, returning that earlier index. This is the nearest sample because
     * xSamples only increases. If the distance never grows, the last index checked is returned,
     * and 0 is returned when startIndex is past the end.
     */
    public int findNearestIndex(int startIndex, double target ,double[] sampleArray) {
        int index = 0;
        for(int i=startIndex;i<sampleArray.length;i++) {
            double difference = Math.abs(sampleArray[i] - target);
            // Index 0 has no predecessor, so comparisons begin at index 1.
            if(i < 1) continue;
            if(Math.abs(sampleArray[i - 1] - target) < difference) {
                index = (i - 1);
                break;
            }
            index = i;
        }
        return index;
    }

    /**
     * Takes the spec size for both AT_MOST and EXACTLY, and falls back to defaultSize only when
     * the mode is UNSPECIFIED.
     */
    public final int measureSize(int defaultSize, int measureSpec) {
        int measuredSize = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                measuredSize = specSize;
                break;
            case MeasureSpec.EXACTLY:
                measuredSize = specSize;
                break;
        }

        return measuredSize;
    }

    public byte[] getCurveData() {
        return curveData;
    }

    /**获取曲线数据*/
    public void getDataXY() {
        float top = plotTop;
        float bottom = plotBottom;
        // recoup 0..127 lifts the start above the bottom by that fraction of the plot height; e.g.
        // a height of 254 with recoup 64 raises it by 128.
        float recoupOffset = (recoup/127.0f) * (bottom - top);
        float recoupMove = bottom - top - recoupOffset;
        // The span from the start up to the top is split into ctrlSegments steps, and the control
        // point rises ctrlIndex of them. For example, a 126 px span with 6 segments and index 3
        // puts the control point 63 px above the start. ctrlSegments must be non-zero.
        float offset = (recoupMove / ctrlSegments);
        float start = bottom - recoupOffset;
        startPoint.y = start;
        ctrlPoint.y = startPoint.y - (ctrlIndex * offset);
        // Evaluates B(t) = (1−t)²P0 + 2t(1−t)P1 + t²P2. Because the start and control points share
        // x = plotLeft, x reduces to plotLeft + t²·(plotRight − plotLeft), which only grows with
        // t.
        for(int i=0;i<curveSamples;i++) {
            final double t = i * stepSize;
            xSamples[i] = Math.pow((1-t), 2.0)* startPoint.x + 2 * t * (1-t) * ctrlPoint.x + Math.pow(t, 2.0) * endPoint.x;
            ySamples[i] = Math.pow((1-t), 2.0)* startPoint.y + 2 * t * (1-t) * ctrlPoint.y + Math.pow(t, 2.0) * endPoint.y;
        }
        // For each of sampleCount evenly spaced columns (30 gaps for 31 columns), finds the
        // nearest curve sample by x. Each search resumes at the previous hit, which keeps the
        // indices non-decreasing.
        float unitSpace = (plotRight - plotLeft) / (sampleCount - 1);
        for(int i=0;i<sampleCount;i++) {
            float x = plotLeft + (i * unitSpace);
            if(i == 0) {
                sampleIndices[i] = findNearestIndex(0,x,xSamples);
            } else {
                sampleIndices[i] = findNearestIndex(sampleIndices[i-1],x,xSamples);
            }
        }

        Arrays.toString(sampleIndices);

        // Converts each chosen y into a level from 0 at the bottom to 127 at the top; a point at
        // mid-height gives 63.5, truncated to 63.
        float ppv = (plotBottom - plotTop)/127.0f;
        for(int i=0;i<sampleIndices.length;i++) {
            double axisY = ySamples[sampleIndices[i]];
            curveData[i] = (byte) ((plotBottom - axisY) / (ppv));
        }

        MacroKeyUtils.bytesToSpacedHex(curveData);

        // 归一化分配逻辑
        curveData[curveData.length-2] = (byte)((ctrlPoint.x - plotLeft) * 31.0F / (plotRight - plotLeft));
        curveData[curveData.length-1] = (byte)(255 * (startPoint.y - ctrlPoint.y) / (startPoint.y - plotTop));
        byte last = curveData[curveData.length-2];
        byte end = curveData[curveData.length-1];

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算 "输出" 文本参数
        textPaint.getTextBounds(topLabel, 0, topLabel.length(), textBounds);
        float dy = textPaint.getFontMetrics().descent;
        // Places the top label at the top-left: x adds the glyph's left bearing to padding, and
        // the baseline sits padding below the view top minus the negative font top, so the tallest
        // glyph starts at padding.
        float bottom = padding + textBounds.left;
        float right = padding - textPaint.getFontMetricsInt().top;
        canvas.drawText(topLabel,bottom, right,textPaint);

        // 计算 "陀螺仪" 文本参数
        textPaint.getTextBounds(bottomLabel, 0, bottomLabel.length(), textBounds);
        canvas.drawText(bottomLabel,padding + textBounds.left, height - padding - textPaint.getFontMetricsInt().bottom,textPaint);

        // 计算 "输入" 文本参数
        textPaint.getTextBounds(rightLabel, 0, rightLabel.length(), textBounds);
        // The right label is right-aligned to width − padding by subtracting its bounds' right
        // edge.
        canvas.drawText(rightLabel,width - padding - textBounds.right, height - padding - textPaint.getFontMetricsInt().bottom,textPaint);

        /**绘制坐标轴*/
        axisPaint.setColor(Color.WHITE);
        float x = plotLeft;
        float y = plotBottom;
        // The x axis overshoots plotRight by 20 px; the y axis overshoots plotTop by 20 px and
        // plotBottom by 5 px.
        canvas.drawLine(x, y,plotRight + 20, plotBottom, axisPaint);
        canvas.drawLine(plotLeft, plotTop - 20,plotLeft, plotBottom + 5, axisPaint);

        /**绘制网格线*/
        float startY = plotTop;
        // Draws gridRows horizontal lines from plotTop downward, the last one yUnit above
        // plotBottom, where the x axis already runs.
        float yUnit =  (plotBottom - plotTop) / gridRows;
        for (int i = 0; i < gridRows; i++) {
            float currentY = startY + i * yUnit;
            canvas.drawLine(plotLeft, currentY, plotRight, currentY,gridPaint);
        }
        float startX = plotLeft;
        float unitWidth = (plotRight - plotLeft) / (sampleCount - 1);
        // Draws sampleCount − 1 vertical lines, one right of each column boundary, ending exactly
        // at plotRight.
        for(int i=0;i<sampleCount-1;i++) {
            float currentX = startX + (i+1) * unitWidth;
            canvas.drawLine(currentX, plotTop, currentX,plotBottom,gridPaint);
        }

        axisPaint.setColor(0xFF0066FF);
        axisPaint.setStyle(Paint.Style.STROKE);
        curvePath.reset();
        // Uses the same formula as getDataXY, so the drawn start matches the sampled curve.
        startPoint.y = plotBottom - (recoup/127F)*(plotBottom - plotTop);
        curvePath.moveTo(startPoint.x, startPoint.y);
        curvePath.quadTo(ctrlPoint.x, ctrlPoint.y,endPoint.x, endPoint.y);
        canvas.drawPath(curvePath, axisPaint);
        pointPaint.setColor(0xFF00FF66);
        pointPaint.setStrokeWidth(20);
        float ctrlX = ctrlPoint.x;
        float ctrlY = ctrlPoint.y;

        axisPaint.setColor(0x7F0066FF);
        axisPaint.setStyle(Paint.Style.FILL);
        // Shades from the start height down to plotBottom in translucent blue, showing the recoup
        // offset.
        canvas.drawRect(plotLeft, startPoint.y, plotRight,plotBottom,axisPaint);
        pointPaint.setStrokeWidth(10);
        pointPaint.setColor(0xFFFFCC00);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(100, widthMeasureSpec), measureSize(100, heightMeasureSpec));
    }

    /**
     * Becomes true on the first size change; until then setCurveCtrl and setRecoup only store
     * values, because the plot bounds are unknown.
     */
    public boolean sizeReady;
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeReady = true;
        width = w;
        height = h;
        // The plot sits 40 px in from the left and 60 px in from the right. Its top leaves room
        // for padding, one text line height and 30 px, and its bottom for padding plus one line
        // height for the lower labels.
        plotLeft = 20 + 20;
        plotRight = width - 40 - 20;

        int ascent = textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top;
        plotTop = padding + ascent + 10 + 20;
        plotBottom = height - padding - ascent;

        // The curve runs from bottom-left to top-right, and the control point is pinned to the
        // left edge.
        startPoint.x = plotLeft;
        startPoint.y = plotBottom;
        endPoint.x = plotRight;
        endPoint.y = plotTop;
        ctrlPoint.x = plotLeft;

        // getDataXY writes into curveData, so setCurve must have run before the view first gets a
        // size.
        getDataXY();
        float startX = startPoint.x;
        float endX = endPoint.x;
        float ctrlX = ctrlPoint.x;
    }

    /**控制点刻度分配数*/
    public void setCurveCtrl(int locus, int all) {
        ctrlIndex = locus;
        ctrlSegments = all;
        if(!sizeReady) return;
        getDataXY();
        invalidate();
    }

    public void setRecoup(int recoup) {
        this.recoup = recoup;
        if(!sizeReady) return;
        getDataXY();
        invalidate();
    }

    /**
     * Copies the caller's bytes, so later writes by getDataXY leave the source array unchanged.
     * Nothing is resampled here, so the copy keeps the given values until getDataXY next runs.
     */
    public void setCurve(byte[] data) {
        curveData = new byte[data.length];
        System.arraycopy(data,0,curveData,0,curveData.length);
        MacroKeyUtils.bytesToSpacedHex(curveData);
        invalidate();
    }
}
