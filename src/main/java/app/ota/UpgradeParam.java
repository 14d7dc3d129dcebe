/*
 * Pairs a file path with the target Bluetooth device for an upgrade. toString reads the device's
 * name and address, so it throws NullPointerException when bluetoothDevice is null.
 */
package app.ota;

import android.bluetooth.BluetoothDevice;

public class UpgradeParam {
    public String filePath;
    public BluetoothDevice bluetoothDevice;


    public UpgradeParam(String filePath, BluetoothDevice bluetoothDevice) {
        this.filePath = filePath;
        this.bluetoothDevice = bluetoothDevice;
    }


    @Override
    public String toString() {
        return "UpgradeParam{" +
                "filePath='" + filePath + '\'' +
                ", bluetoothDevice.Name =" + bluetoothDevice.getName() +
                ", bluetoothDevice.Address =" + bluetoothDevice.getAddress() +
                '}';
    }
}
