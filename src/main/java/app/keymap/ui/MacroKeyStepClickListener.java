/*
 * Selects a tapped macro step in the macro key fragment's step list and opens that step's details.
 */
package app.keymap.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.entitys.MacroKeysItems;

public class MacroKeyStepClickListener implements OnItemClickListener {

    public final MacroKeyFragment host;

    public MacroKeyStepClickListener(MacroKeyFragment host) {

        this.host = host;

    }

    /**
     * Highlights the tapped step in the adapter and then shows that same item's details.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        host.stepAdapter.selectItem(position);
        // The item is fetched by the click position, not through getSelectedPosition, so the
        // detail always matches the row that was tapped.
        MacroKeysItems selectedItem = host.stepAdapter.getItem(position);
        host.showStepDetail(selectedItem);
    }
}
