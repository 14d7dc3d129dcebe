/*
 * Restores the gyro fragment's key button after its popup closes. keyButtonIcon gets a fixed image
 * back at once, and keyButtonLayout is re-enabled through a Runnable posted to its own queue.
 */
package app.keymap.ui;

import android.widget.PopupWindow;

public class KeyChoicePopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Owner of keyButtonIcon and keyButtonLayout; the layout is read again when the delayed
     * Runnable runs.
     */
    public final GyroSettingsFragment panel;
    public KeyChoicePopupDismissListener(GyroSettingsFragment panel){
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        // The icon is reset right away.
        panel.keyButtonIcon.setImageResource(2131558461);
        // Re-enabling the layout waits 100 ms after the dismissal instead of happening
        // immediately.
        panel.keyButtonLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                panel.keyButtonLayout.setEnabled(true);
            }
        }, 100);
    }
}
