/*
 * Callbacks through which OtaServiceClient hands scan events, status text, notifications, results
 * and errors from the OTA service to the app.
 */
package app.ota;

import android.bluetooth.BluetoothDevice;

public interface OtaCallback {
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
    void onScanFinished();
    void onScanTimeout();
    void onResult(int result);
    void onStatus(String status);
    void onNotify(String txt);
    void onError(String txt, int result);
}
