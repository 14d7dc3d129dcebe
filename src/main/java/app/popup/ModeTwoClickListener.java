/*
 * Handles the third key-choice option: it enables the gyro in mode 2, shows the macro layout and
 * tabs, sends the settings and then relabels from the key that was sent.
 */
package app.popup;

import android.view.View;

import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.OwnerBinder;
import app.macro.KeyIconResources;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.Keys;

/**
 * Third option enables the gyro with mode value 2 in gyroMode.
 */
public class ModeTwoClickListener implements View.OnClickListener {
    public final KeyChoicePopup popup;

    public ModeTwoClickListener(KeyChoicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        KeyChoicePopup.GyroModeListener listener = this.popup.listener;
        if (listener == null) {
            return;
        }

        // listener must be an OwnerBinder, and its owner is the fragment being changed.
        OwnerBinder owner = (OwnerBinder) listener;
        GyroSettingsFragment fragment = owner.owner;
        fragment.gyroEnabled = true;
        fragment.gyroMode = 2;
        fragment.macroLayout.setVisibility(View.VISIBLE);
        owner.owner.updateTabs(true);
        // Mode 2 has its own key-button text; the remaining steps match ModeOneClickListener.
        fragment.keyButtonLabel.setText(fragment.getString(R.string.gyro_key_display_2));

        // If isKeyAllowed accepts the current gyroKey, the key falls back to 23 before the send;
        // otherwise the key is kept.
        if (fragment.isKeyAllowed(fragment.gyroKey)) {
            owner.owner.gyroKey = 23;
        }

        // Sends first, then relabels according to the gyroKey that was sent.
        GyroSettingsFragment.sendGyroData(owner.owner);

        // For 23 the panel is hidden and the default texts return. For another key, for example 9,
        // the panel shows and the label is built from createKey(context, 9).
        if (owner.owner.gyroKey == 23) {
            fragment.curveLabel.setText(fragment.getString(R.string.gyro_choice_tips1));
            owner.owner.gyroPanel.setVisibility(View.GONE);
            fragment.tiltLabel.setText(fragment.getString(R.string.gyro_key_display_7));
        } else {
            fragment.curveLabel.setText(fragment.getString(R.string.gyro_choice_tips2));
            owner.owner.gyroPanel.setVisibility(View.VISIBLE);
            Keys key = KeyIconResources.createKey(owner.owner.requireContext(), owner.owner.gyroKey);
            owner.owner.tiltLabel.setText(key.getName());
        }

        this.popup.dismiss();
    }
}
