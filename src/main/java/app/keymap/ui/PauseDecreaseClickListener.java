/*
 * Lowers the selected macro step's pause by one seek-bar notch and saves it through updateStep,
 * using selectedKeyIndex and the adapter's selected position to find the step.
 */
package app.keymap.ui;

import android.view.View;

public class PauseDecreaseClickListener implements View.OnClickListener {
    public final MacroKeyFragment owner;

    public PauseDecreaseClickListener(MacroKeyFragment owner) {
        this.owner = owner;
    }

    /**
     * At progress 0 the bar clamps, yet updateStep still runs with the unchanged values.
     */
    @Override
    public void onClick(View v) {
        // 时间减 1
        owner.pauseSeekBar.setProgress(
                owner.pauseSeekBar.getProgress() - 1
        );
        // 更新数据
        owner.updateStep(
                owner.selectedKeyIndex,
                owner.stepAdapter.getSelectedPosition(),
                owner.selectedTime,
                owner.selectedPauseTime
        );
    }
}
