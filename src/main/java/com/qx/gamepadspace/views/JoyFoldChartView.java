/*
 * Interactive chart for editing two response curves, left and right. Each curve is a polyline from
 * the bottom-left corner O through two draggable handles, A and B, to the top-right corner D.
 * setCurve copies in byte arrays whose last four bytes hold A and B as 0-127 axis values with 128
 * added. Once the view is sized, getDataXYLeft and getDataXYRight turn those values into pixel
 * positions inside the plot box that onSizeChanged lays out. A press picks the nearest shown
 * handle, dragging moves it under clamps that keep A at or left of and at or below B, and each
 * touch event writes the handle bytes back and resamples both polylines into the first 127 bytes.
 * On release the OnFoldUpdateListener is told, and callers read the edited arrays through
 * getLeftCurveData and getRightCurveData.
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
import android.view.MotionEvent;
import android.view.View;

public class JoyFoldChartView extends View{
    public JoyFoldChartView(Context context) {
        this(context, null);
    }

    public JoyFoldChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so that after ACTION_DOWN the MOVE and UP events keep arriving.
        setClickable(true);
        PaintAxis = new Paint();
        PaintAxis.setColor(Color.WHITE);
        PaintAxis.setStrokeWidth(4);
        PaintAxis.setAntiAlias(true);
        PaintBase = new Paint();
        PaintBase.setColor(0xFFdddddd);
        PaintBase.setStrokeWidth(1);
        PaintBase.setAntiAlias(true);
        // The 30 px text size sets the font height that onSizeChanged reserves above and below the
        // plot for the labels.
        PaintTxt = new Paint();
        PaintTxt.setColor(Color.WHITE);
        PaintTxt.setStrokeWidth(4);
        PaintTxt.setTextSize(30);
        PaintTxt.setAntiAlias(true);
        PaintSpot = new Paint();
        PaintSpot.setColor(Color.RED);
        PaintSpot.setStrokeWidth(5);
        PaintSpot.setStrokeCap(Paint.Cap.ROUND);
        PaintSpot.setAntiAlias(true);
        // These resource strings replace the label defaults assigned in the field declarations,
        // which run before this constructor body.
        labelLeft = context.getString(2131624074);
        labelTop = context.getString(2131624027);
        labelRight = context.getString(2131624026);
        double[] xLeftArray = new double[dataSize];
        double[] yLeftArray = new double[dataSize];
        int[] brokenLineLeftArray = new int[curveLength];
        double[] xRightArray = new double[dataSize];
        double[] yRightArray = new double[dataSize];
        int[] brokenLineRightArray = new int[curveLength];
    }

    /**
     * 设置控件大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 在MeasureSpec的模式为UNSPECIFIED，需要设置为默认长度，其他时候，是fill或wrap模式，都可以用测量出来的长宽
        int width = 100;
        int height = 100;

        // 如果宽的模式为UNSPECIFIED，使用默认宽
        width = measureDimension(width, widthMeasureSpec);

        // 如果高的模式为UNSPECIFIED，使用默认高
        height = measureDimension(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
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

        // EXACTLY falls through to AT_MOST, so both take the spec size: AT_MOST 400 gives 400,
        // while UNSPECIFIED keeps the given default.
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


    /**
     * 计算两点的距离
     */
    public float distance(float x1,float y1,float x2,float y2){
        return (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

    /**
     * Set on the first onSizeChanged; until then the plot bounds are zero, so setCurve skips the
     * pixel conversion.
     */
    public boolean sizeReady;
    /**
     * Handle being dragged: "L1"/"L2" are the left A/B, "R1"/"R2" the right A/B, and empty means
     * none; it is chosen on ACTION_DOWN and cleared on ACTION_UP.
     */
    public String activeHandle = "";

    public Paint PaintAxis;
    public Paint PaintBase;
    public Paint PaintTxt;
    public Paint PaintSpot;



    /**
     * Side visibility from setShowState; a hidden side is neither drawn nor pickable by touch.
     */
    public boolean showLeft;
    public boolean showRight;

    /**
     * In each array the first 127 entries are the sampled curve (0-127) and the last four are A.x,
     * A.y, B.x, B.y as axis values with 128 added.
     */
    public byte[] brokenLineLeft;      // 数字量数组 左折线 左曲线
    public byte[] brokenLineRight;     // 数字量数组 右折线 右曲线
    /**
     * Both fold loops (i < 128) and the 127 factor in onTouchEvent are literal, so they agree with
     * this value only while it stays 127.
     */
    public int curveLength = 127;      // 坐标轴等分数
    public OnFoldUpdateListener onFoldUpdateListener;
    /**
     * Reused across draws; onDraw resets each one before rebuilding it.
     */
    public Path leftPath = new Path();
    public Path rightPath = new Path();

    public Rect mTxtRect = new Rect();
    /**
     * Pixel margin around the plot and the labels, not the text size, which PaintTxt sets
     * separately.
     */
    public int txtSize = 10;
    public int mWidth = 0;        // 控件宽度
    public int mHeight = 0;        // 控件高度
    public String labelTop = "输出";
    public String labelLeft = "摇杆";
    public String labelRight = "输入";

    /**
     * Plot box in pixels, set in onSizeChanged; screen y grows downward, so maxY is the bottom
     * (axis value 0) and minY the top (127).
     */
    public float minX = 0;
    public float maxX = 0;
    public float minY = 0;
    public float maxY = 0;

    // 定义上端点A、下端点B、起点O、终点D
    public LineView left_O = new LineView(0, 0);
    public LineView left_D = new LineView(0, 0);
    public LineView left_A = new LineView(0, 0);
    public LineView left_B = new LineView(0, 0);
    /**
     * The right curve keeps its own points, but onSizeChanged gives its O and D the same corners
     * as the left curve.
     */
    public LineView right_O = new LineView(0, 0);
    public LineView right_D = new LineView(0, 0);
    public LineView right_A = new LineView(0, 0);
    public LineView right_B = new LineView(0, 0);

    public int dataSize = 508;   // 坐标存储数组长度

    /**
     * 坐标点对象
     */
    public static class LineView{
        // 坐标
        public float x;
        public float y;

        public LineView(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        sizeReady = true;

        mWidth = w;
        mHeight = h;

        // Horizontal margins are txtSize. Vertically, each edge also reserves one font height plus
        // two margins for the labels. With h = 400 and a font height of 35, minY = 55 and maxY =
        // 345.
        minX = txtSize;
        maxX = mWidth - txtSize;
        float str_width = PaintTxt.getFontMetricsInt().bottom - PaintTxt.getFontMetricsInt().top;
        minY = txtSize + str_width + txtSize;
        maxY = mHeight - txtSize - str_width - txtSize;

        // 更新起点和终点坐标
        left_O.x = minX;       // 起点
        left_O.y = maxY;
        left_D.x = maxX;       // 终点
        left_D.y = minY;
        right_O.x = minX;      // 起点
        right_O.y = maxY;
        right_D.x = maxX;      // 终点
        right_D.y = minY;

        // Both arrays must already be set by setCurve, since these methods read their last four
        // bytes.
        getDataXYLeft();
        getDataXYRight();
    }

    // 根据左折线数据计算端点A、B的坐标
    public void getDataXYLeft(){
        // One axis step is the plot span divided by 127; for example, a 1270 px width gives 10 px
        // per step.
        float y_Unit = (maxY - minY) / curveLength;
        float x_Unit = (maxX - minX) / curveLength;
        int Ax = toAxisValue(brokenLineLeft[brokenLineLeft.length-4]);
        int Ay = toAxisValue(brokenLineLeft[brokenLineLeft.length-3]);
        int Bx = toAxisValue(brokenLineLeft[brokenLineLeft.length-2]);
        int By = toAxisValue(brokenLineLeft[brokenLineLeft.length-1]);
        // Axis value 0 maps to minX/maxY (bottom-left) and 127 to maxX/minY; y is flipped because
        // screen y grows downward.
        left_A.x = Ax * x_Unit + minX;
        left_A.y = maxY - Ay * y_Unit;
        left_B.x = Bx * x_Unit + minX;
        left_B.y = maxY - By * y_Unit;
    }

    // 根据右折线数据计算端点A、B的坐标
    public void getDataXYRight(){
        float y_Unit = (maxY - minY) / curveLength;
        float x_Unit = (maxX - minX) / curveLength;
        int Ax = toAxisValue(brokenLineRight[brokenLineRight.length-4]);
        int Ay = toAxisValue(brokenLineRight[brokenLineRight.length-3]);
        int Bx = toAxisValue(brokenLineRight[brokenLineRight.length-2]);
        int By = toAxisValue(brokenLineRight[brokenLineRight.length-1]);
        right_A.x = Ax * x_Unit + minX;
        right_A.y = maxY - Ay * y_Unit;
        right_B.x = Bx * x_Unit + minX;
        right_B.y = maxY - By * y_Unit;
    }

    // 去掉最高位，得到 0-127 的坐标值
    public int toAxisValue(byte value){
        // A stored byte 0xBF (-65 signed) and a stored 0x3F both give 63; values under 128 pass
        // through unchanged.
        int unsigned = value & 0xff;
        return unsigned >= 128 ? unsigned - 128 : unsigned;
    }

    // 可拖动，触摸屏幕移动顶点
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch positions are truncated to whole pixels before the distance checks and the
        // clamping.
        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();

        // Cleared before the switch, so the release position itself moves nothing.
        if(event.getAction() == MotionEvent.ACTION_UP)
            activeHandle = "";

        // Only the press picks a handle; later MOVE events keep moving the same one.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            // 计算触摸点到各端点的距离
            float distance_l_Al = distance(x, y, left_A.x,left_A.y);
            float distance_l_Bl = distance(x, y, left_B.x,left_B.y);
            float distance_r_Ar = distance(x, y, right_A.x,right_A.y);
            float distance_r_Br = distance(x, y, right_B.x,right_B.y);

            // Left handles are tested first. A handle is taken when it is the nearer of its pair
            // and within 200 px; otherwise the right side is tried.
            if(showLeft == true && distance_l_Al < distance_l_Bl && distance_l_Al < 200){
                activeHandle = "L1";
            }else if(showLeft == true && distance_l_Al > distance_l_Bl && distance_l_Bl < 200 ){
                activeHandle = "L2";
            }else if(showLeft == true && distance_l_Al == distance_l_Bl){
                if(x > left_B.x){
                    activeHandle = "L2";
                }else {
                    activeHandle = "L1";
                }
            }else if(showRight == true && distance_r_Ar < distance_r_Br && distance_r_Ar < 200 ){
                activeHandle = "R1";
            }else if(showRight == true && distance_r_Ar > distance_r_Br && distance_r_Br < 200 ){
                activeHandle = "R2";
            }else if(showRight == true && distance_r_Ar == distance_r_Br ){
                if(x > right_B.x){
                    activeHandle = "R2";
                }else {
                    activeHandle = "R1";
                }
            }
        }

        // 更新数据
        switch (activeHandle){

            // A is clamped between minX and B.x horizontally, and between maxY (bottom) and B's
            // height vertically, so it never passes B.
            case "L1":// 处理获取坐标点xy数据过程
                // 更新A左坐标，保证B横坐标不小于A
                if (x < minX){
                    left_A.x = minX;
                }else {
                    if(x >= left_B.x) {
                        left_A.x = left_B.x;
                    }else {
                        left_A.x = x;
                    }
                }
                // 更新A左坐标y轴( y轴上起点为顶部，终点为底部 → 最大 )
                if (y > maxY){
                    left_A.y = maxY;
                }else {
                    if(y <= left_B.y) {
                        left_A.y = left_B.y;
                    }else {
                        left_A.y = y;
                    }
                }
                break;

            // B mirrors A: it ranges from A.x to maxX across and from minY (top) down to A's
            // height, so the polyline never falls from left to right.
            case "L2":
                // 更新B左坐标
                if (x <= left_A.x){
                    left_B.x = left_A.x;
                }else {
                    if(x > maxX)
                        left_B.x = maxX;
                    else
                        left_B.x = x;
                }
                // 更新B左坐标y轴( y轴上起点为顶部，终点为底部 → 最小 )
                if (y < minY){
                    left_B.y = minY;
                }else {
                    if(y >= left_A.y) {
                        left_B.y = left_A.y;
                    }else {
                        left_B.y = y;
                    }
                }
                break;

            case "R1":
                // 更新A右坐标
                if (x < minX){
                    right_A.x = minX;
                }else {
                    if(x >= right_B.x)
                        right_A.x = right_B.x;
                    else
                        right_A.x = x;
                }
                // 更新A右坐标y轴( y轴上起点为顶部，终点为底部 → 最大 )
                if (y > maxY){
                    right_A.y = maxY;
                }else {
                    if(y <= right_B.y)
                        right_A.y = right_B.y;
                    else
                        right_A.y = y;
                }

                break;

            case "R2":
                // 更新B右坐标
                if (x <= right_A.x)
                    right_B.x = right_A.x;
                else {
                    if(x > maxX)
                        right_B.x = maxX;
                    else
                        right_B.x = x;
                }
                // 更新B右坐标y轴( y轴上起点为顶部，终点为底部 → 最小 )
                if (y < minY)
                    right_B.y = minY;
                else {
                    if(y >= right_A.y)
                        right_B.y = right_A.y;
                    else
                        right_B.y = y;
                }
                
                break;
        }

        // 更新左右端点A、B的数据
        float width = maxX-minX;
        float left_Wide = width;   // 坐标轴 x 轴长度
        float height = maxY-minY;
        float left_High = height;   // 坐标轴 y 轴高度

        // 更新左边点坐标数据
        brokenLineLeft[brokenLineLeft.length-4] = (byte) ( (127 * (left_A.x-minX) / left_Wide) + 128);
        brokenLineLeft[brokenLineLeft.length-3] = (byte) (127 * (maxY-left_A.y) / left_High + 128);
        brokenLineLeft[brokenLineLeft.length-2] = (byte) ( (127 * (left_B.x-minX) / left_Wide) + 128);
        brokenLineLeft[brokenLineLeft.length-1] = (byte) (127 * (maxY-left_B.y) / left_High + 128);

        // 更新右边点坐标数据
        brokenLineRight[brokenLineRight.length-4] = (byte) ( (127 * (right_A.x-minX) / left_Wide) + 128);
        brokenLineRight[brokenLineRight.length-3] = (byte) (127 * (maxY-right_A.y) / left_High + 128);
        brokenLineRight[brokenLineRight.length-2] = (byte) ( (127 * (right_B.x-minX) / left_Wide) + 128);
        brokenLineRight[brokenLineRight.length-1] = (byte) (127 * (maxY-right_B.y) / left_High + 128);

        // 获取左右曲线折线点数据 (需要绘图)
        getLeftFoldData();
        getRightFoldData();

        // The listener fires only on release, once the arrays hold the final values.
        if (action == MotionEvent.ACTION_UP) {
            if(onFoldUpdateListener != null)
                onFoldUpdateListener.onFoldUpdate();
        }

        invalidate();   // 刷新界面
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 0、绘制提示文字：上侧文字、左下文字、右下文字、下侧端点数值
        PaintTxt.getTextBounds(labelTop, 0, labelTop.length(), mTxtRect);
        PaintTxt.getFontMetrics();
        // Subtracting the metrics top (a negative value) places the top label's glyphs txtSize px
        // below the view edge.
        canvas.drawText(labelTop, mTxtRect.left+txtSize,txtSize-PaintTxt.getFontMetricsInt().top,PaintTxt);

        PaintTxt.getTextBounds(labelLeft, 0, labelLeft.length(), mTxtRect);
        // The bottom labels and the readout share one baseline that keeps their descent txtSize
        // above the bottom edge; labelRight is right-aligned using its measured bounds.
        canvas.drawText(labelLeft, mTxtRect.left+txtSize,mHeight-txtSize-PaintTxt.getFontMetricsInt().bottom,PaintTxt);

        PaintTxt.getTextBounds(labelRight, 0, labelRight.length(), mTxtRect);
        canvas.drawText(labelRight, mWidth-txtSize-mTxtRect.right,mHeight-txtSize-PaintTxt.getFontMetricsInt().bottom,PaintTxt);

        // The readout shows the left handles whenever the left side is shown, otherwise the right
        // ones. Each byte is shown as (b & 0xff) - 128, so encoded handles read 0-127.
        if(showLeft) {
            String foldTxtValues = "(" + ((brokenLineLeft[brokenLineLeft.length-4] & 0xff) - 128)
                    + "," + ((brokenLineLeft[brokenLineLeft.length-3] & 0xff) - 128)
                    + ")-(" + ((brokenLineLeft[brokenLineLeft.length-2] & 0xff) - 128)
                    + "," + ((brokenLineLeft[brokenLineLeft.length-1] & 0xff) - 128) + ")";

            PaintTxt.getTextBounds(foldTxtValues, 0, foldTxtValues.length(), mTxtRect);
            // Centred horizontally using the measured text width.
            float txtStart = mWidth / 2 - mTxtRect.width() / 2;
            canvas.drawText(foldTxtValues, txtStart, mHeight - txtSize - PaintTxt.getFontMetricsInt().bottom, PaintTxt);
        } else {
            String foldTxtValues = "(" + ((brokenLineRight[brokenLineRight.length-4] & 0xff) - 128)
                    + "," + ((brokenLineRight[brokenLineRight.length-3] & 0xff) - 128)
                    + ")-(" + ((brokenLineRight[brokenLineRight.length-2] & 0xff) - 128)
                    + "," + ((brokenLineRight[brokenLineRight.length-1] & 0xff) - 128) + ")";

            PaintTxt.getTextBounds(foldTxtValues, 0, foldTxtValues.length(), mTxtRect);
            float txtStart = mWidth / 2 - mTxtRect.width() / 2;
            canvas.drawText(foldTxtValues, txtStart, mHeight - txtSize - PaintTxt.getFontMetricsInt().bottom, PaintTxt);
        }

        // 2、绘制坐标系基本结构
        PaintAxis.setColor(Color.WHITE);
        canvas.drawLine(minX, minY, maxX, minY, PaintAxis);
        canvas.drawLine(minX, maxY, maxX, maxY, PaintAxis);
        canvas.drawLine(minX, minY, minX, maxY+2, PaintAxis);
        canvas.drawLine(maxX, minY, maxX, maxY+2, PaintAxis);

        // Ten horizontal grid lines run down from minY, the first lying on the top border; the
        // bottom border closes the last band.
        float phasey = (maxY-minY)/10;
        for (int i = 0; i < 10; i++) {
            canvas.drawLine(minX, minY+i*phasey, maxX, minY+i*phasey, PaintBase);
        }
        // 竖直网格线
        float phasex = (maxX-minX)/21;
        // Starting at 1 skips the left border, and i = 21 lands on the right border.
        for (int i = 1; i <= 21; i++) {
            canvas.drawLine(minX+i*phasex, minY, minX+i*phasex, maxY, PaintBase);
        }

        // Each curve and its handles are drawn only while setShowState shows that side.
        if (showLeft) {
            // 3、绘制曲线 → 计算曲线坐标点
            PaintAxis.setColor(0xFF0066FF);
            PaintAxis.setStyle(Paint.Style.STROKE);
            leftPath.reset();

            // O is pinned to the bottom edge as the start of the path.
            left_O.y = maxY;
            leftPath.moveTo(left_O.x, left_O.y);            // 起始点 O
            leftPath.lineTo(left_A.x, left_A.y); // 曲线点 A
            leftPath.lineTo(left_B.x, left_B.y); // 曲线点 B
            leftPath.lineTo(left_D.x, left_D.y); // 曲线点 D
            canvas.drawPath(leftPath, PaintAxis);

            // 绘制左端点A、B
            PaintSpot.setColor(0xFF0066FF);
            // PaintSpot has round caps, so a 30 px stroke draws each handle as a 30 px dot.
            PaintSpot.setStrokeWidth(30);
            canvas.drawPoint(left_A.x, left_A.y, PaintSpot);
            PaintSpot.setColor(0xFF0066FF);
            canvas.drawPoint(left_B.x, left_B.y, PaintSpot);
        }

        if (showRight) {
            // 绘制曲线 → 计算曲线坐标点
            PaintAxis.setColor(0xFF70CBF5);
            PaintAxis.setStyle(Paint.Style.STROKE);
            rightPath.reset();

            right_O.y = maxY;
            rightPath.moveTo(right_O.x, right_O.y);      // 起始点 O
            rightPath.lineTo(right_A.x, right_A.y); // 曲线点 A
            rightPath.lineTo(right_B.x, right_B.y); // 曲线点 B
            rightPath.lineTo(right_D.x, right_D.y); // 曲线点 D
            canvas.drawPath(rightPath, PaintAxis);

            // 绘制右端点A、B
            PaintSpot.setColor(0xFF70CBF5);
            PaintSpot.setStrokeWidth(30);
            canvas.drawPoint(right_A.x, right_A.y, PaintSpot);
            PaintSpot.setColor(0xFF70CBF5);
            canvas.drawPoint(right_B.x, right_B.y, PaintSpot);
        }
    }

    /**
     * Returns the view's own array, not a copy, so touch edits show up in it and any writes by the
     * caller reach the view.
     */
    public byte[] getLeftCurveData(){
        return brokenLineLeft;
    }

    public byte[] getRightCurveData(){
        return brokenLineRight;
    }

    /**
     * 设置折线 外部调用，设置当前折线
     * 对数组赋值，不能对引用进行赋值
     * @param left      左折线数据
     * @param right     右折线数据
     */
    public void setCurve(byte[] left, byte[] right){
        // The fold methods write indices 0-126 and the handles sit in the last four bytes, so a
        // 131-byte array keeps the two apart.
        brokenLineLeft = new byte[left.length];
        brokenLineRight = new byte[right.length];
        // 对数组赋值，不能对引用进行赋值
        System.arraycopy(left,0,brokenLineLeft,0,brokenLineLeft.length);
        System.arraycopy(right,0,brokenLineRight,0,brokenLineRight.length);

        MacroKeyUtils.bytesToHex(left);
        MacroKeyUtils.bytesToHex(right);

        // A and B pixel positions are derived from the arrays here once laid out, else in
        // onSizeChanged.
        if (sizeReady) {
            getDataXYLeft();
            getDataXYRight();
        }
        invalidate();   // 刷新界面
    }

    /**
     * 构建显示状态
     */
    public void setShowState(boolean left, boolean right){
        // 显示状态
        showLeft = left;
        showRight = right;

        invalidate();   // 刷新界面
    }

    /**
     * 设置折线中间拖动响应事件
     */
    public void setOnFoldUpdate(OnFoldUpdateListener ofu){
        this.onFoldUpdateListener = ofu;
    }

    /**
     * 折线更新响应接口
     */
    public interface OnFoldUpdateListener{
        public void onFoldUpdate();
    }

    // 根据A、B、D的坐标轴数据，填充
    // 获取左折线坐标点数据 → 将左曲线的A B D 的yx坐标值按所选曲线使用数组填充
    public void getLeftFoldData(){
        // 左边
        float Dx = left_D.x;        // 终点x（最大）
        float Dy = left_D.y;        // 终点y（最小）
        float Ax = left_A.x;        // 上端点A
        float Ay = left_A.y;

        float Bx = left_B.x;        // 下端点B
        float By = left_B.y;

        float O_x = left_O.x;           // 起点x（最小）
        float O_y = left_O.y;

        // 分段线性插值：y = {[（y2 - y1）÷（x2 - x1）]*（x - x1）} + y1
        float x = 0;
        float x_Unit = (maxX - minX) / curveLength;  // x 轴单位步长
        float y_Unit = (maxY-minY) / curveLength;   // y 轴单位步长
        float y = 0;
        // i runs from 1 to 127, so x goes from one step past minX to maxX, and sample i is stored
        // at index i-1; x = minX itself is never sampled.
        for (int i = 1; i < 128; i++) {
            x = minX + i * x_Unit;
            // O→A covers x < Ax, x == Ax takes A's height, and A→B covers Ax < x < Bx. From Bx on,
            // B→D is used.
            if(x < Ax){
                y = interpolate(O_x, O_y, Ax, Ay, x);
            }else if(x > Ax){
                if( x < Bx ){
                    y = interpolate(Ax, Ay, Bx, By, x);
                }else{
                    y = interpolate(Bx, By, Dx, Dy, x);
                }
            }else{                  // x == Ax
                y = Ay;
            }
            // The byte cast truncates the axis value, from 0 at the bottom to 127 at the top. With
            // A and B on the O-D diagonal, sample i comes out as i, or i-1 after float truncation.
            brokenLineLeft[i-1] = (byte)((maxY-y) / y_Unit);
        }
        MacroKeyUtils.bytesToHex(brokenLineLeft);
    }

    // 本质就是斜率计算原理
    public float interpolate(float O_x, float O_y, float Ax, float Ay, float x) {
        // This is the line through (O_x, O_y) and (Ax, Ay) at x. For (0, 0) and (10, 20) at x = 5,
        // it gives 20 - 5 * 2 = 10. At x == Ax it is Ay, also when the line is upright (O_x == Ax).
        return x == Ax ? Ay : Ay - (Ax - x) * ( (Ay - O_y) / (Ax - O_x) );
    }

    // 获取右折线坐标点数据 → 将右曲线的A B D 的yx坐标值按所选曲线使用数组填充
    public void getRightFoldData(){
        // 右边
        float Dx = right_D.x;        // 终点x（最大）
        float Dy = right_D.y;        // 终点y（最小）
        float Ax = right_A.x;        // 上端点A
        float Ay = right_A.y;

        float Bx = right_B.x;        // 下端点B
        float By = right_B.y;

        float O_x = right_O.x;           // 起点x（最小）
        float O_y = right_O.y;

        // 分段线性插值：y = {[（y2 - y1）÷（x2 - x1）]*（x - x1）} + y1
        float x = 0;
        float x_Unit = (maxX - minX) / curveLength;  // x 轴单位步长
        float y_Unit = (maxY-minY) / curveLength;   // y 轴单位步长
        float y = 0;
        for (int i = 1; i < 128; i++) {
            x = minX + i * x_Unit;
            if(x < Ax){
                y = interpolate(O_x, O_y, Ax, Ay, x);
            }else if(x > Ax){
                if( x < Bx ){
                    y = interpolate(Ax, Ay, Bx, By, x);
                }else{
                    y = interpolate(Bx, By, Dx, Dy, x);
                }
            }else{                  // x == Ax
                y = Ay;
            }
            brokenLineRight[i-1] = (byte)((maxY-y) / y_Unit);
        }
        MacroKeyUtils.bytesToHex(brokenLineRight);
    }
}
