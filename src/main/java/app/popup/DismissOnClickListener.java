/*
 * Closes the owning activity's advanced popup when the menu popup's background is tapped, reaching
 * the activity through the menu listener.
 */
package app.popup;

import android.view.View;

import app.listeners.ActivityCallbackHolder;

public class DismissOnClickListener implements View.OnClickListener {
    public final MenuPopup popup;

    public DismissOnClickListener(MenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        ((ActivityCallbackHolder) this.popup.listener).activity.advancedPopup.dismiss();
    }
}
