/*
 * Runs each time a profile proxy arrives. It closes the proxy stored before and stores the new
 * one, publishes the new proxy's connected devices on MyBluetoothService, and then picks a device
 * to connect. It connects nothing when the device model reports connection state 1 or a GATT
 * object already exists.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.service.MyBluetoothService;

import java.util.List;

/**
 * Receives the HID host profile proxy (profile 4) asked for by the reconnect loop. The pads
 * connected to the phone become MyBluetoothService.scannedDevices, and the first one whose name
 * has not been rejected is connected over GATT, unless a connection is already under way.
 */
public class ProfileListener implements BluetoothProfile.ServiceListener {
    public final MyBluetoothService service;

    public ProfileListener(MyBluetoothService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // The loop asks for a new proxy on every pass; the one it replaces is closed.
        BluetoothAdapter adapter = MyBluetoothService.bluetoothAdapter;
        // The old proxy is closed only when it differs from the new one, so the same proxy
        // delivered twice is not closed while it is still in use.
        if (MyBluetoothService.profile != null && MyBluetoothService.profile != proxy && adapter != null) {
            adapter.closeProfileProxy(4, MyBluetoothService.profile);
        }
        MyBluetoothService.profile = proxy;
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        MyBluetoothService.scannedDevices = devices;
        // The device list is published before this check, so other code sees the current pads even
        // when no connection is started.
        if (MyApplication.bleDevice.getConnectionState() == 1 || MyBluetoothService.gatt != null) {
            return;
        }
        for (BluetoothDevice device : devices) {
            String name = device.getName();
            boolean ignored = false;
            for (String ignoredName : MyBluetoothService.ignoredNames) {
                // A device with no name is never matched against the ignored names, so it can
                // still be picked.
                if (name != null && name.equalsIgnoreCase(ignoredName)) {
                    ignored = true;
                    break;
                }
            }
            if (!ignored) {
                MyBluetoothService.connectDevice(service, device);
                return;
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // With the field cleared, the next onServiceConnected has no old proxy to close.
        MyBluetoothService.profile = null;
    }
}
