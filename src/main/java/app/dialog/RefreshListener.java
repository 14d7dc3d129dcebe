package app.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.LoadPresetsRunnable;
import app.listeners.PresetPopupCallback;

import com.qx.gamepadspace.http.HttpRepository;

/**
 * Pull-to-refresh of the preset dialog: shows the official presets the app holds again and reads
 * the saved presets anew from the database. owner.listener must be a PresetPopupCallback.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PresetDialog owner;
    public RefreshListener(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.setSettings(HttpRepository.INSTANCE.settings);
        // LoadPresetsRunnable queries on its own thread and fills customAdapter on the UI thread.
        new Thread(new LoadPresetsRunnable(((PresetPopupCallback) owner.listener).activity)).start();
        owner.refreshLayout.setRefreshing(false);
    }
}
