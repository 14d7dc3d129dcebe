/*
 * Handles the first key-choice option, which turns the gyro off. It resets the owning fragment's
 * mode, key and enabled flag, greys the curve tab and restores the default labels. It then
 * rewrites the device's gyro table from those fields plus the chart's curve, stores it and sends
 * it.
 */
package app.popup;

import android.view.View;

import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.OwnerBinder;
import app.macro.CommandSender;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;

public class GyroResetClickListener implements View.OnClickListener {
    public final KeyChoicePopup popup;

    public GyroResetClickListener(KeyChoicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        KeyChoicePopup.GyroModeListener listener = popup.listener;
        if (listener == null) {
            return;
        } else {
            // listener must be an OwnerBinder, and its owner is the fragment being reset.
            OwnerBinder owner = (OwnerBinder) listener;

            GyroSettingsFragment fragment = owner.owner;
            fragment.gyroMode = 0;
            fragment.macroLayout.setVisibility(View.GONE);
            fragment.tabCurve.setBackgroundColor(0xFFDBDBDB);
            fragment.tabCurve.setTextColor(0xFFA6A6A6);

            fragment.keyButtonLabel.setText(fragment.getString(R.string.gyro_key_display_6));
            fragment.curveLabel.setText(fragment.getString(R.string.gyro_choice_tips1));
            fragment.gyroPanel.setVisibility(View.GONE);
            fragment.tiltLabel.setText(fragment.getString(R.string.gyro_key_display_7));

            fragment.gyroKey = 23;
            fragment.gyroEnabled = false;
            byte[] gyroData = MyApplication.bleDevice.getGyroData();
            // Byte 0 is the gyro bar's value, as sendGyroData writes it; the recoup is the curve's.
            gyroData[0] = (byte)fragment.gyroDeadZone;
            // Each (byte) cast keeps only the low eight bits, so 200 is stored as -56, which is
            // still 0xC8 in the table.
            gyroData[1] = (byte)fragment.gyroMode;
            gyroData[2] = (byte)fragment.gyroKey;
            gyroData[3] = (byte)fragment.sensitivityX;
            gyroData[4] = (byte)fragment.sensitivityY;
            byte[] curveData = fragment.gyroChartView.getCurveData();

            // Curve bytes follow at offset 5, so the table must hold at least 5 plus
            // curveData.length bytes or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(curveData, 0, gyroData, 5, curveData.length);
            MyApplication.bleDevice.setGyroData(gyroData);

            CommandSender.sendGyroTable(MyApplication.bleDevice.getGyroData());

            popup.dismiss();
        }
    }
}
