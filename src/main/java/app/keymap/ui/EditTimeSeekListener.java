/*
 * Links the macro editor's time bar to currentTime. It shows the scaled value while the fragment
 * is attached and saves the selected step's timing when a drag ends.
 */
package app.keymap.ui;

import android.widget.SeekBar;

public class EditTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MacroEditFragment panel;
    public EditTimeSeekListener(MacroEditFragment panel){
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        panel.currentTime = progress;
        // isAdded guards getString, which needs an attached fragment. currentTime is stored first,
        // so the value survives even when the text is skipped.
        if (panel.isAdded()) {
            // Shown value is progress times 15; e.g. progress 4 shows 60 followed by the unit
            // text.
            panel.timeValue.setText((panel.currentTime * 15) + panel.getString(2131624061));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The indices are read at release, not at drag start, so the step selected at that moment
     * receives the timing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Timing is saved once when the drag ends, not on every progress change.
        panel.updateStepTiming(panel.selectedIndex, panel.stepAdapter.getSelectedPosition()
                , panel.currentTime, panel.currentPause);
    }
}
