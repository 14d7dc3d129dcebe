/*
 * Moves the macro editor's time bar down one notch per click and saves the selected step with
 * currentTime and currentPause.
 */
package app.keymap.ui;

import android.view.View;

/**
 * Moves the step time one notch down, then writes the timing back to the selected step.
 */
public class EditTimeDecreaseClickListener implements View.OnClickListener {

    public final MacroEditFragment owner;

    public EditTimeDecreaseClickListener(MacroEditFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // At progress 0 the bar clamps and nothing changes, but the save below still runs with the
        // same values.
        this.owner.timeSeek.setProgress(this.owner.timeSeek.getProgress() - 1);

        // The indices are read after the progress change, at click time.
        int selectedIndex = this.owner.selectedIndex;
        int selectedPosition = this.owner.stepAdapter.getSelectedPosition();
        this.owner.updateStepTiming(selectedIndex, selectedPosition, this.owner.currentTime, this.owner.currentPause);

    }
}
