/*
 * Lowers the fragment's recoupValue by one, then pushes the new value to the label, the seek bar
 * and the chart, and finally through sendGyroData.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

/** macroIconE 点击：值 -1（最小为 0） */
public class RecoupDecreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public RecoupDecreaseClickListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Returning at 0 also skips the send, so a tap at the floor changes nothing.
        if (owner.recoupValue == 0) return;
        owner.recoupValue--;
        TextAppendUtil.appendAndSetText(
                new StringBuilder(""),
                owner.recoupValue,
                owner.recoupValueLabel
        );
        owner.recoupSeekBar.setProgress(owner.recoupValue);
        owner.gyroChartView.setRecoup(owner.recoupValue);
        // Sends only while gyroEnabled is set.
        GyroSettingsFragment.sendGyroData(owner);
    }
}
