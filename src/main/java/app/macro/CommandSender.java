package app.macro;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.ComBean;
import com.qx.gamepadspace.service.MyBluetoothService;

/**
 * Builds command packets for the gamepad and queues them on the Bluetooth service
 * through {@link #queueCommand(byte[])}.
 */
public class CommandSender {

    /**
     * The second byte equals the array length, matching the length byte the builders below write
     * at index 1. What the pad answers to connectCommand (read device info), detectCommand,
     * readTableCommand and factoryResetCommand is set out in KeySettingManager.
     */
    public static final byte[] connectCommand = {0x10, 3, 2};
    public static final byte[] detectCommand = {0x10, 3, 3};
    public static final byte[] commandC = {0x10, 4, 7, 2};
    public static final byte[] commandD = {0x10, 4, 7, 3};
    public static final byte[] commandE = {0x10, 3, 52};
    public static final byte[] commandF = {0x10, 3, 37};
    public static final byte[] readTableCommand = {0x10, 4, 46};
    public static final byte[] commandH = {0x10, 3, 49};
    public static final byte[] factoryResetCommand = {0x10, 3, 11};

    public static final byte[] commandJ = new byte[]{1, 3, 68};
    public static final byte[] commandK = new byte[]{1, 3, 69};
    public static final byte[] commandL = new byte[]{1, 3, 70};
    public static final byte[] commandM = new byte[]{1, 3, 71};
    public static final byte[] commandN = new byte[]{1, 3, 72, 0};
    public static final byte[] commandO = new byte[]{1, 3, 72, 1};
    public static final byte[] commandP = new byte[]{1, 3, 72, 2};
    public static final byte[] commandQ = new byte[]{1, 3, 72, 3};
    public static final byte[] commandR = new byte[]{1, 3, 72, 4};
    public static final byte[] commandS = new byte[]{1, 3, 72, 5};
    public static final byte[] commandT = new byte[]{1, 3, 73};
    public static final byte[] commandU = new byte[]{1, 3, 74};
    public static final byte[] commandV = new byte[]{1, 3, 75};

    /**
     * Fixed four-byte packet: header 0x10, total length 4, opcode 0x3A, then the argument byte.
     */
    public static void sendJoystickFlags(byte b) {
        byte[] payload = new byte[]{0x10, 4, 0x3A, b};
        queueCommand(payload);
    }

    /**
     * Sends one slice of data. Each slice is maxMacroPoint*5+1 bytes, and index selects which one.
     * For example, maxMacroPoint 20 gives a body of 101 and a packet of 105, and index 2 copies
     * data[202..302]. data must hold bodyLen*(index+1) bytes, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static void sendMacroSlotV1(int index, byte[] data) {
        int bodyLen = MyApplication.bleDevice.getMaxMacroPoint() * 5 + 1;
        int packetLen = bodyLen + 4;
        byte[] packet = new byte[packetLen];
        packet[0] = 0x10;
        // Only the low 8 bits of the length are sent, so a packet longer than 255 bytes would not
        // report its real size.
        packet[1] = (byte) packetLen;
        packet[2] = 0x3B;
        // The slice index also travels in one byte, so the receiver can place each slice.
        packet[3] = (byte) index;
        System.arraycopy(data, bodyLen * index, packet, 4, bodyLen);
        queueCommand(packet);
    }

    /**
     * Same framing and opcode 0x3B as sendMacroSlotV1. Only the slice size differs:
     * maxMacroPoint*6+2 bytes.
     */
    public static void sendMacroSlot(int index, byte[] data) {
        int bodyLen = MyApplication.bleDevice.getMaxMacroPoint() * 6 + 2;
        int packetLen = bodyLen + 4;
        byte[] packet = new byte[packetLen];
        packet[0] = 0x10;
        packet[1] = (byte) packetLen;
        packet[2] = 0x3B;
        packet[3] = (byte) index;
        System.arraycopy(data, index * bodyLen, packet, 4, bodyLen);
        queueCommand(packet);
    }

    /**
     * Writes the key mapping table (opcode 0x37); its siblings write the other tables. The
     * packet is a three-byte header plus the body, and the length byte counts the header. For
     * example, a 5-byte body gives packet[1] = 8.
     */
    public static void sendMappingTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        System.arraycopy(body, 0, packet, 3, body.length);
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x37;
        queueCommand(packet);
    }

    public static void sendTurboTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        System.arraycopy(body, 0, packet, 3, body.length);
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x38;
        queueCommand(packet);
    }

    /**
     * The header is written before the copy here and after it in the siblings. Both orders give
     * the same bytes because the body starts at offset 3.
     */
    public static void sendLeftCurveTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x42;
        System.arraycopy(body, 0, packet, 3, body.length);
        queueCommand(packet);
    }

    public static void sendMotorTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        System.arraycopy(body, 0, packet, 3, body.length);
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x39;
        queueCommand(packet);
    }

    public static void sendRightCurveTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x43;
        System.arraycopy(body, 0, packet, 3, body.length);
        queueCommand(packet);
    }

    public static void sendGyroTable(byte[] body) {
        byte[] packet = new byte[body.length + 3];
        System.arraycopy(body, 0, packet, 3, body.length);
        packet[0] = 0x10;
        packet[1] = (byte) packet.length;
        packet[2] = 0x3F;
        queueCommand(packet);
    }

    /**
     * keyCode is split by shortToBytes, and its element 1 is sent before element 0. keyLayout
     * keeps only its low 8 bits.
     */
    public static void sendKeyOption(int keyCode, int keyLayout) {
        byte[] payload = new byte[]{
                0x10,
                6,
                0x3D,
                MacroKeyUtils.shortToBytes(keyCode)[1],
                MacroKeyUtils.shortToBytes(keyCode)[0],
                (byte) keyLayout
        };
        queueCommand(payload);
    }

    /**
     * Fixed five-byte packet: header, length 5, opcode 0x3E, then the two bytes as given.
     */
    public static void sendMotorVibration(byte b1, byte b2) {
        byte[] payload = new byte[5];
        payload[0] = 0x10;
        payload[1] = 5;
        payload[2] = 0x3E;
        payload[3] = b1;
        payload[4] = b2;
        queueCommand(payload);
    }

    /** Adds the packet to the Bluetooth service's send queue while holding the service lock. */
    public static void queueCommand(byte[] payload) {
        // Every packet targets the same command service and characteristic. The queue is shared
        // with the Bluetooth service, so other code touching it must hold the same lock.
        ComBean comBean = new ComBean(payload, MyBluetoothService.serviceUuid, MyBluetoothService.writeCharUuid);
        MyBluetoothService.CommandWriter queueHolder = MyBluetoothService.writeThread;
        MyBluetoothService.instance.queueLock.lock();
        queueHolder.commandQueue.add(comBean);
        MyBluetoothService.instance.queueLock.unlock();
        // Wakes the writer thread, which waits on the lock while the queue is empty.
        synchronized (MyBluetoothService.instance.queueLock) {
            MyBluetoothService.instance.queueLock.notifyAll();
        }
    }
}
