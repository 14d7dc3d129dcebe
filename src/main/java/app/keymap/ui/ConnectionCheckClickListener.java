/*
 * Queues the detect command and toasts a confirmation string when the gamepad connection state is
 * 1; otherwise it only toasts a different string.
 */
package app.keymap.ui;

import android.view.View;

import app.macro.CommandSender;
import toast.ToastUtils;
import com.qx.gamepadspace.activity.MyApplication;

public class ConnectionCheckClickListener implements View.OnClickListener {
    public final StickSettingsFragment fragment;

    public ConnectionCheckClickListener(StickSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only state 1 counts as connected; every other state takes the else branch.
        boolean connected = (MyApplication.bleDevice.getConnectionState() == 1);
        if (connected) {
            CommandSender.queueCommand(CommandSender.detectCommand);
            ToastUtils.show(fragment.getString(2131624073));
        } else {
            ToastUtils.show(fragment.getString(2131623985));
        }
    }
}
