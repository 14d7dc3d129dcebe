/*
 * Opens the joystick menu popup below applyLayout, creating it on the first click at that layout's
 * width and reusing it afterwards. Each click attaches a new callback and dismiss listener, syncs
 * the popup with the current joystick and swaps the apply icon.
 */
package app.keymap.ui;

import android.view.View;

import app.popup.JoystickMenuPopup;

public class ShowDropDownClickListener implements View.OnClickListener {
    public final StickSettingsFragment fragment;

    public ShowDropDownClickListener(StickSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyLayout.setEnabled(false);
        if (fragment.joystickMenu == null) {
            // The width is taken from applyLayout only when the popup is first created; later
            // clicks reuse the same instance.
            fragment.joystickMenu = new JoystickMenuPopup(
                    fragment.getActivity(),
                    fragment.applyLayout.getWidth()
            );
        }
        fragment.joystickMenu.callback = new PopupCallback(fragment);
        // Syncing runs on every open, so the reused popup reflects the fragment's current
        // joystick.
        fragment.joystickMenu.syncWithJoystick(fragment.joystick);
        fragment.joystickMenu.setOnDismissListener(new PopupDismissListener(fragment));
        fragment.applyIcon.setImageResource(2131558462);
        fragment.joystickMenu.showAsDropDown(
                fragment.applyLayout,
                0,
                0
        );
    }
}
