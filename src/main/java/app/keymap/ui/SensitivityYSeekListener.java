/*
 * Links the gyro fragment's sensitivityY and keyValueLabel to keySeekBarB, the same field and bar
 * the Y press buttons change.
 */
package app.keymap.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.TextAppendUtil;

public class SensitivityYSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GyroSettingsFragment owner;

    public SensitivityYSeekListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value and label follow every change, but the gyro data is sent only when the user
        // lets go of the bar.
        owner.sensitivityY = progress;
        TextView label = owner.keyValueLabel;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), owner.sensitivityY, label);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Android only calls this for touch drags, so the press buttons send for their own
        // changes.
        GyroSettingsFragment.sendGyroData(owner);
    }
}
