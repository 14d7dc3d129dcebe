/*
 * Stand-in for the gamepad maker's own BLE library (com.example.bluetoothlibrary), which is not
 * available to the build: the connection listener of BTBluetooth. Every method is called on the
 * main thread.
 */
package com.example.bluetoothlibrary.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

public interface OnConnectListener {
    void onConnectFailure(String errorMsg, int status);

    void onConnectSuccess();

    void onDisConnectSuccess(int status);

    void onStartConnect();

    void onSendSuccess(byte[] value);

    void onReceiveSuccess(BluetoothGattCharacteristic characteristic, byte[] value);

    void onSendError(byte[] value, String errorMsg);

    void onReceiveError(String errorMsg);

    void onMTUSetSuccess(String successMsg, int mtu);

    void onMTUSetFailure(String errorMsg);
}
