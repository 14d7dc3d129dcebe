/*
 * Connects a seek bar to the trigger settings fragment: progress times ten is shown in
 * leftValueLabel and kept in leftStickX, and releasing the bar sends the settings.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

public class HoldSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final TriggerSettingsFragment owner;

   public HoldSeekListener(TriggerSettingsFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.owner.leftValueLabel.setText(this.owner.getString(R.string.joystick_turn) + progress * 10);
      // Progress 12 stores 120, overwritten on each move.
      this.owner.leftStickX = progress * 10;
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      this.owner.sendSettings();
   }
}
