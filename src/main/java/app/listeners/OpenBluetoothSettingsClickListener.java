/*
 * Click listener that opens the system Bluetooth settings screen.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.qx.gamepadspace.activity.MainActivity;

public class OpenBluetoothSettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public OpenBluetoothSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // REORDER_TO_FRONT brings an existing settings activity in the task forward instead of
        // starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
