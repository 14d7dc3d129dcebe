/*
 * Handles the right stick's first dead-zone bar. Progress times 10 goes to joy2ValueA and
 * valueLabelB, and the right preview gets it together with valueSeekBarD's scaled progress.
 * rightLocked brackets the drag, and the config goes out once on release.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

/** 右侧行（valueSeekBarC）—— 同样是批量乘以 10 */
public class RightDeadZoneRowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickSettingsFragment owner;
    public RightDeadZoneRowSeekListener(StickSettingsFragment owner) { this.owner = owner; }

    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        // Right stick row, scaled by 10. The column is read from valueSeekBarD, and both go to the
        // right dead zone, row first.
        int value = p * 10;
        owner.valueLabelB.setText(owner.getString(R.string.gyro_cur_row_value) + value);
        // Set on every change, whether from the user or from code, so it always holds the bar's
        // current progress times 10.
        owner.joy2ValueA = value; // 右侧行：joy2ValueA

        int colValue = owner.valueSeekBarD.getProgress() * 10;
        owner.handleView.setRightDeathZone(value, colValue);
    }
    /**
     * rightLocked stays true during the drag. The config is sent once on release.
     */
    @Override public void onStartTrackingTouch(SeekBar s) { owner.rightLocked = true; }
    @Override public void onStopTrackingTouch(SeekBar s) {
        // StickKeyDataReceiver skips the right stick while this flag is true, so clearing it here
        // resumes live drawing.
        owner.rightLocked = false;
        StickSettingsFragment.sendJoystickConfig(owner);
    }
}
