/*
 * Opens the key choice dropdown under keyButtonLayout for GyroSettingsFragment. The layout is
 * disabled while the popup is open, and the popup is built once at the layout's width and kept on
 * the fragment.
 */
package app.keymap.ui;

import android.view.View;

import app.popup.KeyChoicePopup;
import com.qx.gamepadspace.R;

public class MacroDropdownClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public MacroDropdownClickListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.keyButtonLayout.setEnabled(false);
        if (owner.macroPopup == null) {
            owner.macroPopup = new KeyChoicePopup(owner.getActivity(), owner.keyButtonLayout.getWidth());
        }
        // Both callbacks are replaced on every open, so the reused popup always reports to this
        // owner and resets the arrow through its dismiss listener.
        owner.macroPopup.listener = new OwnerBinder(owner);
        owner.macroPopup.setOnDismissListener(new KeyChoicePopupDismissListener(owner));
        // 面板可见时图标为 chevron-up
        owner.keyButtonIcon.setImageResource(R.drawable.miniicon_arrow_up);
        owner.macroPopup.showAsDropDown(owner.keyButtonLayout, 0, 0);
    }
}
