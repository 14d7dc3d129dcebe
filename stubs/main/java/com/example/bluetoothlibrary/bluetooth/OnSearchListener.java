/*
 * Stand-in for the gamepad maker's own BLE library (com.example.bluetoothlibrary), which is not
 * available to the build: the scan listener of BTBluetooth. Every method is called on the main
 * thread.
 */
package com.example.bluetoothlibrary.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface OnSearchListener {
    void onDiscoveryStart();

    void onDiscoveryStop();

    void onDeviceSearchOutTime();

    void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);
}
