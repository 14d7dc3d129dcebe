/*
 * Click handler that moves the host fragment's time bar up one step and then saves the selected
 * step through updateStep.
 */
package app.keymap.ui;

import android.view.View;

public class TimeIncreaseClickListener implements View.OnClickListener {

    public final MacroKeyFragment host;

    public TimeIncreaseClickListener(MacroKeyFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        // SeekBar clamps progress to its max, so taps at the top leave it unchanged.
        host.timeSeekBar.setProgress(host.timeSeekBar.getProgress() + 1);
        host.updateStep(host.selectedKeyIndex, host.stepAdapter.getSelectedPosition(), host.selectedTime, host.selectedPauseTime);
    }
}
