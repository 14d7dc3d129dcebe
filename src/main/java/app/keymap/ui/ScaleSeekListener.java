/*
 * While the bar moves, progress times ten is shown after the gety label and stored in rightStickX,
 * so progress 12 gives 120. Settings are sent only when the touch ends.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

public class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TriggerSettingsFragment owner;

    public ScaleSeekListener(TriggerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.rightValueLabel.setText(owner.getString(R.string.gety) + progress * 10);
        owner.rightStickX =  progress * 10;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.sendSettings();
    }
}
