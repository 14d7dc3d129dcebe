/*
 * Handles a tap in the key-mapping grid. It makes that cell the only selection across the three
 * key adapters, swaps contentLayout out for emptyLayout, and loads the turbo settings for the
 * cell's key into the turbo panel.
 */
package app.keymap.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class GridKeyClickListener implements OnItemClickListener {

    public final KeyMappingFragment host;

    public GridKeyClickListener(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A grid tap clears both list selections, so only one of the three is highlighted.
        host.emptyLayout.setVisibility(View.VISIBLE);
        host.contentLayout.setVisibility(View.GONE);
        // The two other lists get -1 while the grid gets the tapped position.
        host.primaryKeyAdapter.selectPosition(-1);
        host.secondaryKeyAdapter.selectPosition(-1);
        host.gridAdapter.selectPosition(position);
        // The turbo panel is refreshed for the tapped grid key's orgId.
        int code = host.gridAdapter.getData().get(position).getOrgId();
        // mTurboKeys is overwritten with the lookup result, and updateTurboUi is handed that same
        // object, so the field and the panel agree.
        host.mTurboKeys = host.findTurboKey(code);
        host.updateTurboUi(host.mTurboKeys);
    }
}
