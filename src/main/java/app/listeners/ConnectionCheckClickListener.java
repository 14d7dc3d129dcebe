/*
 * Handles a click that checks the gamepad link. Unless the shared BLE device reports connection
 * state 1, it shows a connection-error toast. Otherwise it opens a message dialog with the
 * check-connection title and text.
 */
package app.listeners;

import android.view.View;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

import toast.ToastUtils;

public class ConnectionCheckClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public ConnectionCheckClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any state other than 1, including unknown values, counts as not connected here.
        if (MyApplication.bleDevice.getConnectionState() != 1) {
            ToastUtils.show(activity.getString(R.string.connection_error));
        } else {
            MainActivity.showMessageDialog(activity, activity.getString(R.string.check_connection), activity.getString(R.string.ensure_to_connect));
        }
    }
}
