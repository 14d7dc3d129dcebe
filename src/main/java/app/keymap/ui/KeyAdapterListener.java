/*
 * Handles taps on MacroEditFragment's key list. Selecting a key marks it, stores its index in
 * selectedIndex and refreshes the fragment. The delete callback does the same, binds that key's
 * steps and opens the shared key selection dialog. A KeyPickCallback tied to the tapped position
 * is set, the title is set to the change string, and all keys are listed from the top.
 */
package app.keymap.ui;

import android.widget.TextView;

import app.dialog.KeySelDialog;
import app.macro.KeyIconResources;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.HongKeyRvAdapter;
import com.qx.gamepadspace.entitys.Keys;

import java.util.ArrayList;

public class KeyAdapterListener implements HongKeyRvAdapter.OnKeyClickListener {
    public final MacroEditFragment owner;

    public KeyAdapterListener(MacroEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelect(int position) {
        owner.keyAdapter.selectItem(position);
        owner.selectedIndex = position;
        MacroEditFragment.refreshMacroList(owner);
    }

    @Override
    public void onItemDelete(int position) {
        owner.keyAdapter.selectItem(position);
        owner.selectedIndex =position;
        MacroEditFragment.refreshMacroList(owner);
        // For orgId 23 the shared list is emptied and no step is selected, matching
        // refreshMacroList.
        if (owner.macroKeys.get(position).getOrgId()!=23) {
            owner.stepAdapter.setStepList(owner.macroKeys.get(position).getMacroKeysItemsList());
            owner.stepAdapter.selectItem(0);
        } else {
            owner.macroKeysItems.clear();
            owner.stepAdapter.setStepList(owner.macroKeysItems);
            owner.stepAdapter.selectItem(-1);
        }
        // The dialog is built once and reused by later deletes. Its callback is replaced each
        // time, so the pick applies to this position.
        if(owner.keySelectDialog==null){
            owner.keySelectDialog = new KeySelDialog(owner.getContext());
        }
        KeySelDialog dialog = owner.keySelectDialog;
        dialog.callback = new KeyPickCallback(owner, position);
        dialog.show();
        String title = owner.getString(R.string.change);
        TextView titleView = owner.keySelectDialog.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
        ArrayList<Keys> list = KeyIconResources.buildKeyList(owner.getContext());
        owner.keySelectDialog.adapter.setNewInstance(list);
        owner.keySelectDialog.recyclerView.scrollToPosition(0);
    }
}
