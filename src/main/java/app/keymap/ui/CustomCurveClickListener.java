/*
 * Switches the stick settings fragment to the custom tab and attaches a new fold-chart listener.
 * When the left curve data's fourth- and third-last values are both at most 128, it overwrites the
 * final four bytes of both of the chart's line arrays with fixed values. The chart recomputes its
 * points only if its size is ready, then redraws.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;

public class CustomCurveClickListener implements View.OnClickListener {
    public final StickSettingsFragment fragment;

    public CustomCurveClickListener(StickSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyTab("custom");
        // A fresh listener object is created on every click.
        fragment.rightJoyFoldChart.setOnFoldUpdate(new JoyFoldChartListener(fragment));

        // Masking reads the bytes unsigned, so 0x90 gives 144 rather than -112.
        int LY = (MyApplication.bleDevice.getLeftJoyCurveData()[MyApplication.bleDevice.getLeftJoyCurveData().length - 4]) & 0xFF;
        int LX = (MyApplication.bleDevice.getLeftJoyCurveData()[MyApplication.bleDevice.getLeftJoyCurveData().length - 3]) & 0xFF;

        // Both values must be at most 128; if either exceeds 128, the arrays and chart are left
        // untouched.
        if (LY <= 128 && LX <= 128) {
            fragment.rightJoyFoldChart.brokenLineLeft[fragment.rightJoyFoldChart.brokenLineLeft.length - 4] = (byte) 0xAA;
            fragment.rightJoyFoldChart.brokenLineLeft[fragment.rightJoyFoldChart.brokenLineLeft.length - 3] = (byte) 0xAA;
            fragment.rightJoyFoldChart.brokenLineLeft[fragment.rightJoyFoldChart.brokenLineLeft.length - 2] = (byte) 0xD4;
            fragment.rightJoyFoldChart.brokenLineLeft[fragment.rightJoyFoldChart.brokenLineLeft.length - 1] = (byte) 0xD4;

            fragment.rightJoyFoldChart.brokenLineRight[fragment.rightJoyFoldChart.brokenLineRight.length - 4] = (byte) 0xAA;
            fragment.rightJoyFoldChart.brokenLineRight[fragment.rightJoyFoldChart.brokenLineRight.length - 3] = (byte) 0xAA;
            fragment.rightJoyFoldChart.brokenLineRight[fragment.rightJoyFoldChart.brokenLineRight.length - 2] = (byte) 0xD4;
            fragment.rightJoyFoldChart.brokenLineRight[fragment.rightJoyFoldChart.brokenLineRight.length - 1] = (byte) 0xD4;

            // Point data is recomputed only once the chart knows its size; invalidate runs either
            // way to schedule a redraw.
            if (fragment.rightJoyFoldChart.sizeReady) {
                fragment.rightJoyFoldChart.getDataXYLeft();
                fragment.rightJoyFoldChart.getDataXYRight();
            }
            fragment.rightJoyFoldChart.invalidate();
        }
    }
}
