/*
 * One click switches the owner fragment to the curve tab, then checks the tail bytes of each
 * stick's curve data from bleDevice. Which bytes are read depends on getMapVersion. A stick whose
 * two checked bytes are both nonzero gets its progress set to 127. The chart, seek bars and labels
 * are then refreshed from leftProgress and rightProgress, but only if the left stick passed. A
 * right stick that fails does not block the refresh.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;
import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.views.JoyChartView;

public class CurvePresetClickListener implements View.OnClickListener {
    public final StickSettingsFragment owner;

    public CurvePresetClickListener(StickSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyTab("curve");
        // 左摇杆无曲线数据时不应用预设
        boolean isPreset = true;
        if (MyApplication.bleDevice.getMapVersion() == 4) {
            // 检查左摇杆是否有曲线数据
            byte[] leftCurve = MyApplication.bleDevice.getLeftJoyCurveData();
            // Version 4 checks the last two bytes. For example, a 20-byte array is read at indexes
            // 18 and 19.
            int leftLastOne = leftCurve[leftCurve.length - 2] & 0xFF;
            int leftLastTwo = leftCurve[leftCurve.length - 1] & 0xFF;

            // 检查右摇杆是否有曲线数据
            byte[] rightCurve = MyApplication.bleDevice.getRightJoyCurveData();
            int rightLastOne = rightCurve[rightCurve.length - 2] & 0xFF;
            int rightLastTwo = rightCurve[rightCurve.length - 1] & 0xFF;

            // Both bytes must be nonzero. A pair such as 0x00, 0x05 counts as no curve, and that
            // clears isPreset for the whole click.
            if (leftLastOne != 0 && leftLastTwo != 0) {
                // 左摇杆有曲线数据
                owner.leftProgress = 127;
            } else {
                isPreset = false;
            }
            // The right stick only sets its own progress. If it fails, rightProgress keeps its old
            // value and the refresh below still runs.
            if (rightLastOne != 0 && rightLastTwo != 0) {
                // 右摇杆有曲线数据
                owner.rightProgress = 127;
            }
        } else {
            // 检查左摇杆是否有曲线数据
            byte[] leftCurve = MyApplication.bleDevice.getLeftJoyCurveData();
            // Other versions check the two bytes before the last two. A 20-byte array is read at
            // indexes 16 and 17.
            int leftLastOne = leftCurve[leftCurve.length - 4] & 0xFF;
            int leftLastTwo = leftCurve[leftCurve.length - 3] & 0xFF;

            // 检查右摇杆是否有曲线数据
            byte[] rightCurve = MyApplication.bleDevice.getRightJoyCurveData();
            int rightLastOne = rightCurve[rightCurve.length - 4] & 0xFF;
            int rightLastTwo = rightCurve[rightCurve.length - 3] & 0xFF;

            if (leftLastOne != 0 && leftLastTwo != 0) {
                // 左摇杆有曲线数据
                owner.leftProgress = 127;
            } else {
                isPreset = false;
            }
            if (rightLastOne != 0 && rightLastTwo != 0) {
                // 右摇杆有曲线数据
                owner.rightProgress = 127;
            }
        }
        if (isPreset) {
            owner.leftJoyChart.setLeftCurveCtrl(owner.leftProgress, 128);
            owner.leftSeekBar.setProgress(owner.leftProgress);
            TextAppendUtil.appendAndSetText(new StringBuilder(""), owner.leftProgress, owner.leftValueText);
            owner.leftJoyChart.setRightCurveCtrl(owner.rightProgress, 128);
            owner.rightSeekBar.setProgress(owner.rightProgress);
            TextAppendUtil.appendAndSetText(new StringBuilder(""), owner.rightProgress, owner.rightValueText);
            JoyChartView chart = owner.leftJoyChart;
            chart.leftCtrl = owner.leftProgress;
            chart.rightCtrl = owner.rightProgress;
            MacroKeyUtils.bytesToSpacedHex(chart.leftCurve);
            MacroKeyUtils.bytesToSpacedHex(chart.rightCurve);
            // Points are recomputed only once the chart reports ready. invalidate runs either way
            // and asks for a redraw.
            if (chart.ready) {
                chart.getDataXYLeft();
                chart.getDataXYRight();
            }
            chart.invalidate();
        }
    }
}
