package app.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Keeps a reference to the owning PresetDialog and declares no methods of its own.
 */
public class RefreshListener implements SwipeRefreshLayout.h_2 {
    public final PresetDialog owner;
    public RefreshListener(PresetDialog owner) {
        this.owner = owner;
    }
}
