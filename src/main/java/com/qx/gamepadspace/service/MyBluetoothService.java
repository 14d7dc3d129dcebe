/*
 * Runs as a foreground Android service that connects to a Bluetooth LE device over GATT, prepares
 * the link and sends queued commands to it. Static fields (gatt, bluetoothAdapter, scannedDevices,
 * ignoredNames, writeThread) and MyApplication.bleDevice hold the shared connection state that the
 * callbacks, the writer thread and the reconnect loop all read and change. connectDevice opens a
 * GATT handle whose events arrive in gattCallback. When services are discovered, a device without
 * the custom service is dropped for the next scanned candidate, while a matching one is marked
 * connected (state 1) and set up by PostConnectTask, which reads device info, subscribes to
 * notifications and queues the connect command. A disconnect tears the handle down and restarts a
 * loop that every 2 s re-acquires the adapter until state 1 is reached again.
 */
package com.qx.gamepadspace.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import bluetooth.MainHandler;
import bluetooth.ProfileListener;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.ComBean;
import app.macro.CommandSender;
import app.macro.MacroKeyUtils;
import app.macro.ProtocolConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most state is static, so it outlives a single service object; onCreate replaces the writer
 * thread and reuses eventHandler when they already exist.
 */
public class MyBluetoothService extends Service {
    /**
     * Standard Device Information characteristics: 2a26 is the firmware revision string and 2a29
     * the manufacturer name string, both under service 180a below.
     */
    public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID manufacturerNameUuid = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    /**
     * Null means not ready: the writer thread and every GATT helper here bail out on it. In this
     * class only the reconnect loop assigns it, and only stopReconnectLoop clears it.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * The one live connection handle. connectDevice replaces it, and onServicesDiscovered or
     * stopReconnectLoop close it and set it to null.
     */
    public static BluetoothGatt gatt = null;
    public static MyBluetoothService instance;
    public static BluetoothProfile profile;
    /**
     * Candidates that onServicesDiscovered tries, in list order, after the current device is
     * rejected; this class only reads the list.
     */
    public static List<BluetoothDevice> scannedDevices;
    public static CommandWriter writeThread;
    public Context context;
    public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the device to send notifications.
     */
    public static final UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Custom service with a write characteristic for commands and a notify characteristic whose
     * data goes to KeySettingManager.
     */
    public static final UUID writeCharUuid = UUID.fromString("95990002-1111-6666-8888-0123456789AB");
    public static final UUID serviceUuid = UUID.fromString("95990001-1111-6666-8888-0123456789AB");
    public static final UUID notifyCharUuid = UUID.fromString("95990003-1111-6666-8888-0123456789AB");
    /**
     * Names of devices that lacked the custom service; the retry loop skips these, ignoring case.
     * This class never clears it, and the same name can be added more than once.
     */
    public static final ArrayList<String> ignoredNames = new ArrayList<>();
    /**
     * Keeps the reconnect loop alive. startReconnectLoop sets it; it is cleared once the custom
     * service is found and in onDestroy.
     */
    public boolean running = false;
    public Thread monitorThread = null;
    /**
     * Created once in onCreate as a MainHandler on the main looper; the connected state is passed
     * to it as message 202201.
     */
    public static Handler eventHandler = null;
    /**
     * Guards CommandWriter.commandQueue. LinkedList is not thread-safe, so anything that adds
     * to the queue must hold this lock too, and then notify on it to wake the writer.
     */
    public final Lock queueLock = new ReentrantLock();
    /**
     * Shared by every connection made through connectDevice, including the retries to other
     * scanned devices.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // 2 is BluetoothProfile.STATE_CONNECTED. The follow-up is left to eventHandler 100 ms
            // later, and a disconnect before then removes that message.
            if (newState == 2) {
                Handler handler = MyBluetoothService.eventHandler;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(202201, 100L);
                    return;
                }
                return;
            }
            // 0 is STATE_DISCONNECTED. stopReconnectLoop closes the old handle and nulls the
            // adapter before startReconnectLoop sets running again, so the loop starts from a
            // clean state. The fresh BleDevice resets the connection state, so the loop keeps
            // retrying.
            if (newState == 0) {
                MyBluetoothService.eventHandler.removeMessages(202201);
                MyBluetoothService.this.stopReconnectLoop();
                MyBluetoothService.this.startReconnectLoop();
                MyApplication.bleDevice = new BleDevice();
                KeySettingManager.INSTANCE.reset();
                KeySettingManager.handler.sendEmptyMessageDelayed(202203, 50L);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only GATT_SUCCESS (0) is handled; a failed discovery leaves the handle open and
            // changes nothing.
            if (status == 0) {
                Iterator<BluetoothGattService> it = gatt.getServices().iterator();
                boolean z = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    // UUID.toString returns lowercase hex, and serviceUuid is also lowercased, so
                    // the uppercase letters in the constant still match.
                    if (it.next().getUuid().toString().equals(MyBluetoothService.serviceUuid.toString().toLowerCase())) {
                        z = true;
                        break;
                    }
                }
                if (!z) {
                    Log.i("my_tag", "----   找不到匹配设备");
                    // The whole name is rejected, not just this device, so other devices with the
                    // same name are skipped too.
                    MyBluetoothService.ignoredNames.add(MyApplication.bleDevice.getBleName());
                    // Try the next scanned device whose name has not been rejected yet.
                    for (BluetoothDevice scannedDevice : MyBluetoothService.scannedDevices) {
                        // Checked for every candidate, so once some connection reaches state 1 the
                        // search stops trying others.
                        if (MyApplication.bleDevice.getConnectionState() != 1) {
                            ArrayList<String> names = MyBluetoothService.ignoredNames;
                            String name = scannedDevice.getName();
                            boolean ignored = false;
                            for (int index = 0; index < names.size(); index++) {
                                // A device with a null name is never skipped here, and a null
                                // entry in names matches nothing.
                                if (name != null && name.equalsIgnoreCase(names.get(index))) {
                                    ignored = true;
                                    break;
                                }
                            }
                            // Example: with scannedDevices [A "Pad", B "Pad", C "Other"] and A
                            // rejected, "Pad" is added, B is skipped by name and C gets connected.
                            if (!ignored) {
                                // Closed and cleared before connectDevice assigns the new handle.
                                gatt.close();
                                MyBluetoothService.gatt = null;
                                MyBluetoothService.connectDevice(MyBluetoothService.this, scannedDevice);
                                return;
                            }
                        }
                    }
                    // When every candidate is ignored, the rejected handle stays open and no
                    // further attempt is made from here.
                    return;
                }
                if (MyBluetoothService.gatt != null) {
                    // Requests a 250-byte MTU; the result comes back in onMtuChanged.
                    MyBluetoothService.gatt.requestMtu(250);
                }
                // Stops the reconnect loop at its next wake-up, because a matching device is now
                // up.
                MyBluetoothService.this.running = false;
                // State 1 is what the reconnect loop and the candidate search treat as connected.
                MyApplication.bleDevice.setConnectionState(1);
                // Runs on its own thread because the setup sequence sleeps between its GATT
                // requests.
                new Thread(new PostConnectTask()).start();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getUuid().equals(MyBluetoothService.notifyCharUuid)) {
                byte[] value = characteristic.getValue();
                // Only notifications from the notify characteristic are passed on, as raw bytes,
                // to KeySettingManager.
                KeySettingManager.INSTANCE.onNotifyData(value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String str;
            // Only a successful manufacturer-name read is handled here; a firmware revision read
            // passes through with no effect.
            if (status == 0 && !MyBluetoothService.firmwareRevisionUuid.equals(characteristic.getUuid()) && MyBluetoothService.manufacturerNameUuid.equals(characteristic.getUuid())) {
                MyApplication.bleDevice.setFactoryName(characteristic.getStringValue(0));
                MyApplication.bleDevice.getFactoryName();
                BleDevice bleDevice = MyApplication.bleDevice;
                String factoryName = bleDevice.getFactoryName();
                // A null manufacturer name throws NullPointerException on this callback thread,
                // and no model code is set.
                Objects.requireNonNull(factoryName);
                // Map the reported manufacturer name to a model code; other names fall back to "759".
                char c = 65535;
                // A switch on a String compiles to hashCode cases; each case checks equals as
                // well, so a hash collision cannot pick a wrong name. c stays 65535 when nothing
                // matches.
                switch (factoryName.hashCode()) {
                    case -1495348619:
                        if (factoryName.equals("SWSemiconductor")) {
                            c = 0;
                            break;
                        }
                        break;
                    case -334110700:
                        if (factoryName.equals("ShanWan BM-734")) {
                            c = 1;
                            break;
                        }
                        break;
                    case -334110609:
                        if (factoryName.equals("ShanWan BM-762")) {
                            c = 2;
                            break;
                        }
                        break;
                    case -334110608:
                        if (factoryName.equals("ShanWan BM-763")) {
                            c = 3;
                            break;
                        }
                        break;
                    case -334110607:
                        if (factoryName.equals("ShanWan BM-764")) {
                            c = 4;
                            break;
                        }
                        break;
                    case -334110606:
                        if (factoryName.equals("ShanWan BM-765")) {
                            c = 5;
                            break;
                        }
                        break;
                    case -334110605:
                        if (factoryName.equals("ShanWan BM-766")) {
                            c = 6;
                            break;
                        }
                        break;
                    case -334110604:
                        if (factoryName.equals("ShanWan BM-767")) {
                            c = 7;
                            break;
                        }
                        break;
                    case -334110603:
                        if (factoryName.equals("ShanWan BM-768")) {
                            c = '\b';
                            break;
                        }
                        break;
                    case -334110602:
                        if (factoryName.equals("ShanWan BM-769")) {
                            c = '\t';
                            break;
                        }
                        break;
                    case -334110580:
                        if (factoryName.equals("ShanWan BM-770")) {
                            c = '\n';
                            break;
                        }
                        break;
                    case 1330800503:
                        if (factoryName.equals("ShanWanSemiconductor")) {
                            c = 11;
                            break;
                        }
                        break;
                }
                // Example: a name ending in "-766" sets c = 6 and gives "766". The two names
                // mapped to 0 and 11 have no case here, so they, like unknown names, get "759".
                switch (c) {
                    case 1:
                        str = "734";
                        break;
                    case 2:
                        str = "762";
                        break;
                    case 3:
                        str = "763";
                        break;
                    case 4:
                        str = "764";
                        break;
                    case 5:
                        str = "765";
                        break;
                    case 6:
                        str = "766";
                        break;
                    case 7:
                        str = "767";
                        break;
                    case '\b':
                        str = "768";
                        break;
                    case '\t':
                        str = "769";
                        break;
                    case '\n':
                        str = "770";
                        break;
                    default:
                        str = "759";
                        break;
                }
                // Set on the same BleDevice read at the start, even if MyApplication.bleDevice was
                // replaced in the meantime.
                bleDevice.setDeviceParam(str);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String sentHex = MacroKeyUtils.bytesToSpacedHex(characteristic.getValue()).trim();
            if (!sentHex.equals("10 04 07 03") && !sentHex.equals("10 04 07 02")) {
                int length = characteristic.getValue().length;
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == 0) {
                // 3 bytes of each ATT packet are header, so the stored value is the usable payload
                // size: a granted 250 is stored as 247.
                MyApplication.bleDevice.setMtu(mtu - 3);
            }
        }
    };

    
    /**
     * Single writer thread. It drains commandQueue and writes each command while holding the
     * MyBluetoothService class lock, so these writes never overlap. An interrupt ends it, even
     * during one of its sleeps.
     */
    public class CommandWriter extends Thread {
        /**
         * FIFO of pending commands, drained one at a time by run; accessed only under queueLock.
         */
        public final Queue<ComBean> commandQueue = new LinkedList();

        public CommandWriter(MainHandler handler) {
        }

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                // Polls while holding the lock and releases it before any wait, so producers are
                // not blocked while a write is in progress.
                MyBluetoothService.this.queueLock.lock();
                ComBean nextCommand = this.commandQueue.poll();
                MyBluetoothService.this.queueLock.unlock();
                // An empty queue waits on queueLock until CommandSender.queueCommand notifies it.
                synchronized (MyBluetoothService.this.queueLock) {
                    try {
                        if (nextCommand == null && this.commandQueue.isEmpty()) {
                            MyBluetoothService.this.queueLock.wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // A null command after waking just loops back to poll again.
                if (nextCommand != null) {
                    UUID serviceUuid = nextCommand.getServiceUuid();
                    UUID characterUuid = nextCommand.getCharacterUuid();
                    byte[] bleCmd = nextCommand.getBleCmd();
                    synchronized (MyBluetoothService.class) {
                        // With no adapter or no handle, the polled command is dropped, not queued
                        // again.
                        if (MyBluetoothService.bluetoothAdapter != null) {
                            if (MyBluetoothService.gatt != null) {
                                // Wait up to 2 s while the GATT stack reports a pending operation.
                                long j = 2000;
                                long waitStart = System.currentTimeMillis();
                                // Example: checked every 100 ms, this gives about 20 checks; after
                                // 2 s the write goes ahead even if the stack still reports busy.
                                while (System.currentTimeMillis() - waitStart < j) {
                                    BluetoothGatt bluetoothGatt = MyBluetoothService.gatt;
                                    boolean deviceBusy = false;
                                    try {
                                        Object obj = Boolean.TRUE;
                                        // If the handle turns null, obj stays TRUE, so it counts
                                        // as busy and the loop keeps waiting. If the field cannot
                                        // be found or read, deviceBusy stays false and the write
                                        // goes ahead at once.
                                        if (bluetoothGatt != null) {
                                            Field declaredField = bluetoothGatt.getClass().getDeclaredField("mDeviceBusy");
                                            declaredField.setAccessible(true);
                                            obj = declaredField.get(bluetoothGatt);
                                        }
                                        deviceBusy = ((Boolean) obj).booleanValue();
                                    } catch (IllegalAccessException e2) {
                                    } catch (NoSuchFieldException e3) {
                                    }
                                    if (!deviceBusy) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(100L);
                                    } catch (InterruptedException sleepInterrupted) {
                                        sleepInterrupted.printStackTrace();
                                        return;
                                    }
                                }
                                // Only the exact 3-byte command 0x10 0x03 0x02 gets an extra 30 ms
                                // pause before it is written.
                                if (bleCmd.length == 3 && bleCmd[0] == 16 && bleCmd[1] == 3 && bleCmd[2] == 2) {
                                    try {
                                        Thread.sleep(30L);
                                    } catch (InterruptedException sleepInterrupted) {
                                        sleepInterrupted.printStackTrace();
                                        return;
                                    }
                                }
                                // Checked again because stopReconnectLoop does not take the class
                                // lock and may null the adapter or handle during the sleeps above.
                                if (MyBluetoothService.bluetoothAdapter != null && MyBluetoothService.gatt != null) {
                                    BluetoothGattService service = MyBluetoothService.gatt.getService(serviceUuid);
                                    // A handle without the target service or characteristic drops
                                    // the command without any retry.
                                    if (service == null) {
                                    } else {
                                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characterUuid);
                                        if (characteristic == null) {
                                        } else {
                                            characteristic.setValue(bleCmd);
                                            // 1 is WRITE_TYPE_NO_RESPONSE.
                                            characteristic.setWriteType(1);
                                            if (MyBluetoothService.bluetoothAdapter != null && MyBluetoothService.gatt != null) {
                                                // Up to three attempts, 20 ms apart, each refreshing
                                                // the value and write type first. The result of the
                                                // third attempt is not checked, so a command still
                                                // refused then is lost.
                                                boolean writeAccepted = MyBluetoothService.gatt.writeCharacteristic(characteristic);
                                                if (!writeAccepted) {
                                                    try {
                                                        Thread.sleep(20L);
                                                    } catch (InterruptedException sleepInterrupted) {
                                                        sleepInterrupted.printStackTrace();
                                                        return;
                                                    }
                                                    characteristic.setValue(bleCmd);
                                                    characteristic.setWriteType(1);
                                                    if (MyBluetoothService.bluetoothAdapter == null) {
                                                        // continue leaves the synchronized block, releasing
                                                        // the class lock, and moves on to the next command,
                                                        // dropping this one.
                                                        continue;
                                                    }
                                                    BluetoothGatt retryGatt = MyBluetoothService.gatt;
                                                    if (retryGatt == null) {
                                                        continue;
                                                    }
                                                    writeAccepted = retryGatt.writeCharacteristic(characteristic);
                                                }
                                                if (!writeAccepted) {
                                                    try {
                                                        Thread.sleep(20L);
                                                    } catch (InterruptedException sleepInterrupted) {
                                                        sleepInterrupted.printStackTrace();
                                                        return;
                                                    }
                                                    characteristic.setValue(bleCmd);
                                                    characteristic.setWriteType(1);
                                                    if (MyBluetoothService.bluetoothAdapter != null && MyBluetoothService.gatt != null) {
                                                        MyBluetoothService.gatt.writeCharacteristic(characteristic);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Setup run once per matching connection: it reads the firmware revision, reads the
     * manufacturer name, subscribes to the notify characteristic and then queues the connect
     * command. The sleeps keep these GATT requests apart in time.
     */
    public static class PostConnectTask implements Runnable {
        @Override
        public void run() {
            // Waits 200 ms before the first request. The firmware revision read is requested, but
            // its reply has no effect in onCharacteristicRead.
            SystemClock.sleep(200L);
            if (MyBluetoothService.bluetoothAdapter != null && MyBluetoothService.gatt != null) {
                BluetoothGattService service = MyBluetoothService.gatt.getService(MyBluetoothService.deviceInfoServiceUuid);
                if (service == null) {
                    int i = ProtocolConstants.defaultValue;
                } else {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(MyBluetoothService.firmwareRevisionUuid);
                    if (characteristic == null) {
                        int i2 = ProtocolConstants.defaultValue;
                    } else {
                        MyBluetoothService.gatt.readCharacteristic(characteristic);
                    }
                }
            } else {
                int i3 = ProtocolConstants.defaultValue;
            }
            SystemClock.sleep(100L);
            // Up to three attempts, 100 ms apart, each made only while readCharacteristic keeps
            // returning false. A successful reply sets the model code in onCharacteristicRead.
            boolean nameRead = MyBluetoothService.readManufacturerName();
            SystemClock.sleep(100L);
            if (!nameRead) {
                nameRead = MyBluetoothService.readManufacturerName();
            }
            SystemClock.sleep(100L);
            if (!nameRead) {
                MyBluetoothService.readManufacturerName();
            }
            SystemClock.sleep(100L);
            UUID uuid = MyBluetoothService.serviceUuid;
            UUID characteristicUuid = MyBluetoothService.notifyCharUuid;
            // Up to four subscription attempts, 20 ms apart, each made only while the previous one
            // returned false.
            boolean subscribed = MyBluetoothService.setNotification(uuid, characteristicUuid, true);
            SystemClock.sleep(20L);
            if (!subscribed) {
                subscribed = MyBluetoothService.setNotification(uuid, characteristicUuid, true);
            }
            SystemClock.sleep(20L);
            if (!subscribed) {
                subscribed = MyBluetoothService.setNotification(uuid, characteristicUuid, true);
            }
            SystemClock.sleep(20L);
            if (!subscribed) {
                MyBluetoothService.setNotification(uuid, characteristicUuid, true);
            }
            // Queued whatever the subscription outcome, so the device gets the connect command
            // even if notifications could not be enabled.
            CommandSender.queueCommand(CommandSender.connectCommand);
        }
    }

    /**
     * Returns true only when the read request was started; the value itself arrives later in
     * onCharacteristicRead.
     */
    public static boolean readManufacturerName() {
        if (bluetoothAdapter != null && gatt != null) {
            BluetoothGattService service = gatt.getService(deviceInfoServiceUuid);
            if (service == null) {
                return false;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(manufacturerNameUuid);
            if (characteristic == null) {
                return false;
            }
            return gatt.readCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * Subscribes to characteristicUuid in service uuid. The descriptor always receives
     * ENABLE_NOTIFICATION_VALUE; z only affects the local setCharacteristicNotification call.
     * Returns false if any piece is missing, otherwise the writeDescriptor result.
     */
    public static boolean setNotification(UUID uuid, UUID characteristicUuid, boolean z) {
        BluetoothAdapter currentAdapter = bluetoothAdapter;
        if (currentAdapter == null || gatt == null) {
            Objects.toString(currentAdapter);
            Objects.toString(gatt);
            return false;
        }
        BluetoothGattService service = gatt.getService(uuid);
        if (service == null) {
            Objects.toString(service);
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            Objects.toString(characteristic);
            return false;
        }
        // Enables local delivery to onCharacteristicChanged; the descriptor write below is what
        // asks the device to send notifications.
        gatt.setCharacteristicNotification(characteristic, z);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(cccdUuid);
        if (descriptor == null) {
            characteristic.toString();
            return false;
        }
        boolean value = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // setValue is checked first, so writeDescriptor is only tried when the local value was
        // stored.
        return value && gatt.writeDescriptor(descriptor);
    }

    /**
     * Opens a GATT connection with autoConnect false over transport 2 (LE) and records the device
     * on MyApplication.bleDevice. It does not close an earlier handle; onServicesDiscovered closes
     * it first. Returns false when there is no adapter or connectGatt gives null, and throws if
     * myBluetoothService is null.
     */
    public static boolean connectDevice(MyBluetoothService myBluetoothService, BluetoothDevice bluetoothDevice) {
        Objects.requireNonNull(myBluetoothService);
        if (bluetoothAdapter == null) {
            return false;
        }
        gatt = bluetoothDevice.connectGatt(myBluetoothService, false, myBluetoothService.gattCallback, 2);
        // The name may be null; such a device can never be matched by ignoredNames.
        MyApplication.bleDevice.setBleName(bluetoothDevice.getName());
        MyApplication.bleDevice.setMacAddress(bluetoothDevice.getAddress());
        MyApplication.bleDevice.setCurrDevice(bluetoothDevice);
        return gatt != null;
    }

    /**
     * Sets running even when the thread is still alive, so a sleeping loop just carries on. Only
     * one monitor thread is started at a time.
     */
    public void startReconnectLoop() {
        this.running = true;
        Thread thread = this.monitorThread;
        if (thread == null || !thread.isAlive()) {
            Thread monitorLoop = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (MyBluetoothService.this.running) {
                        // Each pass waits 2 s and then checks running again, so clearing it ends
                        // the thread within one pass.
                        SystemClock.sleep(2000L);
                        if (!MyBluetoothService.this.running) {
                            return;
                        }
                        // Does nothing while state is 1; otherwise it fetches the default adapter
                        // again on every pass.
                        if (MyApplication.bleDevice.getConnectionState() != 1) {
                            MyBluetoothService myBluetoothService = MyBluetoothService.this;
                            Objects.requireNonNull(myBluetoothService);
                            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                            MyBluetoothService.bluetoothAdapter = defaultAdapter;
                            if (defaultAdapter != null) {
                                // A disabled adapter only gets an enable request, and the next
                                // pass tries again. An enabled adapter gets a profile proxy
                                // request for profile 4, handled by ProfileListener.
                                if (!defaultAdapter.isEnabled()) {
                                    MyBluetoothService.bluetoothAdapter.isEnabled();
                                    MyBluetoothService.bluetoothAdapter.enable();
                                } else {
                                    MyBluetoothService.bluetoothAdapter.getProfileProxy(myBluetoothService.context, new ProfileListener(myBluetoothService), 4);
                                }
                            }
                        }
                    }
                }
            });
            this.monitorThread = monitorLoop;
            monitorLoop.start();
        }
    }

    /**
     * Disconnects and closes the current handle and clears both handle and adapter. It returns
     * early if either is null, and it neither clears running nor stops the monitor thread.
     */
    public void stopReconnectLoop() {
        if (bluetoothAdapter == null) {
            return;
        }
        BluetoothGatt bluetoothGatt = gatt;
        if (bluetoothGatt == null) {
            return;
        }
        // disconnect comes before close; once the handle is closed its callbacks stop and it
        // cannot be used again.
        bluetoothGatt.disconnect();
        gatt.close();
        gatt = null;
        bluetoothAdapter = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is START_STICKY, asking the system to recreate the service if it is killed.
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.context = this;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 1 is IMPORTANCE_MIN. On API 26 and up the channel must exist before the
            // notification below is posted.
            notificationManager.createNotificationChannel(new NotificationChannel("channelId", "channelName", 1));
        }
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(2131558449);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("channelId");
        }
        // Posts the notification with id 1 and keeps the service in the foreground.
        startForeground(1, builder.build());
        // Kept across service instances, so messages already queued on an older handler stay
        // valid.
        if (eventHandler == null) {
            eventHandler = new MainHandler(this, getMainLooper());
        }
        CommandWriter oldWriter = writeThread;
        if (oldWriter != null) {
            // The old writer is interrupted so only one thread drains commands. Commands still in
            // its queue are not moved to the new writer.
            oldWriter.interrupt();
            writeThread = null;
        }
        CommandWriter newWriter = new CommandWriter(null);
        writeThread = newWriter;
        newWriter.start();
        // Starts trying to connect right away unless a device is already in state 1.
        if (MyApplication.bleDevice.getConnectionState() != 1) {
            startReconnectLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommandWriter oldWriter = writeThread;
        if (oldWriter != null) {
            // Interrupting ends the writer during a wait or sleep; a write already under way
            // finishes first.
            oldWriter.interrupt();
            writeThread = null;
        }
        // Left unstarted, so no writer outlives the service; what is queued after this is not sent.
        CommandWriter newWriter = new CommandWriter(null);
        writeThread = newWriter;
        BluetoothAdapter currentAdapter = bluetoothAdapter;
        if (currentAdapter != null) {
            // Releases the profile proxy stored in profile, using the same profile id 4 that the
            // reconnect loop requested.
            currentAdapter.closeProfileProxy(4, profile);
        }
        stopForeground(true);
        // Ends the monitor thread after its current pass.
        this.running = false;
        stopReconnectLoop();
        // A fresh BleDevice resets the connection state, so a later onCreate starts the reconnect
        // loop again.
        MyApplication.bleDevice = new BleDevice();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
