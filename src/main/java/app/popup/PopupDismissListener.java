/*
 * Closes the hint popup it was built with; HintPopup attaches it to its message text.
 */
package app.popup;

import android.view.View;

public class PopupDismissListener implements View.OnClickListener {
    public final HintPopup popup;

    public PopupDismissListener(HintPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
