/*
 * Connects a seek bar on the trigger settings screen to its fragment. Every progress step is
 * scaled by ten, shown after a string resource in the fragment's left label and stored in
 * leftStickY. Releasing the bar sends the settings.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

public class DelaySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TriggerSettingsFragment owner;

    public DelaySeekListener(TriggerSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.owner.leftLabel.setText(this.owner.getString(R.string.joystick_speed_tip) + (progress * 10));
        // Progress 7 stores 70; the field changes on every move but goes out only on release.
        this.owner.leftStickY = progress * 10;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.sendSettings();
    }
}
