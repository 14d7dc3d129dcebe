/*
 * Handles the left stick's first dead-zone bar and mirrors the column listener. Progress times 10
 * goes to joy1ValueB and valueTitle, the preview gets it together with valueSeekBarB's scaled
 * progress, and leftLocked brackets the drag.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

/** 行（valueSeekBarA）—— 同样是批量乘以 10 */
public class LeftDeadZoneRowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StickSettingsFragment owner;
    public LeftDeadZoneRowSeekListener(StickSettingsFragment owner) { this.owner = owner; }

    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        // Progress is scaled by 10, so progress 7 gives 70. The column bar is read and scaled the
        // same way, and the preview always receives row then column.
        int value = p * 10;
        owner.valueTitle.setText(owner.getString(R.string.gyro_cur_row_value) + value);
        // Set on every change, from the user or not, so it always holds the bar's last progress
        // times 10; for example, progress 0 stores 0.
        owner.joy1ValueB = value; // 行：joy1ValueB

        int colValue = owner.valueSeekBarB.getProgress() * 10;
        owner.handleView.setLeftDeathZone(value, colValue);
    }
    /**
     * leftLocked stays true during the drag. The config is sent once on release, not on every
     * progress change.
     */
    @Override public void onStartTrackingTouch(SeekBar s) { owner.leftLocked = true; }
    @Override public void onStopTrackingTouch(SeekBar s) {
        // StickKeyDataReceiver skips the left stick while this flag is true, so it must be cleared
        // here or the preview stays frozen.
        owner.leftLocked = false;
        StickSettingsFragment.sendJoystickConfig(owner);
    }
}
