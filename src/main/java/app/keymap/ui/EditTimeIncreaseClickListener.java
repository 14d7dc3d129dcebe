/*
 * Moves the macro editor's time bar up one notch per click and rewrites the selected step's
 * timing.
 */
package app.keymap.ui;

import android.view.View;

public class EditTimeIncreaseClickListener implements View.OnClickListener {
    public final MacroEditFragment owner;

    public EditTimeIncreaseClickListener(MacroEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // SeekBar clamps at its maximum, so there nothing changes. The step is rewritten with
        // currentTime and currentPause either way.
        owner.timeSeek.setProgress(owner.timeSeek.getProgress() + 1);
        // currentTime is not read from timeSeek here. It is whatever the bar's change listener
        // last stored, and Android updates that during setProgress.
        owner.updateStepTiming(
                owner.selectedIndex,
                owner.stepAdapter.getSelectedPosition(),
                owner.currentTime,
                owner.currentPause
        );
    }
}
