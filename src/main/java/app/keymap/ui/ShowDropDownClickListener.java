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
        // Disabled before the popup is shown, so it cannot be tapped again while the popup opens.
        fragment.applyLayout.setEnabled(false);
        // The popup is created once with the layout's width at that moment and then reused. The
        // callback, joystick state and dismiss listener are set again on every open.
        if (fragment.settingsModel == null) {
            fragment.settingsModel = new JoystickMenuPopup(
                    fragment.getActivity(),
                    fragment.applyLayout.getWidth()
            );
        }
        fragment.settingsModel.callback = new PopupCallback(fragment);
        fragment.settingsModel.syncWithJoystick(fragment.joystick);
        fragment.settingsModel.setOnDismissListener(new PopupDismissListener(fragment));
        fragment.applyIcon.setImageResource(2131558462);
        fragment.settingsModel.showAsDropDown(
                fragment.applyLayout,
                0,
                0
        );
    }
}
