package com.qx.gamepadspace.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * Singleton state for BLE scanning. stopScanRunnable ends a scan after a delay; a manual stopScan
 * also cancels it, so no delayed stop stays pending.
 */
public enum AbnormalUpdateManager {
    INSTANCE;

    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean isActive;
    public boolean isScanning;
    /**
     * Set while a pad found in rescue (bootloader) mode is being looked up; the firmware info
     * reply clears it.
     */
    public boolean isUpdating;
    /**
     * Set when the firmware info for a pad in rescue mode arrived: the upgrade screen may then
     * run without a normal connection and uses device.
     */
    public boolean updateRequired;
    public StateListener listener;
    public BluetoothLeScanner scanner;
    public boolean scanRequested = false;
    public ScanCallback scanCallback;
    public Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            AbnormalUpdateManager.this.stopScan();
            if (AbnormalUpdateManager.this.listener != null) {
                Objects.requireNonNull(AbnormalUpdateManager.this.listener);
            }
        }
    };

    public interface StateListener {
    }

    public static String toHex(byte b) {
        // Masking with 255 maps negative bytes into 0..255, so (byte) -1 gives "ff". Values below
        // 0x10 give one digit and get a leading "0".
        String hexString = Integer.toHexString(b & 255);
        return hexString.length() < 2 ? "0" + hexString : hexString;
    }

    public static boolean checkPair(String str, String str2) {
        // True only for exactly "1" and "42"; a null str throws.
        return str.equals("1") && str2.equals("42");
    }

    /**
     * Takes over the pad found by the scan: the scan ends and the manager counts as connecting
     * (isActive). The upgrade screen connects to device itself.
     */
    public void connectDevice() {
        stopScan();
        this.isActive = true;
    }

    public void stopScan() {
        if (this.scanner != null) {
            this.isActive = false;
            this.scanner.stopScan(this.scanCallback);
            this.isScanning = false;
            this.handler.removeCallbacks(this.stopScanRunnable);
        }
    }
}
