/*
 * Raises the macro editor's pause by one seek-bar notch, then saves the selected step's timing
 * with updateStepTiming.
 */
package app.keymap.ui;

import android.view.View;

public class EditPauseIncreaseClickListener implements View.OnClickListener {
    public final MacroEditFragment panel;
    public EditPauseIncreaseClickListener(MacroEditFragment page) {
        this.panel = page;
    }


    /**
     * The order matters: the bar moves first, so a change listener that updates currentPause has
     * already run before the save reads that field.
     */
    @Override
    public void onClick(View v) {
        // The seek bar clamps at its maximum, so a press at the top leaves progress unchanged.
        panel.pauseSeek.setProgress(panel.pauseSeek.getProgress() + 1);

        // The step is still saved from the stored time fields, not read back from the seek bar.
        panel.updateStepTiming(panel.selectedIndex, panel.stepAdapter.getSelectedPosition()
                , panel.currentTime, panel.currentPause);

    }
}
