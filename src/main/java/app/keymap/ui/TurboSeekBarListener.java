/*
 * Maps turbo seek bar positions to a burst cycle on the host's mTurboKeys and refreshes the turbo
 * UI on every change, but sends turbo data only when dragging stops.
 */
package app.keymap.ui;

import android.widget.SeekBar;

public class TurboSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final KeyMappingFragment host;

    public TurboSeekBarListener(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While no turbo key is loaded, progress changes are ignored and nothing is written.
        if (host.mTurboKeys == null) {
            return;
        }
        // Higher progress gives a shorter cycle: 7→2, 6→3, 5→4, 4→5, 3→6, 2→8 and 1→10. Any other
        // value, such as 0 or above 7, keeps the default of 4.
        int burstCycle = 4;
        if (progress == 7) {
            burstCycle = 2;
        } else if (progress == 6) {
            burstCycle = 3;
        } else if (progress == 5) {
            burstCycle = 4;
        } else if (progress == 4) {
            burstCycle = 5;
        } else if (progress == 3) {
            burstCycle = 6;
        } else if (progress == 2) {
            burstCycle = 8;
        } else if (progress == 1) {
            burstCycle = 10;
        }
        host.mTurboKeys.setTurboBurstCycle(burstCycle);
        host.updateTurboUi(host.mTurboKeys);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends once per drag rather than once for each intermediate step.
        host.sendTurboData();
    }
}
