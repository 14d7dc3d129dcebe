/*
 * Keeps the fragment's gyroDeadZone equal to the dead-zone bar's progress, and sends the gyro
 * settings when a touch drag ends.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import app.listeners.TextAppendUtil;

public class DeadZoneSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GyroSettingsFragment panel;

    public DeadZoneSeekListener(GyroSettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, including drags. The device is sent data only once, on
        // release.
        panel.gyroDeadZone = progress;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), panel.gyroDeadZone, panel.recoilLabel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Android only calls this for touch drags, so code that moves the bar with setProgress
        // must send on its own, as the press buttons do.
        GyroSettingsFragment.sendGyroData(panel);
    }
}
