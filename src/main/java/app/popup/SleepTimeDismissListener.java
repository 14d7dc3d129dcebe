/*
 * Dismisses the one sleep-time popup it was built with when the view it is attached to is clicked.
 */
package app.popup;

import android.view.View;

/**
 * Closes the sleep-time popup when its background is tapped.
 */
public class SleepTimeDismissListener implements View.OnClickListener {
    public final SleepTimePopup popup;

    public SleepTimeDismissListener(SleepTimePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
