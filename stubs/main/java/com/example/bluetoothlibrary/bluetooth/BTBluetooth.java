/*
 * Stand-in for the gamepad maker's own BLE library (com.example.bluetoothlibrary), which is not
 * available to the build. It does the library's work with android.bluetooth: an LE scan, one GATT
 * connection (service / write characteristic / notify characteristic given by UUID, notifications
 * enabled through the CCCD 0x2902), writes, MTU requests and disconnects. All listener calls are
 * posted to the main thread.
 */
package com.example.bluetoothlibrary.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

@SuppressLint("MissingPermission")
public class BTBluetooth {

    private static final String TAG = "BTBluetooth";
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BTBluetooth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean isBle;
    private BluetoothAdapter adapter;

    private OnSearchListener searchListener;
    private ScanCallback scanCallback;
    private BluetoothLeScanner scanner;

    private OnConnectListener connectListener;
    private BluetoothGatt gatt;
    private UUID serviceUuid;
    private UUID writeUuid;
    private UUID notifyUuid;
    private BluetoothGattCharacteristic writeCharacteristic;
    /** True once the services are found and notifications are on. */
    private boolean connected;

    public static synchronized BTBluetooth getInstance() {
        if (instance == null) {
            instance = new BTBluetooth();
        }
        return instance;
    }

    public void init(Context context, boolean isBle) {
        this.context = context.getApplicationContext();
        this.isBle = isBle;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    private final Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (searchListener != null) {
                searchListener.onDeviceSearchOutTime();
            }
        }
    };

    public void discoveryDevice(OnSearchListener listener, int timeoutMillis) {
        stopScan();
        searchListener = listener;
        scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            Log.e(TAG, "discoveryDevice(): no LE scanner");
            mainHandler.post(listener::onDiscoveryStop);
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                mainHandler.post(() -> {
                    if (searchListener != null) {
                        searchListener.onDeviceFound(result.getDevice(), result.getRssi(), record);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.e(TAG, "onScanFailed(): errorCode = " + errorCode);
                mainHandler.post(() -> stopDiscoveryDevice());
            }
        };
        scanner.startScan(scanCallback);
        listener.onDiscoveryStart();
        mainHandler.postDelayed(searchTimeoutTask, timeoutMillis);
    }

    public void stopDiscoveryDevice() {
        if (stopScan() && searchListener != null) {
            searchListener.onDiscoveryStop();
        }
    }

    /** Stops a running scan; true if one was running. */
    private boolean stopScan() {
        mainHandler.removeCallbacks(searchTimeoutTask);
        if (scanCallback == null) {
            return false;
        }
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        return true;
    }

    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            connectFailed("connect time out", -1);
        }
    };

    public void connectBLEDevice(String serviceUuid, String writeUuid, String notifyUuid,
                                 BluetoothDevice device, int timeoutMillis, OnConnectListener listener) {
        closeGatt();
        this.connectListener = listener;
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.writeUuid = UUID.fromString(writeUuid);
        this.notifyUuid = UUID.fromString(notifyUuid);
        listener.onStartConnect();
        mainHandler.postDelayed(connectTimeoutTask, timeoutMillis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }
        if (gatt == null) {
            mainHandler.post(() -> connectFailed("connectGatt failed", -1));
        }
    }

    public boolean sendData(byte[] data) {
        if (!connected || gatt == null || writeCharacteristic == null) {
            Log.e(TAG, "sendData(): not connected");
            return false;
        }
        writeCharacteristic.setValue(data);
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    public boolean setMtuValue(int mtu) {
        if (gatt == null) {
            return false;
        }
        return gatt.requestMtu(mtu);
    }

    /** Drops the link; the listener hears onDisConnectSuccess afterwards. */
    public void disConnectDevice() {
        mainHandler.removeCallbacks(connectTimeoutTask);
        if (gatt == null) {
            return;
        }
        closeGatt();
        OnConnectListener listener = connectListener;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDisConnectSuccess(BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    private void closeGatt() {
        connected = false;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /** Failure while connecting (before onConnectSuccess). */
    private void connectFailed(String errorMsg, int status) {
        mainHandler.removeCallbacks(connectTimeoutTask);
        if (connected) {
            return;
        }
        closeGatt();
        if (connectListener != null) {
            connectListener.onConnectFailure(errorMsg, status);
        }
    }

    private void connectDone() {
        mainHandler.removeCallbacks(connectTimeoutTask);
        connected = true;
        if (connectListener != null) {
            connectListener.onConnectSuccess();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mainHandler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        connectFailed("discoverServices failed", status);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (connected) {
                        closeGatt();
                        if (connectListener != null) {
                            connectListener.onDisConnectSuccess(status);
                        }
                    } else {
                        connectFailed("connect failed", status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFailed("discover services failed", status);
                    return;
                }
                BluetoothGattService service = g.getService(serviceUuid);
                BluetoothGattCharacteristic notifyCharacteristic = service != null ? service.getCharacteristic(notifyUuid) : null;
                writeCharacteristic = service != null ? service.getCharacteristic(writeUuid) : null;
                if (writeCharacteristic == null || notifyCharacteristic == null) {
                    connectFailed("service or characteristic not found", status);
                    return;
                }
                g.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor cccd = notifyCharacteristic.getDescriptor(CCCD_UUID);
                if (cccd == null) {
                    connectDone();
                    return;
                }
                boolean indicate = (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                        && (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                cccd.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!g.writeDescriptor(cccd)) {
                    connectFailed("enable notification failed", status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                if (g != gatt || connected || !CCCD_UUID.equals(descriptor.getUuid())) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectDone();
                } else {
                    connectFailed("enable notification failed", status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            mainHandler.post(() -> {
                if (g != gatt || connectListener == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectListener.onSendSuccess(value);
                } else {
                    connectListener.onSendError(value, "write failed, status = " + status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            received(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            received(g, characteristic, value);
        }

        private void received(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] copy = value != null ? value.clone() : null;
            mainHandler.post(() -> {
                if (g != gatt || connectListener == null) {
                    return;
                }
                if (copy == null) {
                    connectListener.onReceiveError("empty notification");
                } else {
                    connectListener.onReceiveSuccess(characteristic, copy);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            mainHandler.post(() -> {
                if (g != gatt || connectListener == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connectListener.onMTUSetSuccess("MTU = " + mtu, mtu);
                } else {
                    connectListener.onMTUSetFailure("request MTU failed, status = " + status);
                }
            });
        }
    };
}
