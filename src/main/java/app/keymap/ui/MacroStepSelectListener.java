/*
 * On a step tap, marks that position as selected in the step adapter, then shows the adapter's
 * item at the same position in the host's detail panel.
 */
package app.keymap.ui;

import com.qx.gamepadspace.adapter.HongStepRvAdapter;
import com.qx.gamepadspace.entitys.MacroKeysItems;

public class MacroStepSelectListener implements HongStepRvAdapter.OnStepClickListener {

    public final MacroKeyFragment host;

    public MacroStepSelectListener(MacroKeyFragment host) {

        this.host = host;

    }

    @Override
    public void onMacroStepSelected(int position) {

        host.stepAdapter.selectItem(position);
        MacroKeysItems selectedItem = host.stepAdapter.getItem(position);
        host.showStepDetail(selectedItem);
    }
}
