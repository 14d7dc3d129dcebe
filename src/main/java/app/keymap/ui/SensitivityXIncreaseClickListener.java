/*
 * Raises the gyro X sensitivity by one per press up to keySeekBarA's maximum. It then mirrors the
 * value into keyLabel and the bar and sends the gyro settings.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

public class SensitivityXIncreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public SensitivityXIncreaseClickListener(GyroSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Stops at the bar's max, so sensitivityX never goes past what the bar can show; each
        // accepted click is sent at once.
        if (this.owner.sensitivityX == this.owner.keySeekBarA.getMax()) {
            // The check tests for equality, so the cap relies on sensitivityX never already being
            // above the bar's max.
            return;
        }
        this.owner.sensitivityX++;
        TextAppendUtil.appendAndSetText(new StringBuilder(""), this.owner.sensitivityX, this.owner.keyLabel);
        this.owner.keySeekBarA.setProgress(this.owner.sensitivityX);
        GyroSettingsFragment.sendGyroData(this.owner);
    }
}
