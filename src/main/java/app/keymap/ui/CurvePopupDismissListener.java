/*
 * Resets the gyro fragment's curve selector when its popup closes. The icon goes back to its down
 * image at once, and curvePanel is turned back on by a Runnable queued on that same view.
 */
package app.keymap.ui;

import android.widget.PopupWindow;

import com.qx.gamepadspace.R;

public class CurvePopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * Owner of curveIcon and curvePanel; both are read at dismissal time, so they must still exist
     * when the popup closes.
     */
    public final GyroSettingsFragment host;

    public CurvePopupDismissListener(GyroSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onDismiss() {
        // The curve icon returns to its down state whenever the popup closes.
        host.curveIcon.setImageResource(R.mipmap.ic_curve_down);
        // The panel is re-enabled 100 ms after dismissal, not immediately.
        host.curvePanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.curvePanel.setEnabled(true);
            }
        }, 100L);
    }
}
