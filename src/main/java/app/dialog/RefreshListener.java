package app.dialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.LoadPresetsRunnable;
import app.listeners.PresetPopupCallback;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.http.HttpRepository;

/**
 * Pull-to-refresh of the preset dialog: asks the server for the official presets again (their
 * reply fills the dialog) and reads the saved presets anew from the database. owner.listener must
 * be a PresetPopupCallback.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PresetDialog owner;
    public RefreshListener(PresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        MainActivity activity = ((PresetPopupCallback) owner.listener).activity;
        // The request empties the held official list: the dialog shows it empty until the reply.
        activity.requestConfigList();
        owner.setSettings(HttpRepository.INSTANCE.settings);
        // LoadPresetsRunnable queries on its own thread and fills customAdapter on the UI thread.
        new Thread(new LoadPresetsRunnable(activity)).start();
        owner.refreshLayout.setRefreshing(false);
    }
}
