/*
 * Lets saveMacros run only if the selected macro key has no steps or its last step holds at least
 * one key; otherwise a toast asks for a key and nothing is saved.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

import toast.ToastUtils;

public class MacroNextClickListener implements View.OnClickListener {

    public final MacroKeyFragment host;

    public MacroNextClickListener(MacroKeyFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        int latestIndex = host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().size() - 1;
        boolean hasStepWithKey = latestIndex == -1
                || host.macroKeys.get(host.selectedKeyIndex).getMacroKeysItemsList().get(latestIndex).getMacroStepKeyList().size() > 0;
        if (!hasStepWithKey) {
            ToastUtils.show(host.getString(R.string.keypage_macro_last_step_need_key));
            return;
        }
        host.saveMacros();
    }
}
