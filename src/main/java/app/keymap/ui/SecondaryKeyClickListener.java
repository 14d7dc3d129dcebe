/*
 * Handles a tap in the secondary key list. It makes that row the only selection across the three
 * key adapters, shows emptyLayout in place of contentLayout, and loads the turbo settings for that
 * key into the turbo panel.
 */
package app.keymap.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SecondaryKeyClickListener implements OnItemClickListener {

    public final KeyMappingFragment host;

    public SecondaryKeyClickListener(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A secondary-list tap clears the primary and grid selections, so only one list is
        // highlighted.
        host.emptyLayout.setVisibility(View.VISIBLE);
        host.contentLayout.setVisibility(View.GONE);
        host.primaryKeyAdapter.selectPosition(-1);
        // Only this adapter gets the tapped position; the primary list and the grid are both given
        // -1.
        host.secondaryKeyAdapter.selectPosition(position);
        host.gridAdapter.selectPosition(-1);
        // The turbo panel is refreshed for the tapped key's orgId.
        int code = host.secondaryKeyAdapter.getData().get(position).getOrgId();
        // mTurboKeys is overwritten with the lookup result, and updateTurboUi is handed that same
        // object.
        host.mTurboKeys = host.findTurboKey(code);
        host.updateTurboUi(host.mTurboKeys);
    }
}
