/*
 * Stand-in for the gamepad maker's own BLE library (com.example.bluetoothlibrary), which is not
 * available to the build: a device found by a scan, with its signal strength and raw advertising
 * record.
 */
package com.example.bluetoothlibrary.model;

import android.bluetooth.BluetoothDevice;

public class SearchDevice {
    public BluetoothDevice bluetoothDevice;
    public int rssi;
    public byte[] scanRecord;

    public SearchDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
