/*
 * Tracks the left rumble motor bar. Each change shows the raw level in leftLabel and stores
 * levelToValue of that level in leftValue, and lifting the finger calls sendMotorData once.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import app.macro.MacroKeyUtils;

public class LeftMotorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MotorSettingsFragment fragment;
    public LeftMotorSeekListener(MotorSettingsFragment page){
        this.fragment = page;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows the level, while leftValue stores that level converted by levelToValue.
        fragment.leftLabel.setText(fragment.getString(2131624152) + progress);
        // leftValue also changes for setProgress calls from code, so it always holds the converted
        // form of the bar's last level.
        fragment.leftValue = MacroKeyUtils.levelToValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends both motor values once per drag. Programmatic setProgress calls never reach this
        // method.
        MotorSettingsFragment.sendMotorData(fragment);
    }
}
