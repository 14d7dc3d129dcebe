/*
 * Raises the gyro dead-zone value by one on each press, never past gyroSeekBar's maximum. It then
 * mirrors the value into recoilLabel and the bar and sends it.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class DeadZoneIncreaseClickListener implements View.OnClickListener {
   public final GyroSettingsFragment owner;

   public DeadZoneIncreaseClickListener(GyroSettingsFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public void onClick(View v) {
      // gyroDeadZone is capped at gyroSeekBar's max; each accepted click updates label and bar, then
      // sends at once.
      if (this.owner.gyroDeadZone < this.owner.gyroSeekBar.getMax()) {
         // With a max of 30 and a value of 29 this gives 30, and the next press fails the check
         // and does nothing.
         ++this.owner.gyroDeadZone;
         TextAppendUtil.appendAndSetText(new StringBuilder(""), this.owner.gyroDeadZone, this.owner.recoilLabel);
         this.owner.gyroSeekBar.setProgress(this.owner.gyroDeadZone);
         GyroSettingsFragment.sendGyroData(this.owner);
      }
   }
}
