package host;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands for the gamepad's upgrade side (its bootloader): the OTA GATT service 0000ffff-… (write
 * ff11, notify ff22 + CCCD) that BleOtaService connects to, answering as its comments and those
 * of protocol.PacketProtocol say: every request [BA cmd …] gets [AB status cmd …]: 10 protocol
 * version, 11 buck size and packet length, 12 work mode (00 application, 01 upgrade program),
 * 13 switch mode (to 01 the pad leaves its HID link and runs the upgrade program, advertising as
 * "767"), 14 checksum of a flash region, 15 start of a part, 16 / 17 data (index and byte sum
 * checked; 17 acked), 18 end (length and 32-bit byte sum of what arrived, echoed when they match
 * the request). When the link closes after a verified Normal part, the part is written to flash
 * and the pad restarts into it, reporting the version recorded in the image ("VER" major minor).
 */
public class PadBootloader {
    public static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff22-0000-1000-8000-00805f9b34fb");
    /** Where the Normal part starts in the image (firmware.FirmwareFile). */
    public static final int NORMAL_OFFSET = 0x6000;

    final StandInPad pad;
    public final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    final List<BluetoothGattService> appServices = new ArrayList<>();
    public BluetoothGatt link;
    /** 00 application, 01 upgrade program. */
    public int mode;
    public int buckSize = 0x400, packetMaxLen = 0xF4;
    /** The installed image, one byte per entry. */
    public byte[] flash = new byte[NORMAL_OFFSET];
    /** A data packet index the radio garbles (its byte sum then fails), or -1. */
    public int garble = -1;
    int part = -1, nextIndex, status;
    boolean verified;
    String appName;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();

    PadBootloader(StandInPad pad) {
        this.pad = pad;
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify.addDescriptor(new BluetoothGattDescriptor(StandInPad.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    /** A new LE link: taken as the upgrade link while the pad runs the upgrade program or its HID link is up. */
    boolean accept(BluetoothGatt gatt) {
        if (mode != 1 && pad.gatt == null) {
            return false;
        }
        link = gatt;
        ((ShadowPadGatt) Shadow.extract(gatt)).linkUp();
        return true;
    }

    /** The upgrade program runs: the HID link drops, only this service is offered, the name is its chip's. */
    public void runUpgradeProgram() {
        mode = 1;
        pad.switchOff();
        appServices.addAll(pad.gattServices);
        pad.gattServices.retainAll(Arrays.asList(service));
        appName = pad.device.getName();
        shadowOf(pad.device).setName("767");
    }

    /** What the pad advertises in upgrade mode: vid, pid (little-endian) at 13 and 15, its MAC from 17. */
    public ScanResult advert() {
        byte[] record = new byte[27];
        record[0] = 3;
        record[1] = 3;
        record[2] = record[3] = (byte) 0xFF;
        record[4] = 22;
        record[5] = (byte) 0xFF;
        int[] values = {pad.vid, pad.vid >> 8, pad.pid, pad.pid >> 8};
        for (int i = 0; i < 4; i++) {
            record[13 + i] = (byte) values[i];
        }
        String[] mac = pad.device.getAddress().split(":");
        for (int i = 0; i < 6; i++) {
            record[17 + i] = (byte) Integer.parseInt(mac[5 - i], 16);
        }
        return new ScanResult(pad.device, ScanRecord.parseFromBytes(record), -50, 0);
    }

    /** A write to ff11. */
    void receive(byte[] v) {
        int cmd = v[1] & 255;
        switch (cmd) {
            case 0x10:
                reply(0, 0x10, 0, 1);
                break;
            case 0x11:
                reply(0, 0x11, buckSize >> 8, buckSize, packetMaxLen >> 8, packetMaxLen);
                break;
            case 0x12:
                reply(0, 0x12, mode);
                break;
            case 0x13:
                reply(0, 0x13);
                if (v[2] == 1 && mode == 0) {
                    runUpgradeProgram();
                }
                break;
            case 0x14:
                long sum = sum(flash, (int) number(v, 2), (int) number(v, 6));
                reply(0, 0x14, (int) (sum >> 24), (int) (sum >> 16), (int) (sum >> 8), (int) sum);
                break;
            case 0x15:
                part = v[2];
                received.reset();
                nextIndex = 0;
                status = 0;
                verified = false;
                reply(0, 0x15, part);
                break;
            case 0x16:
            case 0x17:
                byte[] data = Arrays.copyOfRange(v, 5, v.length);
                if (nextIndex == garble) {
                    data[0] ^= 1;
                }
                if (status == 0 && (((v[2] & 255) << 8 | (v[3] & 255)) != nextIndex++ || (sum(data, 0, data.length) & 255) != (v[4] & 255))) {
                    status = 3;
                }
                received.write(data, 0, data.length);
                if (cmd == 0x17) {
                    reply(status, 0x17);
                }
                break;
            case 0x18:
                byte[] image = received.toByteArray();
                long got = sum(image, 0, image.length);
                verified = status == 0 && v[2] == part && number(v, 3) == image.length && number(v, 7) == got;
                reply(verified ? 0 : 4, 0x18, part, image.length >> 24, image.length >> 16, image.length >> 8, image.length,
                        (int) (got >> 24), (int) (got >> 16), (int) (got >> 8), (int) got);
                break;
            default:
                break;
        }
    }

    /** The upgrade link closed; a verified Normal part is installed and the pad restarts into it. */
    boolean closed(BluetoothGatt gatt) {
        if (gatt != link) {
            return false;
        }
        link = null;
        if (mode == 1 && verified && part == 0) {
            byte[] image = received.toByteArray();
            flash = Arrays.copyOf(flash, NORMAL_OFFSET + image.length);
            System.arraycopy(image, 0, flash, NORMAL_OFFSET, image.length);
            int at = NORMAL_OFFSET + StandInServer.VERSION_AT;
            if (flash[at] == 'V' && flash[at + 1] == 'E' && flash[at + 2] == 'R') {
                pad.firmwareMajor = flash[at + 3];
                pad.firmwareMinor = flash[at + 4];
            }
            mode = 0;
            pad.gattServices.clear();
            pad.gattServices.addAll(appServices);
            shadowOf(pad.device).setName(appName);
            pad.switchOn();
        }
        return true;
    }

    void reply(int status, int cmd, int... body) {
        byte[] data = new byte[3 + body.length];
        data[0] = (byte) 0xAB;
        data[1] = (byte) status;
        data[2] = (byte) cmd;
        for (int i = 0; i < body.length; i++) {
            data[3 + i] = (byte) body[i];
        }
        // Replies are notified whether or not the app has written the CCCD of ff22, unlike a GATT
        // server under the Bluetooth specification, which sends notifications only after the
        // client has enabled them in that descriptor.
        BluetoothGatt gatt = link;
        if (gatt != null) {
            ShadowPadGatt shadow = Shadow.extract(gatt);
            shadow.post(() -> {
                notify.setValue(data);
                shadow.getGattCallback().onCharacteristicChanged(gatt, notify, data);
            });
        }
    }

    /** Four bytes big-endian from off. */
    static long number(byte[] v, int off) {
        return (v[off] & 255L) << 24 | (v[off + 1] & 255) << 16 | (v[off + 2] & 255) << 8 | (v[off + 3] & 255);
    }

    /** The 32-bit sum of length bytes from off (as many as there are). */
    static long sum(byte[] bytes, int off, int length) {
        long sum = 0;
        for (int i = Math.max(off, 0); i < Math.min(off + length, bytes.length); i++) {
            sum += bytes[i] & 255;
        }
        return sum & 0xFFFFFFFFL;
    }
}
