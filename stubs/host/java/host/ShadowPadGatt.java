/*
 * Calls are never refused because an earlier one still awaits its callback, unlike Android's
 * BluetoothGatt, which returns false from a read, write or descriptor write while another of its
 * operations is pending.
 */
package host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands for the phone's GATT client talking to the stand-in gamepad (StandInPad.current): each
 * call is answered by the pad through the app's BluetoothGattCallback on the main looper, as the
 * Bluetooth stack answers asynchronously. Once close() has been called nothing more reaches the
 * callback.
 */
@Implements(BluetoothGatt.class)
public class ShadowPadGatt extends ShadowBluetoothGatt {
    @RealObject
    BluetoothGatt realGatt;
    final List<BluetoothGattService> discovered = new ArrayList<>();
    boolean linked;

    /** Runs on the main looper unless this client has been closed by then. */
    void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isClosed() && getGattCallback() != null) {
                task.run();
            }
        });
    }

    void linkUp() {
        post(() -> {
            linked = true;
            getGattCallback().onConnectionStateChange(realGatt, BluetoothGatt.GATT_SUCCESS, 2);
        });
    }

    void drop(int status) {
        post(() -> {
            if (linked) {
                linked = false;
                getGattCallback().onConnectionStateChange(realGatt, status, 0);
            }
        });
    }

    StandInPad pad() {
        StandInPad pad = StandInPad.current;
        return pad != null && linked && (pad.gatt == realGatt || pad.ota.link == realGatt) ? pad : null;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (pad() == null) {
            return false;
        }
        List<BluetoothGattService> services = pad().gattServices;
        post(() -> {
            discovered.clear();
            discovered.addAll(services);
            getGattCallback().onServicesDiscovered(realGatt, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        return new ArrayList<>(discovered);
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService service : getServices()) {
            if (service.getUuid().equals(uuid)) {
                return service;
            }
        }
        return null;
    }

    @Implementation
    @Override
    protected boolean requestMtu(int mtu) {
        if (pad() == null) {
            return false;
        }
        post(() -> getGattCallback().onMtuChanged(realGatt, Math.min(mtu, 247), BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        StandInPad pad = pad();
        if (pad == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        byte[] value = pad.read(characteristic.getUuid());
        post(() -> {
            characteristic.setValue(value);
            getGattCallback().onCharacteristicRead(realGatt, characteristic, value, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    /**
     * The characteristic and enable are ignored here, and notifications depend only on the CCCD
     * write, whereas Android delivers onCharacteristicChanged only for characteristics registered
     * through this call.
     */
    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return pad() != null;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        StandInPad pad = pad();
        if (pad == null) {
            return false;
        }
        byte[] value = descriptor.getValue().clone();
        post(() -> {
            if (descriptor.getCharacteristic().getUuid().equals(StandInPad.NOTIFY) && descriptor.getUuid().equals(StandInPad.CCCD)) {
                pad.notifying = Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            getGattCallback().onDescriptorWrite(realGatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        StandInPad pad = pad();
        if (pad == null || (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            return false;
        }
        byte[] value = characteristic.getValue().clone();
        post(() -> {
            getGattCallback().onCharacteristicWrite(realGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            if (characteristic.getUuid().equals(StandInPad.WRITE)) {
                pad.receive(value);
            } else if (characteristic.getUuid().equals(PadBootloader.WRITE)) {
                pad.ota.receive(value);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        StandInPad pad = pad();
        if (pad != null && !pad.ota.closed(realGatt)) {
            pad.gatt = null;
            pad.notifying = false;
        }
        drop(BluetoothGatt.GATT_SUCCESS);
    }
}
