/*
 * Handles a tap in the primary key list. It makes that row the only selection across the three key
 * adapters, shows emptyLayout in place of contentLayout, and loads the turbo settings for that key
 * into the turbo panel.
 */
package app.keymap.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PrimaryKeyClickListener implements OnItemClickListener {

    public final KeyMappingFragment host;

    public PrimaryKeyClickListener(KeyMappingFragment host) {

        this.host = host;

    }

    /**
     * A primary-list tap clears the secondary and grid selections, so only one of the three lists
     * is highlighted.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        host.emptyLayout.setVisibility(View.VISIBLE);
        host.contentLayout.setVisibility(View.GONE);
        host.primaryKeyAdapter.selectPosition(position);
        // The other two adapters get -1 while the primary list gets the tapped position.
        host.secondaryKeyAdapter.selectPosition(-1);
        host.gridAdapter.selectPosition(-1);
        // The turbo panel is refreshed for the tapped key's orgId.
        int code = host.primaryKeyAdapter.getData().get(position).getOrgId();
        // mTurboKeys is overwritten with the lookup result, and updateTurboUi receives that same
        // object.
        host.mTurboKeys = host.findTurboKey(code);
        host.updateTurboUi(host.mTurboKeys);
    }
}
