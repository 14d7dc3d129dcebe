/*
 * Raises the fragment's recoupValue by one, then updates the label, the seek bar and the chart,
 * and hands the result to sendGyroData.
 */
package app.keymap.ui;

import android.view.View;

import app.listeners.TextAppendUtil;

/** recoupIcon 点击：值 +1（最大为 SeekBar.Max） */
public class RecoupIncreaseClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public RecoupIncreaseClickListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 最大为 SeekBar 设置的 max
        if (owner.recoupValue >= owner.recoupSeekBar.getMax()) return;
        // The check above stops at the bar's max. For example, with max 50 the value climbs no
        // further than 50, and nothing is sent at the cap.
        owner.recoupValue++;
        TextAppendUtil.appendAndSetText(
                new StringBuilder(""),
                owner.recoupValue,
                owner.recoupValueLabel
        );
        owner.recoupSeekBar.setProgress(owner.recoupValue);
        owner.gyroChartView.setRecoup(owner.recoupValue);
        // Sends only while gyroEnabled is set. Otherwise the raised value stays in recoupValue and
        // on the chart.
        GyroSettingsFragment.sendGyroData(owner);
    }
}
