/*
 * Handles the right stick's second dead-zone bar. Progress times 10 goes to joy2ValueB and
 * valueLabelC, and the right preview is redrawn together with valueSeekBarC's scaled progress.
 * rightLocked holds the drawn right stick still from touch to release, when the joystick config is
 * sent.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

/** 右侧列（valueSeekBarD）—— 同样是批量乘以 10 */
public class RightDeadZoneColSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickSettingsFragment owner;
    public RightDeadZoneColSeekListener(StickSettingsFragment owner) { this.owner = owner; }

    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        // Right stick column, scaled by 10. The row is read from valueSeekBarC, and the preview
        // gets row then column.
        int value = p * 10;
        // Progress 3 shows the gyro_row_value text followed by 30.
        owner.valueLabelC.setText(owner.getString(R.string.gyro_row_value) + value);
        owner.joy2ValueB = value; // 右侧列：joy2ValueB

        int rowValue = owner.valueSeekBarC.getProgress() * 10;
        owner.handleView.setRightDeathZone(rowValue, value);
    }
    /**
     * Locked during the drag. The config is sent once on release.
     */
    @Override public void onStartTrackingTouch(SeekBar s) { owner.rightLocked = true; }
    @Override public void onStopTrackingTouch(SeekBar s) {
        // Cleared before sending, so incoming reports move the drawn right stick again right after
        // release.
        owner.rightLocked = false;
        StickSettingsFragment.sendJoystickConfig(owner);
    }
}
