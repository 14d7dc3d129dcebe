/*
 * Restores the gyro fragment's recoupLabel icon and macroPanel after their popup closes. A fixed
 * image goes back at once, and macroPanel is re-enabled through a Runnable posted to that view.
 */
package app.keymap.ui;

import android.widget.PopupWindow;

public class GyroKeyPopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Owner of recoupLabel and macroPanel; the delayed Runnable reads macroPanel again when it
     * runs.
     */
    public final GyroSettingsFragment panel;
    public GyroKeyPopupDismissListener(GyroSettingsFragment page){
        this.panel = page;
    }

    @Override
    public void onDismiss() {
        // The icon is reset right away.
        panel.recoupLabel.setImageResource(2131558461);
        // Re-enabling the panel waits 100 ms after the dismissal instead of happening immediately.
        panel.macroPanel.postDelayed(new Runnable() {
            @Override
            public void run() {

                panel.macroPanel.setEnabled(true);
            }
        }, 100);
    }
}
