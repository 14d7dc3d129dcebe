/*
 * Closes UpgradeFirmwareActivity when the bound view is clicked, finishing it directly without
 * touching the upgrade state or any open popup.
 */
package app.listeners;

import android.view.View;

import com.qx.gamepadspace.activity.UpgradeFirmwareActivity;

public class UpgradeFirmwareCloseClickListener implements View.OnClickListener {
    public final UpgradeFirmwareActivity activity;

    public UpgradeFirmwareCloseClickListener(UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
