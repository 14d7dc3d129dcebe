/*
 * Handles a pick from the key select dialog for the macro slot at index. A key id of -1 clears the
 * slot. Any other key is refused with a toast when it is already in the device mapping, has turbo
 * set, or is used by another slot. Otherwise the key is assigned, its steps keep running, and a
 * tip may appear. Every branch ends by refreshing the macro list and dismissing the dialog.
 */
package app.keymap.ui;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroKeysItems;

import java.util.ArrayList;

import app.dialog.KeySelDialog;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import toast.ToastUtils;

public class KeyPickCallback implements KeySelDialog.OnKeySelectListener {
    public final MacroEditFragment editor;
    public final int index;

    public KeyPickCallback(MacroEditFragment macroEditFragment, int index) {
        this.editor = macroEditFragment;
        this.index = index;
    }

    @Override // app.dialog.KeySelDialog.OnKeySelectListener
    public void onKeySelected(int resId, Keys keyModel) {
        // Id 23 marks an empty slot; the counting loop below treats every id other than 23 as
        // assigned.
        if (keyModel.getOrgId() == -1) {
            this.editor.macroKeys.get(this.index).setOrgId(23);
            this.editor.macroKeys.get(this.index).setOrgDrawable(this.editor.getActivity().getDrawable(R.drawable.add));
            this.editor.macroKeys.get(this.index).setName(KeyIconResources.getKeyName(23));
            // Clearing a slot throws away its recorded steps.
            this.editor.macroKeys.get(this.index).setMacroKeysItemsList(new ArrayList());
            this.editor.saveMacros();
            this.editor.updateScrollVisibility();
            // When no macro keys remain, a tip anchored on the key list is shown.
            if (!this.editor.hasMacroKeys()) {
                MacroEditFragment macroEditFragment = this.editor;
                macroEditFragment.showTipPopup(macroEditFragment.keyList, 1, this.editor.getString(R.string.macro_tip_4));
            }
        } else if (MacroKeyUtils.containsMappingKey(keyModel.getOrgId(), KeyIconResources.decodeMappingKeys(this.editor.getActivity(), MyApplication.bleDevice.getKeyMappingDataPro()))) {
            ToastUtils.show(this.editor.getActivity().getString(R.string.macro_setting_disabled_tip));
        } else {
            byte[] keyTurboDataPro = MyApplication.bleDevice.getKeyTurboDataPro();
            // Turbo data holds two bytes per key, and the key's byte sits at orgId*2, so orgId 5
            // reads index 10. Because Java bytes are signed, only values from 1 to 127 block the
            // pick.
            if (keyTurboDataPro[keyModel.getOrgId() * 2] > 0) {
                ToastUtils.show(this.editor.getActivity().getString(R.string.other_turbo_disabled_tip));
            } else if (MacroKeyUtils.containsOrgId(keyModel.getOrgId(), this.editor.macroKeys)) {
                ToastUtils.show(this.editor.getActivity().getString(R.string.macro_setting_repeated_tip));
            } else {
                this.editor.macroKeys.get(this.index).setOrgId(keyModel.getOrgId());
                this.editor.macroKeys.get(this.index).setOrgDrawable(KeyIconResources.getKeyIcon(this.editor.getActivity(), keyModel.getOrgId()));
                this.editor.macroKeys.get(this.index).setName(MacroKeyUtils.getButtonName(keyModel.getOrgId()));
                MacroKeys macroKeys = this.editor.macroKeys.get(this.index);
                ArrayList<MacroKeysItems> macroKeysItemsList = this.editor.macroKeys.get(this.index).getMacroKeysItemsList();
                // The slot's existing steps are kept and retagged with the new key id, so
                // reassigning a slot keeps its sequence.
                MacroKeyUtils.setAllOrgIds(macroKeysItemsList, keyModel.getOrgId());
                macroKeys.setMacroKeysItemsList(macroKeysItemsList);
                this.editor.saveMacros();
                this.editor.updateScrollVisibility();
                // Show the next tip once exactly one key is assigned and it has no steps yet
                MacroEditFragment fragment = this.editor;
                int assignedCount = 0;
                int itemCount = 0;
                for (int j = 0; j < fragment.macroKeys.size(); j++) {
                    if (fragment.macroKeys.get(j).getOrgId() != 23) {
                        assignedCount++;
                        // itemCount ends up as the step count of the last assigned slot. When
                        // exactly one slot is assigned, that is its own count: ids 23, 5 and 23
                        // with no steps give 1 and 0, and the tip appears.
                        itemCount = fragment.macroKeys.get(j).getMacroKeysItemsList().size();
                    }
                }
                if (fragment.hasMacroKeys() && assignedCount == 1 && itemCount == 0) {
                    MacroEditFragment macroEditFragment = this.editor;
                    macroEditFragment.showTipPopup(macroEditFragment.addStepButton, 10, macroEditFragment.getString(R.string.macro_tip_5));
                }
            }
        }
        // This runs after rejections too, so the list redraws and the dialog closes even when a
        // toast was shown.
        MacroEditFragment.refreshMacroList(this.editor);
        this.editor.keySelectDialog.dismiss();
    }
}
