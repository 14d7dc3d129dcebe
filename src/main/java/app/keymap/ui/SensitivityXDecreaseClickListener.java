/*
 * Lowers the gyro X sensitivity by one per press, down to 1. It then mirrors the value into
 * keyLabel and keySeekBarA and sends the gyro settings.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class SensitivityXDecreaseClickListener implements View.OnClickListener {
   public final GyroSettingsFragment owner;

   public SensitivityXDecreaseClickListener(GyroSettingsFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public void onClick(View v) {
      // The floor is 1, not 0, so the button never takes sensitivityX below 1; each accepted click
      // is sent at once.
      if (this.owner.sensitivityX > 1) {
         // From 2 this gives 1; at 1 the check above fails and the press does nothing.
         --this.owner.sensitivityX;
         TextAppendUtil.appendAndSetText(new StringBuilder(""), this.owner.sensitivityX, this.owner.keyLabel);
         this.owner.keySeekBarA.setProgress(this.owner.sensitivityX);
         GyroSettingsFragment.sendGyroData(this.owner);
      }
   }
}
