/*
 * Works on the gyro fragment's sensitivityX, keyLabel and keySeekBarA, the same field and bar the
 * X press buttons change.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import app.listeners.TextAppendUtil;

/**
 * Keeps sensitivityX and its label in step with the bar on every change, but sends to the device
 * only when the drag ends.
 */
public class SensitivityXSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final GyroSettingsFragment owner;

   public SensitivityXSeekListener(GyroSettingsFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // fromUser is ignored, so setProgress calls from code update sensitivityX here just as drags
      // do.
      this.owner.sensitivityX = progress;
      TextAppendUtil.appendAndSetText(new StringBuilder(""), this.owner.sensitivityX, this.owner.keyLabel);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   /**
    * Sends once on release rather than on each progress step.
    */
   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // Setting progress from code never triggers this, so the press buttons' own sendGyroData
      // calls are the only send for their changes.
      GyroSettingsFragment.sendGyroData(this.owner);
   }
}
