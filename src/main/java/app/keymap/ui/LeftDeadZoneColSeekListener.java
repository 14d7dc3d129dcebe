/*
 * Handles the left stick's second dead-zone bar. Each change scales progress by 10, stores it in
 * joy1ValueA with label valueLabelA, and redraws the preview together with valueSeekBarA. The drag
 * holds the left stick preview still until the config is sent on release.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

/** 列（valueSeekBarB）—— 同样是批量乘以 10 */
public class LeftDeadZoneColSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickSettingsFragment owner;
    public LeftDeadZoneColSeekListener(StickSettingsFragment owner) { this.owner = owner; }

    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        // Scaled by 10 like the row bar. The row is re-read from valueSeekBarA so the preview gets
        // both axes, row first.
        int value = p * 10;
        // Progress 5 shows the gyro_row_value text followed by 50.
        owner.valueLabelA.setText(owner.getString(R.string.gyro_row_value) + value);
        owner.joy1ValueA = value; // 列：joy1ValueA

        int rowValue = owner.valueSeekBarA.getProgress() * 10;
        owner.handleView.setLeftDeathZone(rowValue, value);
    }
    /**
     * Locked during the drag. The config is sent once on release.
     */
    @Override public void onStartTrackingTouch(SeekBar s) { owner.leftLocked = true; }
    @Override public void onStopTrackingTouch(SeekBar s) {
        // Cleared before sending, so the next incoming report moves the drawn left stick again.
        owner.leftLocked = false;
        StickSettingsFragment.sendJoystickConfig(owner);
    }
}
