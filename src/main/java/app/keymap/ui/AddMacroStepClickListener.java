/*
 * Appends an empty step to the selected macro in the host fragment's macroKeys list, then rebinds
 * the step adapter, selects and scrolls to the new step and shows its details. It refuses with a
 * toast when the selected macro has no step list or when its last step holds no keys. It hides the
 * add button once the step count reaches the connected device's maximum.
 */
package app.keymap.ui;

import android.view.View;

import toast.ToastUtils;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.MacroKeysItems;
import com.qx.gamepadspace.entitys.MacroStepKey;

import java.util.ArrayList;

public class AddMacroStepClickListener implements View.OnClickListener {
    public final MacroEditFragment host;

    public AddMacroStepClickListener(MacroEditFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {



        // bPop gates both refusal checks below; a null step list stops here before anything is
        // read from it.
        boolean bPop = false;
        if (host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList() != null) {
            bPop = true;
        }

        if (!bPop) {
            ToastUtils.show(host.getString(2131624065));
            return;
        }


        // Index of the last existing step, or -1 when the list is empty.
        int stepIndex = host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().size() - 1;

        // Visibility follows whether steps existed before this click, so an empty list hides the
        // delete button here even though a step is appended below.
        if(stepIndex == -1) {
            host.deleteStepButton.setVisibility(View.GONE);
        }else {
            host.deleteStepButton.setVisibility(View.VISIBLE);

        }


        // With no steps, bPop stays true from the null check, so a first step is always allowed;
        // otherwise the last step must hold at least one key, and a last step with 0 keys toasts
        // and returns.
        if (stepIndex != -1) {
            if (host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().get(stepIndex).getMacroStepKeyList().size() > 0) {
                bPop = true;
            } else {
                bPop = false;
            }
        }
        if (!bPop) {
            ToastUtils.show(host.getString(2131623980));
            return;
        }

        // Both branches give one past the last index, so -1 becomes 0 and 2 becomes 3, which is
        // the new step's position after the add.
        if (stepIndex != -1) {
            stepIndex += 1;
        } else {
            stepIndex += 1;
        }
        host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().add(new MacroKeysItems(host.macroKeys.get(host.selectedIndex).getOrgId(), new ArrayList<MacroStepKey>(), stepIndex, 5, 255));
        // When a previous step exists, its pause time is set to 5 now that a step follows it.
        if (stepIndex > 0) {
            host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().get(stepIndex - 1).setMacroPauseTime(5);
        }
        host.stepAdapter.setStepList(host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList());
        host.stepAdapter.selectItem(stepIndex);
        host.stepList.scrollToPosition(stepIndex);

        MacroKeysItems macroKeysItems = host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().get(stepIndex);

        host.showStepDetail(macroKeysItems);


        // The >= check hides the button as soon as the count equals the device limit.
        if (host.macroKeys.get(host.selectedIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {

            host.addStepButton.setVisibility(View.GONE);
        }
    }
}
