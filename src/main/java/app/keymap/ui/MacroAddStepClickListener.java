/*
 * Appends a new, empty step to the currently selected macro key, then refreshes the step list,
 * selects and scrolls to the new step, and shows its details. Both the host's macroKeys list and
 * selectedKeyIndex are read on every access, so they must stay valid for the whole click.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.MacroKeysItems;

import java.util.ArrayList;

import toast.ToastUtils;

public class MacroAddStepClickListener implements View.OnClickListener {

    public final MacroKeyFragment host;

    public MacroAddStepClickListener(MacroKeyFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        ArrayList<MacroKeysItems> currentList = host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList();
        // A key with no step list yet cannot take steps; the user gets a prompt instead.
        if (currentList == null) {
            ToastUtils.show(host.getString(R.string.keypage_prompt_add_macros));
            return;
        }
        int latestIndex = host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().size() - 1;
        // Visibility is decided from the count before the new step is added: with no earlier steps
        // the clear button is hidden, even though one step will exist afterwards.
        if (latestIndex == -1) {
            host.clearStepButton.setVisibility(View.GONE);
        } else {
            host.clearStepButton.setVisibility(View.VISIBLE);
        }
        // A new step is refused while the last existing step has no keys. An empty list always
        // passes this check.
        boolean hasStepWithKey = latestIndex == -1
                || host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().get(latestIndex).getMacroStepKeyList().size() > 0;
        if (!hasStepWithKey) {
            ToastUtils.show(host.getString(R.string.keypage_macro_last_step_need_key));
            return;
        }
        int newIndex = latestIndex + 1;
        ArrayList<MacroKeysItems> targetList = host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList();
        int orgId = host.macroKeys.get(host.selectedKeyIndex).getOrgId();
        targetList.add(new MacroKeysItems(orgId, new ArrayList<>(), newIndex, 5, 255));
        // When an earlier step exists, its pause time is overwritten with 5 before the new step
        // becomes current.
        if (newIndex > 0) {
            host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().get(latestIndex).setMacroPauseTime(5);
        }
        host.stepAdapter.setStepList(host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList());
        host.stepAdapter.selectItem(newIndex);
        host.stepList.scrollToPosition(newIndex);
        MacroKeysItems newStep = host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().get(newIndex);
        host.showStepDetail(newStep);
        // Once the count reaches the device's max macro points, adding is hidden. With a max of
        // 10, for example, adding the tenth step hides the button.
        if (host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
            host.addStepButton.setVisibility(View.GONE);
        }
    }
}
