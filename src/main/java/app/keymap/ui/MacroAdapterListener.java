package app.keymap.ui;

import com.qx.gamepadspace.adapter.HongStepV2RvAdapter;
import com.qx.gamepadspace.entitys.MacroKeysItems;

public class MacroAdapterListener implements HongStepV2RvAdapter.OnStepV2ClickListener {
    public final MacroEditFragment host;

    public MacroAdapterListener(MacroEditFragment host) {
        this.host = host;
    }

    @Override
    public void onStepClick(int position) {

        // Same behaviour as tapping a list item: select the step, then show its details.
        host.stepAdapter.selectItem(position);
        MacroKeysItems macroKeysItems = host.stepAdapter.getItem(position);
        host.showStepDetail(macroKeysItems);
    }
}
