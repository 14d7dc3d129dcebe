/*
 * Guards the save button of MacroEditFragment. saveMacros runs unless the selected macro's last
 * step has no keys, in which case a hint toast is shown instead.
 */
package app.keymap.ui;

import android.view.View;

import toast.ToastUtils;
import com.qx.gamepadspace.R;

public class MacroSaveClickListener implements View.OnClickListener {

    public final MacroEditFragment owner;

    public MacroSaveClickListener(MacroEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty step list gives -1 here, which the check below treats as passing.
        int lastIndex = owner.macroKeys
                .get(owner.selectedIndex)
                .getMacroKeysItemsList()
                .size() - 1;

        // 列表为空时不做检查
        boolean hasKeys =
                lastIndex == -1 ||
                        owner.macroKeys
                                .get(owner.selectedIndex)
                                .getMacroKeysItemsList()
                                .get(lastIndex)
                                .getMacroStepKeyList()
                                .size() > 0;

        // Only the last step is checked, so empty steps earlier in the list do not block saving.
        if (!hasKeys) {
            ToastUtils.show(
                    owner.getString(R.string.toast_select_button_hint)
            );
            return;
        }

        owner.saveMacros();
    }
}
