/*
 * Lowers the gyro dead-zone value by one on each press, then mirrors it into recoilLabel and
 * gyroSeekBar before pushing the settings through sendGyroData.
 */
package app.keymap.ui;

import android.view.View;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class DeadZoneDecreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public DeadZoneDecreaseClickListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The value never goes below zero. Each step updates the label and seek bar, then sends
        // the gyro data.
        if (owner.gyroDeadZone == 0) return;
        // From 5 this gives 4; from 1 it reaches 0, and every later press returns at the check
        // above.
        owner.gyroDeadZone--;
        TextView label = owner.recoilLabel;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), owner.gyroDeadZone, label);
        // The field is changed before the bar moves, so any change listener on the bar already
        // sees the decremented value.
        owner.gyroSeekBar.setProgress(owner.gyroDeadZone);
        GyroSettingsFragment.sendGyroData(owner);
    }
}
