/*
 * Raises the selected macro step's pause by one seek-bar notch and saves it through updateStep.
 */
package app.keymap.ui;

import android.view.View;

public class PauseIncreaseClickListener implements View.OnClickListener {
    public final MacroKeyFragment screen;
    public PauseIncreaseClickListener(MacroKeyFragment fragment){
        this.screen = fragment;
    }

    /**
     * Android passes a changed progress to the bar's listener during setProgress, so a field that
     * listener keeps is already current when updateStep reads it.
     */
    @Override
    public void onClick(View view) {
        // The seek bar clamps at its maximum, so a press at the top leaves progress unchanged.
        screen.pauseSeekBar.setProgress(screen.pauseSeekBar.getProgress() + 1);
        // The step is still saved, and it uses the stored time fields rather than reading the seek
        // bar back.
        screen.updateStep(screen.selectedKeyIndex, screen.stepAdapter.getSelectedPosition(),
                screen.selectedTime, screen.selectedPauseTime);

    }
}
