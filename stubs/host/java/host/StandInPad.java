package host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands for the gamepad: a BLE pad paired with the phone as an HID device (profile 4), offering
 * the vendor service 95990001-… (write 95990002, notify 95990003 + CCCD 2902) and the Device
 * Information service 180A (2A26 firmware revision, 2A29 manufacturer name), and the upgrade
 * service of its upgrade program (PadBootloader, field ota). It keeps the pad's
 * tables in the layout of the protocol comment at the top of
 * com.qx.gamepadspace.service.KeySettingManager, stores every write, answers reads and acks as
 * that comment says, and lets a run send live input reports and [10 04 05 code] events. Its GATT
 * side is ShadowPadGatt; PhoneClock makes SystemClock.sleep block a background thread until the
 * main looper's clock gets there, as a phone's sleep would.
 * Use: @Config(shadows = {ShadowPadGatt.class, StandInPad.PhoneClock.class}), StandInPad.pair()
 * before the app starts its service, runStartedServices() after, idleUntil(...) to let time pass.
 */
public class StandInPad {
    public static final UUID VENDOR_SERVICE = UUID.fromString("95990001-1111-6666-8888-0123456789AB");
    public static final UUID WRITE = UUID.fromString("95990002-1111-6666-8888-0123456789AB");
    public static final UUID NOTIFY = UUID.fromString("95990003-1111-6666-8888-0123456789AB");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    /** The pad paired last; ShadowPadGatt answers for it. */
    public static StandInPad current;
    static final Map<String, Service> services = new HashMap<>();

    public final BluetoothDevice device;
    public final List<BluetoothGattService> gattServices = new ArrayList<>();
    public final BluetoothGattCharacteristic notifyCharacteristic;
    /** What 2A29 and 2A26 read. */
    public String manufacturerName = "ShanWan BM-767";
    public String firmwareRevision = "1.5";
    /** The device info reply (connectCommand). */
    public int mapVersion = 4, maxMacro = 4, maxMacroPoint = 29, maxJoystick = 2, maxKey = 22;
    public int pid = 8200, vid = 1155, firmwareMajor = 1, firmwareMinor = 5;
    /** Bit 0 led, 1 motor, 2 initJoystick, 3 activation, 4 largeSaveMap, 5 hostSettings, 6 trigger, 7 sensor. */
    public int flags = 0x01 | 0x02 | 0x04 | 0x40 | 0x80;
    public String projectName = "S820", mapInfo = "S820-4";
    /** Tables by opcode (0x26 keeps the whole 20-byte packet); the macro slots apart. */
    public final Map<Integer, byte[]> tables = new HashMap<>();
    public byte[][] slots;
    /** Every packet the app wrote, in order. */
    public final List<byte[]> writes = Collections.synchronizedList(new ArrayList<>());
    /** Switched on and in range: listed by the HID proxy and accepting GATT connections. */
    public boolean on = true;
    public boolean notifying;
    public BluetoothGatt gatt;
    /** Its upgrade side (the OTA service and the upgrade program). */
    public final PadBootloader ota = new PadBootloader(this);

    public StandInPad(BluetoothDevice device) {
        this.device = device;
        BluetoothGattService vendor = new BluetoothGattService(VENDOR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        vendor.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        vendor.addCharacteristic(notifyCharacteristic);
        BluetoothGattService info = new BluetoothGattService(INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(new BluetoothGattCharacteristic(FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ));
        info.addCharacteristic(new BluetoothGattCharacteristic(MANUFACTURER_NAME, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ));
        gattServices.add(info);
        gattServices.add(vendor);
        gattServices.add(ota.service);
        factoryReset();
    }

    /**
     * The phone with Bluetooth on, its permissions granted, and this pad paired and connected as
     * an HID device: the profile 4 proxy lists it, and connectGatt on it reaches the pad.
     */
    public static StandInPad pair() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        StandInPad pad = new StandInPad(adapter.getRemoteDevice("C8:47:8C:10:20:30"));
        ShadowBluetoothDevice shadowDevice = shadowOf(pad.device);
        shadowDevice.setName("Gamepad S820");
        shadowDevice.setGattConnectionInterceptor(pad::accept);
        shadowOf(adapter).setProfileProxy(4, pad.new HidProxy());
        shadowOf(adapter).setProfileConnectionState(4, BluetoothProfile.STATE_CONNECTED);
        services.clear();
        current = pad;
        return pad;
    }

    /** The pad's tables as they leave the factory, sized for mapVersion and maxMacro. */
    public void factoryReset() {
        int keys = mapVersion == 1 ? 22 : 23;
        maxMacroPoint = mapVersion == 1 ? 30 : 29;
        byte[] mapping = new byte[keys];
        for (int i = 0; i < keys; i++) {
            mapping[i] = (byte) i;
        }
        tables.clear();
        tables.put(0x37, mapping);
        tables.put(0x38, new byte[keys * 2]);
        tables.put(0x39, mapVersion == 1 ? Arrays.copyOf(new byte[]{50, 50}, 2 + keys) : new byte[]{50, 50});
        tables.put(0x3A, new byte[]{0});
        // Stick curves: 129 bytes, map version 5 and up: 131 (the protocol comment).
        byte[] curve = new byte[mapVersion == 4 ? 129 : 131];
        for (int i = 0; i < curve.length; i++) {
            curve[i] = (byte) Math.min(255, i * 2);
        }
        if (mapVersion >= 4) {
            tables.put(0x42, curve.clone());
            tables.put(0x43, curve.clone());
        }
        byte[] deadZone = new byte[20];
        deadZone[0] = 0x10;
        deadZone[1] = 20;
        deadZone[2] = 0x26;
        tables.put(0x26, deadZone);
        ByteArrayOutputStream gyro = new ByteArrayOutputStream();
        gyro.write(new byte[]{50, 0, 23, 50, 50}, 0, 5);
        // The gyro curve: 31 heights and 2 control bytes (GyroChartView).
        gyro.write(curve, 0, 33);
        tables.put(0x3F, gyro.toByteArray());
        slots = new byte[maxMacro][slotLength()];
        for (byte[] slot : slots) {
            Arrays.fill(slot, (byte) (mapVersion == 1 ? 22 : 23));
        }
    }

    public int slotLength() {
        return mapVersion == 1 ? maxMacroPoint * 5 + 1 : maxMacroPoint * 6 + 2;
    }

    /** A packet [0x10, len, op, body...]. */
    public static byte[] packet(int op, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x10);
        out.write(0);
        out.write(op);
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        byte[] packet = out.toByteArray();
        packet[1] = (byte) packet.length;
        return packet;
    }

    /** The reply to connectCommand [10 03 02]. */
    public byte[] deviceInfo() {
        byte[] name = projectName.getBytes(StandardCharsets.US_ASCII);
        byte[] info = mapInfo.getBytes(StandardCharsets.US_ASCII);
        int macroLength = maxMacro * slotLength();
        return packet(0x02, new byte[]{(byte) mapVersion, (byte) maxMacro, (byte) maxMacroPoint, (byte) maxJoystick,
                        (byte) maxKey, (byte) (macroLength >> 8), (byte) macroLength, (byte) (pid >> 8), (byte) pid,
                        (byte) (vid >> 8), (byte) vid, (byte) firmwareMajor, (byte) firmwareMinor, (byte) flags,
                        (byte) name.length}, name, new byte[]{(byte) info.length}, info);
    }

    /** A packet the app wrote to 95990002: stored, then answered as the protocol comment says. */
    public void receive(byte[] data) {
        writes.add(data);
        int op = data[2] & 255;
        switch (op) {
            case 0x02:
                send(deviceInfo());
                break;
            case 0x2E:
                int table = data[3] & 255;
                if (table == 0x3B) {
                    send(packet(0x3B, new byte[]{data[4]}, slots[data[4]]));
                } else if (table == 0x26) {
                    send(tables.get(0x26).clone());
                } else if (tables.containsKey(table)) {
                    send(packet(table, tables.get(table)));
                }
                break;
            case 0x3B:
                slots[data[3]] = Arrays.copyOfRange(data, 4, data.length);
                send(packet(0x01, new byte[]{0x3B, data[3]}));
                break;
            case 0x26:
                tables.put(op, data.clone());
                send(packet(0x01, new byte[]{(byte) op, 0}));
                break;
            case 0x37: case 0x38: case 0x39: case 0x3A: case 0x3D: case 0x3E: case 0x3F: case 0x42: case 0x43:
                tables.put(op, Arrays.copyOfRange(data, 3, data.length));
                send(packet(0x01, new byte[]{(byte) op, 0}));
                break;
            case 0x0B:
                factoryReset();
                send(packet(0x01, new byte[]{(byte) op, 0}));
                break;
            case 0x03:
                send(packet(0x01, new byte[]{(byte) op, 0}));
                break;
            default:
                break;
        }
    }

    /** Notifies on 95990003, if the app has turned notifications on. */
    public void send(byte[] data) {
        BluetoothGatt link = gatt;
        if (link != null && notifying) {
            ShadowPadGatt shadow = Shadow.extract(link);
            shadow.post(() -> {
                notifyCharacteristic.setValue(data);
                shadow.getGattCallback().onCharacteristicChanged(link, notifyCharacteristic, data);
            });
        }
    }

    /** A live input report: sticks 0-255 (centre 128), triggers, and the codes of the keys held. */
    public void input(int lx, int ly, int rx, int ry, int l2, int r2, int... keyCodes) {
        byte[] report = new byte[20];
        report[0] = 0x01;
        report[1] = 20;
        report[3] = (byte) lx;
        report[4] = (byte) ly;
        report[5] = (byte) rx;
        report[6] = (byte) ry;
        report[7] = (byte) l2;
        report[8] = (byte) r2;
        int at = mapVersion >= 5 ? maxJoystick * 2 + 3 : 9;
        for (int code : keyCodes) {
            report[at++] = (byte) code;
        }
        send(report);
    }

    /** [10 04 05 code]: 1 its receiver is paired, 2 its receiver released it. */
    public void event(int code) {
        send(packet(0x05, new byte[]{(byte) code}));
    }

    /** Switched off: it leaves the HID list and the GATT link drops (status 8, link timeout). */
    public void switchOff() {
        on = false;
        notifying = false;
        BluetoothGatt link = gatt;
        gatt = null;
        if (link != null) {
            ((ShadowPadGatt) Shadow.extract(link)).drop(8);
        }
    }

    public void switchOn() {
        on = true;
    }

    /** A new GATT connection to this pad (connectGatt, on the caller's thread). */
    void accept(BluetoothGatt link) {
        if (!ota.accept(link) && on) {
            gatt = link;
            notifying = false;
            ((ShadowPadGatt) Shadow.extract(link)).linkUp();
        }
    }

    byte[] read(UUID uuid) {
        String value = FIRMWARE_REVISION.equals(uuid) ? firmwareRevision : MANUFACTURER_NAME.equals(uuid) ? manufacturerName : "";
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    /** The HID host profile proxy (profile 4): the pad while it is on. */
    class HidProxy implements BluetoothProfile {
        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            return on ? new ArrayList<>(Collections.singletonList(device)) : new ArrayList<>();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return getConnectedDevices();
        }

        @Override
        public int getConnectionState(BluetoothDevice d) {
            return on && device.equals(d) ? STATE_CONNECTED : STATE_DISCONNECTED;
        }

        @Override
        public void onServiceConnected(IBinder service) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * What the phone does with the app's startService/startForegroundService: creates each service
     * asked for once and delivers its start command.
     */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            // Every delivery gets flags 0 and startId 1, whereas Android gives each start of a
            // service a new, increasing startId; a service is created once per class name until
            // pair() clears the map.
            service.onStartCommand(intent, 0, 1);
        }
    }

    /**
     * Lets the phone's time pass: the main looper runs 10 ms of fake time per step, and the app's
     * own threads get a moment of real time between steps. True once done holds; false after
     * about maxSteps steps.
     */
    public static boolean idleUntil(BooleanSupplier done, int maxSteps) {
        for (int step = 0; step < maxSteps; step++) {
            runStartedServices();
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * A phone's SystemClock.sleep: a background thread waits until the main looper's clock has
     * advanced by the given time; on the main thread time simply moves on, as Robolectric does.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class PhoneClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            long end = SystemClock.uptimeMillis() + millis;
            boolean interrupted = false;
            while (SystemClock.uptimeMillis() < end) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
