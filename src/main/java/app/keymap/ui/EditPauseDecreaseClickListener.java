/*
 * Lowers the macro editor's pause by one seek-bar notch, then writes the selected step's timing
 * back through updateStepTiming.
 */
package app.keymap.ui;

import android.view.View;

public class EditPauseDecreaseClickListener implements View.OnClickListener {
    public final MacroEditFragment panel;
    public EditPauseDecreaseClickListener(MacroEditFragment page){
        this.panel = page;
    }

    /**
     * Android calls the bar's change listener inside setProgress whenever the value moves, so a
     * field that listener sets is already updated when the save reads it.
     */
    @Override
    public void onClick(View v) {
        // The seek bar clamps at its minimum, so a press at 0 leaves progress unchanged.
        panel.pauseSeek.setProgress(panel.pauseSeek.getProgress() - 1);

        // The step is still saved from the stored time fields, not read back from the seek bar.
        panel.updateStepTiming(panel.selectedIndex, panel.stepAdapter.getSelectedPosition()
                , panel.currentTime, panel.currentPause);

    }
}
