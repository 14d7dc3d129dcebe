/*
 * Handles a pick from the key selection dialog for macro slot index of MacroKeyFragment. A pick
 * with orgId -1 empties the slot. Any other key must pass three checks in order before it is
 * written into the slot.
 */
package app.keymap.ui;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroKeysItems;

import app.dialog.KeySelDialog;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import toast.ToastUtils;
import java.util.ArrayList;

public class KeySelectCallback implements KeySelDialog.OnKeySelectListener {
    public final MacroKeyFragment owner;
    public final int index;

    public KeySelectCallback(MacroKeyFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onKeySelected(int position, Keys selectedKey) {
        // —— orgId == -1：重置为空槽位 ——
        if (selectedKey.getOrgId() == -1) {
            // 22 marks an empty slot throughout this class; the tip loop below skips slots that
            // hold it.
            owner.macroKeys.get(index).setOrgId(22);
            owner.macroKeys.get(index).setOrgDrawable(owner.getActivity().getDrawable(R.drawable.mini_icon_plus));
            owner.macroKeys.get(index).setName(KeyIconResources.getKeyName(22));
            // The steps are dropped along with the key, and saveMacros is called on this path
            // only.
            owner.macroKeys.get(index).setMacroKeysItemsList(new ArrayList<>());

            owner.saveMacros();
            owner.updateScrollVisibility();

            // When hasMacros reports nothing left, a tip points the user back at macroKeysList.
            if (!owner.hasMacros()) {
                owner.showTip(owner.macroKeysList, 1, owner.getString(R.string.macro_key_settings));
            }
        }

        // —— 否则，需要做各种约束检查 ——
        else {
            // 1. 是否已用于按键映射
                if (MacroKeyUtils.containsMappingKey(selectedKey.getOrgId(), KeyIconResources.decodeMappingKeys(owner.getActivity(), MyApplication.bleDevice.getKeyMappingDataPro()))) {
                // The first check that fails shows its toast, and the later checks are skipped.
                ToastUtils.show(owner.getActivity().getString(R.string.only_gyro));

                } else {
                int orgId = selectedKey.getOrgId();
                byte[] keyTurboDataPro = MyApplication.bleDevice.getKeyTurboDataPro();

                // 2. 是否被 Turbo 占用
                if (keyTurboDataPro[orgId * 2] > 0) {
                ToastUtils.show(owner.getActivity().getString(R.string.this_already_set_turbo_able_to_set_macro));

                // 3. 是否已经在其他槽位使用
                } else if (MacroKeyUtils.containsOrgId(selectedKey.getOrgId(), owner.macroKeys)) {
                ToastUtils.show(owner.getActivity().getString(R.string.key_in_used_hint));

            } else {

                // —— 验证通过：赋值 ——
                owner.macroKeys.get(index).setOrgId(selectedKey.getOrgId());
                owner.macroKeys.get(index).setOrgDrawable(KeyIconResources.getKeyIcon(owner.getActivity(), selectedKey.getOrgId()));
                owner.macroKeys.get(index).setName(KeyIconResources.getKeyName(selectedKey.getOrgId()));
                // 代表与 orgId 相关的 macroKeysItemsList 也要重置为新 orgId
                MacroKeys macroKey = owner.macroKeys.get(index);
                // The slot's existing steps are kept and retagged with the new orgId rather than
                // cleared.
                ArrayList<MacroKeysItems> itemsList = owner.macroKeys.get(index).getMacroKeysItemsList();
                MacroKeyUtils.setAllOrgIds(itemsList, selectedKey.getOrgId());
                macroKey.setMacroKeysItemsList(itemsList);

                ToastUtils.show(R.string.macro_set_success);
                owner.updateScrollVisibility();

                // 添加完第一个宏 + 没有步骤后，给个 tip
                int setCount = 0;
                int lastStepCount = 0;
                for (int i = 0; i < owner.macroKeys.size(); i++) {
                    if (owner.macroKeys.get(i).getOrgId() != 22) {
                        setCount++;
                        lastStepCount = owner.macroKeys.get(i).getMacroKeysItemsList().size();
                    }
                }
                boolean onlyOneMacroNoSteps =
                        owner.hasMacros() &&
                                setCount == 1 &&
                                lastStepCount == 0;

                if (onlyOneMacroNoSteps) {
                    owner.showTip(owner.addStepButton, 10, owner.getString(R.string.macro_add_key));
                }
            }
                }
        }

        // Runs for every outcome, including refused keys, so the UI always refreshes and
        // keySelDialog always closes.
        MacroKeyFragment.updateUi(owner);
        owner.keySelDialog.dismiss();
    }
}
