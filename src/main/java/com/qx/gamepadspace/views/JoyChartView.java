/*
 * Draws two joystick response curves over a labelled grid and turns each one into a byte table
 * that a caller reads back. Each curve is a quadratic Bézier from the plot's bottom-left corner to
 * its top-right corner. The caller must pass both byte arrays through setCurve before the view is
 * first sized, because onSizeChanged lays out the plot rectangle and fills both arrays straight
 * away. After that, setLeftCurveCtrl and setRightCurveCtrl move a control point along the left or
 * bottom edge, resample that curve into its array and invalidate. maxRatio is shared, so the ratio
 * set last scales both curves.
 */
package com.qx.gamepadspace.views;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class JoyChartView extends View {
    /**
     * Mutable point reused across redraws; onSizeChanged and getDataXY* overwrite its fields in
     * place.
     */
    public static class CurvePoint {
        public float pointX;
        public float pointY;

        public CurvePoint(float x, float y) {
            this.pointX = x;
            this.pointY = y;
        }
    }

    /**
     * The first 127 bytes are the left curve's heights at evenly spaced x positions. The control
     * point's scaled x and y go at indices 127 and 128 when the array has 129 entries, otherwise
     * at length-4 and length-3. The length is whatever setCurve received.
     */
    public byte[] leftCurve;
    public Paint linePaint;
    public Path leftPath = new Path();
    public Path rightPath = new Path();
    /**
     * Default labels; the constructor replaces all three with string resources.
     */
    public String outputText = "输出";
    public String stickText = "摇杆";
    public String inputText = "输入";
    public Paint gridPaint;
    public int padding = 10;
    public byte[] rightCurve;
    public Rect textBounds = new Rect();
    public Paint textPaint;
    public Paint capPaint;
    public boolean ready;
    /**
     * Number of control steps spanning the plot's width or height; both curves share it, and it
     * stays 0 until a setter supplies it.
     */
    public int maxRatio = 0;
    /**
     * Control selector: 127 puts the control point on the start corner, larger values lift it up
     * the left edge and smaller values push it right along the bottom edge, one step per unit.
     */
    public int leftCtrl = 0;
    public int rightCtrl = 0;
    /**
     * Bézier samples per curve, four for each output height, so the nearest-x search has fine
     * positions to pick from.
     */
    public int sampleCount = 508;
    public double sampleStep;
    public double[] leftSampleX;
    public double[] leftSampleY;
    /**
     * Number of heights written to the front of each curve table.
     */
    public int stepCount = 127;
    public int[] leftIndices;
    public double[] rightSampleX;
    public double[] rightSampleY;
    public int[] rightIndices;
    public float plotLeft = 0.0f;
    public float plotRight = 0.0f;
    public float plotTop = 0.0f;
    public float plotBottom = 0.0f;
    public CurvePoint leftStart = new CurvePoint(0.0f, 0.0f);
    public CurvePoint leftEnd = new CurvePoint(0.0f, 0.0f);
    public CurvePoint leftControl = new CurvePoint(0.0f, 0.0f);
    public CurvePoint rightStart = new CurvePoint(0.0f, 0.0f);
    public CurvePoint rightEnd = new CurvePoint(0.0f, 0.0f);
    public CurvePoint rightControl = new CurvePoint(0.0f, 0.0f);
    public int viewWidth = 0;
    public int viewHeight = 0;

    public JoyChartView(Context context) {
        this(context, null);
    }

    // Walks forward from startIndex and stops once the values start moving away from targetValue.
    public int findNearestIndex(int startIndex, double targetValue, double[] sourceArray) {
        int index = 0;
        for (int i = startIndex; i < sourceArray.length; i++) {
            double diff = Math.abs(sourceArray[i] - targetValue);
            if (i >= 1) {
                // Returns the first local minimum of the distance. For {0,2,4,6}, target 3.5 and
                // start 0, the distances fall 3.5, 1.5, 0.5, then rise to 2.5 at index 3, so index
                // 2 is returned. This is the closest value only because the sampled x positions
                // rise steadily. If the distances never rise, the last index is returned.
                if (Math.abs(sourceArray[i - 1] - targetValue) < diff) {
                    return i - 1;
                }
                index = i;
            }
        }
        return index;
    }

    public final int measureDimension(int defaultSize, int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // Integer.MIN_VALUE and 1073741824 are MeasureSpec.AT_MOST and MeasureSpec.EXACTLY; both
        // take the parent's size as-is, and only UNSPECIFIED falls back to defaultSize.
        if (specMode == Integer.MIN_VALUE || specMode == 1073741824) {
            return specSize;
        }
        return defaultSize;
    }

    public void getDataXYLeft() {
        // One control step in pixels; with maxRatio 127 and a 254-pixel-wide plot, pixelStepX is
        // 2.
        float pixelStepY = (this.plotBottom - this.plotTop) / this.maxRatio;
        float pixelStepX = (this.plotRight - this.plotLeft) / this.maxRatio;
        this.leftStart.pointX = this.plotLeft;
        this.leftStart.pointY = this.plotBottom;
        // With maxRatio 127: leftCtrl 150 puts the control 23 steps up the left edge; leftCtrl 100
        // puts it 27 steps right of plotLeft on the bottom edge. At 127 it sits on the start
        // point, which makes the curve a straight diagonal.
        if (this.leftCtrl > 127) {
            this.leftControl.pointX = this.plotLeft;
            this.leftControl.pointY = this.plotBottom - ((this.leftCtrl - 127) * pixelStepY);
        } else {
            this.leftControl.pointX = ((127 - this.leftCtrl) * pixelStepX) + this.plotLeft;
            this.leftControl.pointY = this.plotBottom;
        }
        // Sample the quadratic Bézier curve start -> control -> end
        for (int i = 0; i < this.sampleCount; i++) {
            // t = sampleStep * i runs from 0 to 507/508, so the last sample stops just short of
            // leftEnd; x and y use the same (1-t)^2, 2t(1-t) and t^2 weights.
            this.leftSampleX[i] = (Math.pow(1.0d - (this.sampleStep * i), 2.0d) * this.leftStart.pointX) + (((this.sampleStep * i) * 2.0d) * (1.0d - (this.sampleStep * i)) * this.leftControl.pointX) + (Math.pow(this.sampleStep * i, 2.0d) * this.leftEnd.pointX);
            this.leftSampleY[i] = (Math.pow(1.0d - (this.sampleStep * i), 2.0d) * this.leftStart.pointY) + (((this.sampleStep * i) * 2.0d) * (1.0d - (this.sampleStep * i)) * this.leftControl.pointY) + (Math.pow(this.sampleStep * i, 2.0d) * this.leftEnd.pointY);
        }
        // Output x targets are width/126 apart, starting one step right of plotLeft. Each search
        // resumes at the previous hit, so the chosen indices never go backwards.
        float targetStep = (this.plotRight - this.plotLeft) / (this.stepCount - 1);
        for (int i2 = 0; i2 < this.stepCount; i2++) {
            float targetX = (i2 + 1) * targetStep + this.plotLeft;
            if (i2 == 0) {
                this.leftIndices[i2] = findNearestIndex(0, targetX, this.leftSampleX);
            } else {
                this.leftIndices[i2] = findNearestIndex(this.leftIndices[i2 - 1], targetX, this.leftSampleX);
            }
        }
        // Pixel height of one output unit; a sample halfway up the plot gives (h/2)/(h/127) =
        // 63.5, which the cast truncates to 63.
        float bottomValueStep = (this.plotBottom - this.plotTop) / 127.0f;
        for (int i3 = 0; i3 < this.leftIndices.length; i3++) {
            this.leftCurve[i3] = (byte) ((this.plotBottom - this.leftSampleY[this.leftIndices[i3]]) / bottomValueStep);
            // A point on the bottom edge would give 0; it is stored as 1 instead.
            if (this.leftCurve[i3] == 0) {
                this.leftCurve[i3] = 1;
            }
        }
        // The control point is stored in the trailing bytes of the curve data
        if (this.leftCurve.length == 129) {
            // Converts the control offset back to steps: leftCtrl 100 with maxRatio 127 stores x ≈
            // 27 (truncated by the cast) and y = 0, while leftCtrl 150 stores x = 0 and y ≈ 23.
            this.leftCurve[this.leftCurve.length - 2] = (byte) (((this.leftControl.pointX - this.plotLeft) * this.maxRatio) / (this.plotRight - this.plotLeft));
            this.leftCurve[this.leftCurve.length - 1] = (byte) (((this.plotBottom - this.leftControl.pointY) * this.maxRatio) / (this.plotBottom - this.plotTop));
            return;
        }
        // Other lengths put the control pair two bytes further from the end, leaving the final two
        // bytes as setCurve supplied them.
        this.leftCurve[this.leftCurve.length - 4] = (byte) (((this.leftControl.pointX - this.plotLeft) * this.maxRatio) / (this.plotRight - this.plotLeft));
        this.leftCurve[this.leftCurve.length - 3] = (byte) (((this.plotBottom - this.leftControl.pointY) * this.maxRatio) / (this.plotBottom - this.plotTop));
    }

    /**
     * Same computation as getDataXYLeft, but with rightCtrl, the right sample arrays and
     * rightCurve; keep the two methods in step when changing either.
     */
    public void getDataXYRight() {
        float pixelStepY = (this.plotBottom - this.plotTop) / this.maxRatio;
        float pixelStepX = (this.plotRight - this.plotLeft) / this.maxRatio;
        this.rightStart.pointX = this.plotLeft;
        this.rightStart.pointY = this.plotBottom;
        if (this.rightCtrl > 127) {
            this.rightControl.pointX = this.plotLeft;
            this.rightControl.pointY = this.plotBottom - ((this.rightCtrl - 127) * pixelStepY);
        } else {
            this.rightControl.pointX = ((127 - this.rightCtrl) * pixelStepX) + this.plotLeft;
            this.rightControl.pointY = this.plotBottom;
        }
        float targetStep = (this.plotRight - this.plotLeft) / (this.stepCount - 1);
        for (int i = 0; i < this.sampleCount; i++) {
            this.rightSampleX[i] = (Math.pow(1.0d - (this.sampleStep * i), 2.0d) * this.rightStart.pointX) + (((this.sampleStep * i) * 2.0d) * (1.0d - (this.sampleStep * i)) * this.rightControl.pointX) + (Math.pow(this.sampleStep * i, 2.0d) * this.rightEnd.pointX);
            this.rightSampleY[i] = (Math.pow(1.0d - (this.sampleStep * i), 2.0d) * this.rightStart.pointY) + (((this.sampleStep * i) * 2.0d) * (1.0d - (this.sampleStep * i)) * this.rightControl.pointY) + (Math.pow(this.sampleStep * i, 2.0d) * this.rightEnd.pointY);
        }
        for (int i2 = 0; i2 < this.stepCount; i2++) {
            float targetX = (i2 + 1) * targetStep + this.plotLeft;
            if (i2 == 0) {
                this.rightIndices[i2] = findNearestIndex(0, targetX, this.rightSampleX);
            } else {
                this.rightIndices[i2] = findNearestIndex(this.rightIndices[i2 - 1], targetX, this.rightSampleX);
            }
        }
        float bottomValueStep = (this.plotBottom - this.plotTop) / 127.0f;
        for (int i3 = 0; i3 < this.rightIndices.length; i3++) {
            this.rightCurve[i3] = (byte) ((this.plotBottom - this.rightSampleY[this.rightIndices[i3]]) / bottomValueStep);
            if (this.rightCurve[i3] == 0) {
                this.rightCurve[i3] = 1;
            }
        }
        if (this.rightCurve.length == 129) {
            this.rightCurve[this.rightCurve.length - 2] = (byte) (((this.rightControl.pointX - this.plotLeft) * this.maxRatio) / (this.plotRight - this.plotLeft));
            this.rightCurve[this.rightCurve.length - 1] = (byte) (((this.plotBottom - this.rightControl.pointY) * this.maxRatio) / (this.plotBottom - this.plotTop));
            return;
        }
        this.rightCurve[this.rightCurve.length - 4] = (byte) (((this.rightControl.pointX - this.plotLeft) * this.maxRatio) / (this.plotRight - this.plotLeft));
        this.rightCurve[this.rightCurve.length - 3] = (byte) (((this.plotBottom - this.rightControl.pointY) * this.maxRatio) / (this.plotBottom - this.plotTop));
    }

    /**
     * Returns the live array, not a copy, so later control changes show up in it.
     */
    public byte[] getLeftCurveData() {
        return this.leftCurve;
    }

    public byte[] getRightCurveData() {
        return this.rightCurve;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label is measured before drawing. outputText sits at the top-left, its font top one
        // padding below the edge. stickText sits at the bottom-left and inputText is right-aligned
        // at the bottom-right, both with their font bottom one padding above the view's bottom.
        this.textPaint.getTextBounds(this.outputText, 0, this.outputText.length(), this.textBounds);
        this.textPaint.getFontMetrics();
        canvas.drawText(this.outputText, this.textBounds.left + this.padding, this.padding - this.textPaint.getFontMetricsInt().top, this.textPaint);
        this.textPaint.getTextBounds(this.stickText, 0, this.stickText.length(), this.textBounds);
        canvas.drawText(this.stickText, this.textBounds.left + this.padding, (this.viewHeight - this.padding) - this.textPaint.getFontMetricsInt().bottom, this.textPaint);
        this.textPaint.getTextBounds(this.inputText, 0, this.inputText.length(), this.textBounds);
        canvas.drawText(this.inputText, (this.viewWidth - this.padding) - this.textBounds.right, (this.viewHeight - this.padding) - this.textPaint.getFontMetricsInt().bottom, this.textPaint);
        this.linePaint.setColor(-1);
        canvas.drawLine(this.plotLeft, this.plotTop, this.plotRight, this.plotTop, this.linePaint);
        canvas.drawLine(this.plotLeft, this.plotBottom, this.plotRight, this.plotBottom, this.linePaint);
        // The two vertical frame edges run 2 pixels past plotBottom.
        canvas.drawLine(this.plotLeft, this.plotTop, this.plotLeft, this.plotBottom + 2.0f, this.linePaint);
        canvas.drawLine(this.plotRight, this.plotTop, this.plotRight, this.plotBottom + 2.0f, this.linePaint);
        // Ten horizontal lines, from plotTop downward; the frame already draws the bottom edge.
        float y_dist = (this.plotBottom - this.plotTop) / 10;
        for (int i = 0; i < 10; i++) {
            float y = (i * y_dist) + this.plotTop;
            canvas.drawLine(this.plotLeft, y, this.plotRight, y, this.gridPaint);
        }
        // Twenty-one vertical lines start one step right of plotLeft, so the last one falls on
        // plotRight.
        float x_dist = (this.plotRight - this.plotLeft) / 21;
        for (int i2 = 0; i2 < 21; i2++) {
            float x = ((i2 + 1) * x_dist) + this.plotLeft;
            canvas.drawLine(x, this.plotTop, x, this.plotBottom, this.gridPaint);
        }
        this.linePaint.setColor(-16750849);
        this.linePaint.setStyle(Paint.Style.STROKE);
        // The path is rebuilt every frame from the current points, with the start y forced back to
        // plotBottom first.
        this.leftPath.reset();
        CurvePoint leftStartPoint = this.leftStart;
        float f = this.plotBottom;
        leftStartPoint.pointY = f;
        this.leftPath.moveTo(leftStartPoint.pointX, f);
        this.leftPath.quadTo(this.leftControl.pointX, this.leftControl.pointY, this.leftEnd.pointX, this.leftEnd.pointY);
        canvas.drawPath(this.leftPath, this.linePaint);
        this.capPaint.setColor(-16711834);
        this.capPaint.setStrokeWidth(20.0f);
        this.linePaint.setColor(2130732799);
        this.linePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.plotLeft, this.leftStart.pointY, this.plotRight, this.plotBottom, this.linePaint);
        this.capPaint.setStrokeWidth(10.0f);
        this.capPaint.setColor(-13312);
        this.linePaint.setColor(-9384971);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.rightPath.reset();
        CurvePoint rightStartPoint = this.rightStart;
        float rightStartY = this.plotBottom;
        rightStartPoint.pointY = rightStartY;
        this.rightPath.moveTo(rightStartPoint.pointX, rightStartY);
        this.rightPath.quadTo(this.rightControl.pointX, this.rightControl.pointY, this.rightEnd.pointX, this.rightEnd.pointY);
        canvas.drawPath(this.rightPath, this.linePaint);
        this.capPaint.setColor(-16711834);
        this.capPaint.setStrokeWidth(20.0f);
        this.linePaint.setColor(2130732799);
        this.linePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.plotLeft, this.rightStart.pointY, this.plotRight, this.plotBottom, this.linePaint);
        this.capPaint.setStrokeWidth(10.0f);
        this.capPaint.setColor(-13312);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions default to 100 pixels when the parent leaves them unspecified.
        setMeasuredDimension(measureDimension(100, widthMeasureSpec), measureDimension(100, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The control setters check ready, so they resample only once the plot bounds exist.
        this.ready = true;
        this.viewWidth = w;
        this.viewHeight = h;
        this.plotLeft = this.padding;
        this.plotRight = w - this.padding;
        // The font's text height reserves a label row above and below the plot. If it were 40,
        // with padding 10 and h = 400, plotTop is 60 and plotBottom is 400 - 10 - 40 - 10 = 340.
        int textHeight = this.textPaint.getFontMetricsInt().bottom - this.textPaint.getFontMetricsInt().top;
        this.plotTop = textHeight + this.padding + this.padding;
        this.plotBottom = (this.viewHeight - this.padding) - textHeight;
        this.plotBottom -= this.padding;
        // Both curves run from bottom-left to top-right; getDataXY* sets each control point from
        // its selector.
        this.leftStart.pointX = this.plotLeft;
        this.leftStart.pointY = this.plotBottom;
        this.leftEnd.pointX = this.plotRight;
        this.leftEnd.pointY = this.plotTop;
        this.leftControl.pointX = this.plotLeft;
        this.rightStart.pointX = this.plotLeft;
        this.rightStart.pointY = this.plotBottom;
        this.rightEnd.pointX = this.plotRight;
        this.rightEnd.pointY = this.plotTop;
        this.rightControl.pointX = this.plotLeft;
        // Both tables are written here, so setCurve must already have supplied leftCurve and
        // rightCurve.
        getDataXYLeft();
        getDataXYRight();
    }

    public void setCurve(byte[] left, byte[] right) {
        // Copies the caller's arrays, so later writes by getDataXY* leave them untouched. The
        // copies keep the caller's lengths, which decide where the control bytes go. The curves
        // are not resampled here.
        this.leftCurve = new byte[left.length];
        this.rightCurve = new byte[right.length];
        System.arraycopy(left, 0, this.leftCurve, 0, this.leftCurve.length);
        System.arraycopy(right, 0, this.rightCurve, 0, this.rightCurve.length);
        invalidate();
    }

    public void setLeftCurveCtrl(int ctrlSel, int ratio) {
        this.leftCtrl = ctrlSel;
        // Setting the ratio here also rescales the right curve the next time it is resampled.
        this.maxRatio = ratio;
        // Before the first size change only the values are stored; onSizeChanged applies them.
        if (this.ready) {
            getDataXYLeft();
            invalidate();
        }
    }

    public void setNeedSave(boolean needSave) {
    }

    public void setRightCurveCtrl(int ctrlSel, int ratio) {
        this.rightCtrl = ctrlSel;
        this.maxRatio = ratio;
        if (this.ready) {
            getDataXYRight();
            invalidate();
        }
    }

    /**
     * Creates the paints and sample arrays; the one-argument constructor comes here too.
     */
    public JoyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint = new Paint();
        this.linePaint.setColor(-1);
        this.linePaint.setStrokeWidth(4.0f);
        this.linePaint.setAntiAlias(true);
        this.gridPaint = new Paint();
        this.gridPaint.setColor(-2236963);
        this.gridPaint.setStrokeWidth(1.0f);
        this.gridPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(-1);
        this.textPaint.setStrokeWidth(4.0f);
        this.textPaint.setTextSize(30.0f);
        this.textPaint.setAntiAlias(true);
        this.capPaint = new Paint();
        this.capPaint.setColor(-65536);
        this.capPaint.setStrokeWidth(5.0f);
        this.capPaint.setStrokeCap(Paint.Cap.ROUND);
        this.capPaint.setAntiAlias(true);
        this.stickText = context.getString(2131624074);
        this.outputText = context.getString(2131624027);
        this.inputText = context.getString(2131624026);
        // The array sizes come from sampleCount and stepCount here, so changing either field later
        // does not resize the arrays.
        this.sampleStep = 1.0d / this.sampleCount;
        this.leftSampleX = new double[this.sampleCount];
        this.leftSampleY = new double[this.sampleCount];
        this.leftIndices = new int[this.stepCount];
        this.rightSampleX = new double[this.sampleCount];
        this.rightSampleY = new double[this.sampleCount];
        this.rightIndices = new int[this.stepCount];
    }
}
