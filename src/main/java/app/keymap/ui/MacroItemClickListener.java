/*
 * Handles a tap on a step row: it selects that position in the host's step adapter and shows that
 * step's details, the same sequence the step adapter's own click callback runs.
 */
package app.keymap.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.entitys.MacroKeysItems;

public class MacroItemClickListener implements OnItemClickListener {
    public final MacroEditFragment host;

    public MacroItemClickListener(MacroEditFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        // Selection is applied before the item is read, so the list highlight and the detail view
        // refer to the same position.
        host.stepAdapter.selectItem(position);
        MacroKeysItems macroKeysItems = host.stepAdapter.getItem(position);
        host.showStepDetail(macroKeysItems);
    }
}
