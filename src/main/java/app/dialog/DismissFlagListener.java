/*
 * Sets the shared rowMenuClosed flag of the owning PresetDialog back to true whenever the popup it
 * is attached to closes, whether by back, an outside tap or code.
 */
package app.dialog;

import android.widget.PopupWindow;

/**
 * Allows the preset dialog's row menu to open again once the current one has closed.
 */
public class DismissFlagListener implements PopupWindow.OnDismissListener {
    public final PresetDialog owner;
    public DismissFlagListener(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.rowMenuClosed = true;
    }
}
