/*
 * Listener for the host's time bar. Each change stores the raw progress in selectedTime and shows
 * it multiplied by 15, and the step itself is saved through updateStep only when a drag ends.
 */
package app.keymap.ui;

import android.widget.SeekBar;

import com.qx.gamepadspace.R;

public class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MacroKeyFragment host;

    public TimeSeekListener(MacroKeyFragment host) {

        this.host = host;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // selectedTime is updated on every change, but the text only while host.isAdded() is true.
        host.selectedTime = progress;
        // The isAdded check guards getString, which needs the fragment to be attached.
        if (host.isAdded()) {
            // The shown value is progress times 15. For example, progress 4 shows 60 followed by
            // the unit string.
            host.timeText.setText(host.selectedTime * 15 + host.getString(R.string.macro_speed_sec_unit));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The step is written only when the drag ends.
        host.updateStep(host.selectedKeyIndex, host.stepAdapter.getSelectedPosition(), host.selectedTime, host.selectedPauseTime);
    }
}
