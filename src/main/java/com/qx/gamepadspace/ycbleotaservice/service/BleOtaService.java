/*
 * Runs a bound Android service that scans for Bluetooth LE devices, connects to one and writes
 * firmware regions to it over a request-and-reply packet protocol. A client talks to it through a
 * Messenger: clientHandler takes commands and remembers the sender's replyTo, and ClientNotifier
 * pushes state text, progress, success and failure back to that sender. connectListener turns link
 * events and device replies into messages on workHandler, whose cases form a state machine:
 * protocol version, bucket size, MTU, work mode, mode switch, checksum check, start, chunked data
 * and end. Flags such as otaUpdate, normalUpdate and beepSkipped carry progress between steps, and
 * every sendPacket request waits at most ten seconds for its reply.
 */
package com.qx.gamepadspace.ycbleotaservice.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.widget.DataLogFile;
import androidx.appcompat.widget.OtaUtils;

import checksum.FirmwareChecksum;
import firmware.ClientNotifier;
import firmware.FirmwareFile;
import firmware.ScanRecordUtil;
import app.ota.UpgradeParam;
import protocol.PacketProtocol;
import protocol.ProtocolReply;

import com.example.bluetoothlibrary.bluetooth.BTBluetooth;
import com.example.bluetoothlibrary.bluetooth.OnConnectListener;
import com.example.bluetoothlibrary.bluetooth.OnSearchListener;
import com.example.bluetoothlibrary.model.SearchDevice;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * A client must send MSG_INIT_BLUETOOTH before scanning or connecting, and MSG_UPDATE_FORM_WHERE
 * before MSG_CONNECT_DEVICE, because that selection resets connected to false. Nothing reaches the
 * log file until MSG_BUILD_DATA_LOG has been handled.
 */
public class BleOtaService extends Service {

    public static final int DEFAULT_VALUE = 0;

    /*客户端发给服务的what参数*/
    private static final int MSG_SCAN_DEVICE = 0x0001;//客户端让服务去 扫描
    private static final int MSG_STOP_SCAN_DEVICE = 0x0011;//停止搜索蓝牙设备
    private static final int MSG_CONNECT_DEVICE = 0x0031;//在SCAN之后，请求连接一个设备
    private static final int MSG_DISCONNECT_DEVICE = 0x0032;//由应用层主动断开
    private static final int MSG_UPDATE_FORM_WHERE = 0x00FB;//选择升级哪些部分
    private static final int MSG_BUILD_DATA_LOG = 0x00FE;//建立本地日志
    private static final int MSG_INIT_BLUETOOTH = 0x00FF;//初始化蓝牙

    /*发消息给客户端的使用的what参数*/
    private static final int MSG_SCAN_FOUND = 0x0002;//发现一个设备
    private static final int MSG_SCAN_END = 0x0003;//搜索蓝牙设备结束
    private static final int MSG_SCAN_FAIL = 0x0004;//搜索超时
    private static final int NOTIFY_STATE_INFO = 0x0041;//升级步骤的描述
    /**
     * Success is sent only from onDisConnectSuccess, once the link has dropped with
     * upgradeComplete set. A failure in any step is sent as NOTIFY_UPDATE_FAILURE and is usually
     * followed by disconnectDevice, so the client gets one failure message per run.
     */
    private static final int NOTIFY_UPDATE_SUCCESS = 0x0042;
    private static final int NOTIFY_UPDATE_FAILURE = 0x0043;
    private static final int NOTIFY_UPDATE_PROGRESS = 0x0044;

    /*workHandler*/
    private static final int MSG_CONNECT_SUCCESS = 0x0100;//连接成功，保存设备信息
    private static final int MSG_REQUEST_WORK_MODE = 0x0101;//获取设备工作模式
    private static final int MSG_SWITCH_NORMAL = 0x0102;//切换到Normal模式
    private static final int MSG_SWITCH_OTA = 0x0103;//切换到OTA模式
    private static final int MSG_UPGRADE_OTA_EXECUTE = 0x0104;//OTA固件升级
    private static final int MSG_UPGRADE_BEEP_PREPARE = 0x0105;//获取提示音部分的checkSum
    private static final int MSG_UPGRADE_NORMAL_EXECUTE = 0x0106;//Normal固件升级
    private static final int MSG_UPGRADE_BEEP_EXECUTE = 0x0107;//提示音升级
    private static final int MSG_DEVICE_DISCONNECTED = 0x0108;//设备断开连接
    private static final int MSG_NO_ACTION = 0x0109;
    private static final int MSG_UPGRADE_SEND = 0x0110;//发送OTA数据
    private static final int MSG_UPGRADE_SEND_NEXT = 0x0111;//连续发包时发送下一包
    private static final int MSG_REQUEST_PROTOCOL = 0x0112;//请求获取协议版本号
    /**
     * Codes from 0x0201 up carry a ProtocolReply in msg.obj, posted by onReceiveSuccess after it
     * has checked the reply's first byte, command id and exact length. The lower workHandler codes
     * are internal steps posted without a payload.
     */
    private static final int MSG_PROTOCOL_RESPONSE = 0x0201;//协议版本号回复包
    private static final int MSG_BUCK_SIZE_RESPONSE = 0x0202;//BUCK_SIZE 和 PACKET_MAX_LENGTH回复包
    private static final int MSG_WORK_MODE_RESPONSE = 0x0203;//设备工作模式回复包
    private static final int MSG_CHECKSUM_RESPONSE = 0x0204;//OTA部分checkSum回复包
    private static final int MSG_BEEP_CHECKSUM_RESPONSE = 0x0206;//提示音部分checkSum回复包
    private static final int MSG_SWITCH_MODE_RESPONSE = 0x0207;//切换工作模式回复包
    private static final int MSG_UPGRADE_START = 0x0208;//OTA开始命令回复包
    private static final int MSG_REQUEST_SHARED_ACK = 0x0209;//数据包确认回复包
    private static final int MSG_UPGRADE_END = 0x0210;//OTA结束命令回复包

    /**
     * Armed by sendPacket after each successful write and cleared by any received reply, send
     * error or disconnect. Bulk data packets from sendBulkPacket arm no timeout, because the
     * device acknowledges only the last packet of each bucket.
     */
    private static final long WAIT_RESPONSE_OUT_TIME = 1000 * 10;//等待设备回复包，超时时间:10s
    /**
     * MSG_REQUEST_PROTOCOL starts with sendRetryCount at 1 and gives up once a failed write finds
     * the count at 3, so the version request is tried at most three times, one second apart.
     */
    private static final int SHARED_SEND_MAX_COUNT = 3;//发送失败最大重试次数
    private static final long SHARED_WAIT_SEND_TIME = 1000;//重试发送前等待时间:1s

    /**
     * Command ids are two hex digits. Requests built in this class are the hex text "ba" followed
     * by an id, and replies start with byte ab and repeat the id as their third byte. All ids are
     * decimal digits, so comparing them with hex text does not depend on its letter case.
     */
    private static final String REQUEST_PROTOCOL_VERSION_ID = "10";
    private static final String REQUEST_BUCK_SIZE_ID = "11";
    private static final String REQUEST_WORK_MODE_ID = "12";
    private static final String REQUEST_MODE_SWITCH_ID = "13";
    private static final String REQUEST_CHECK_SUM_ID = "14";
    private static final String REQUEST_UPGRADE_START_ID = "15";
    private static final String REQUEST_DELIVER_DATA_CFM_ID = "17";
    private static final String REQUEST_UPGRADE_END_ID = "18";

    /**
     * The same two-digit codes name both a device work mode and an upgrade part: they fill
     * targetMode, upgradePart and partType and are compared with the mode and part bytes of
     * replies.
     */
    private static final String DEVICE_WORK_MODE_NORMAL = "00";//设备工作模式：Normal
    private static final String DEVICE_WORK_MODE_OTA = "01";//设备工作模式：OTA程序
    private static final String DEVICE_WORK_MODE_PROMPT_SOUND = "02";//Beep部分

    /**
     * Only STEP_TYPE_OTA and STEP_TYPE_BEEP are ever stored in upgradeStep; STEP_TYPE_NORMAL is
     * only passed to getChecksumInfo.
     */
    private static final int STEP_TYPE_OTA = 0;
    private static final int STEP_TYPE_NORMAL = 1;
    private static final int STEP_TYPE_BEEP = 2;

    /**
     * Defaults to true, yet appendLog writes nothing until MSG_BUILD_DATA_LOG has created
     * dataLogger; that message can also turn it off, and then no log file is created.
     */
    public boolean developMode = true;//默认设置在开发者模式，会产生log日志
    public DataLogFile dataLogger;
    public BTBluetooth bluetooth;//蓝牙

    public Messenger serviceMessenger;
    public Messenger clientMessenger;//客户端信使

    /**
     * Set by sendBulkPacket and cleared by sendPacket and by the version request, so onSendSuccess
     * moves on to the next packet only after a write that expects no reply from the device.
     */
    public boolean bulkSending = false;//批量发送标志
    /**
     * Set on connect success and cleared on connect failure, disconnect and a new upgrade
     * selection; sendPacket, sendBulkPacket and requestMtu send nothing while it is false.
     */
    public boolean connected = false;//是否连接设备

    /**
     * sessionId is stamped when a part's data transfer starts and deviceTag when its last packet
     * is acknowledged; OtaUtils.spanText joins them into the result text kept for that part.
     */
    public String sessionId;
    public String deviceTag;
    public String partType;

    /**
     * Replaced on every MSG_CONNECT_DEVICE and created by getChecksumInfo if still null. The
     * execute steps fall back to a new FirmwareFile from firmwarePath without storing it.
     */
    public FirmwareFile firmwareFile = null;
    public String firmwarePath;//固件路径 ,包含固件的路径和固件的名字
    public int protocolVerCode;//协议版本号
    /**
     * Both come from the bucket-size reply. packetMaxLen is also the MTU asked for and, minus
     * five, the payload size of each data packet; buckSize sets how many data packets go out
     * before the device must acknowledge one.
     */
    public int buckSize;//多少字节大小
    public int packetMaxLen;//每个发送的包最大长度
    public String deviceMode;
    public String targetMode;//目标工作模式
    public FirmwareChecksum otaChecksumInfo;//OTA部分的校验信息
    public FirmwareChecksum normalChecksumInfo;
    public FirmwareChecksum beepChecksumInfo;
    /**
     * Checksums reported by the device for the OTA and prompt-sound regions; each is compared with
     * the matching local checksum to decide whether that region must be written.
     */
    public long otaReceivedChecksum;//设备收到的OTA升级部分固件校验和
    public long beepReceivedChecksum;

    /**
     * Filled by FirmwareFile.buildPackets for the part being written and read with
     * packetMap.get(packetIndex), so the send loop relies on keys 0 to size minus one. Its size is
     * the divisor of every progress value.
     */
    public Map<Integer, String> packetMap;//存储要传的数据包

    public int packetIndex;//发送数据包的下标
    /**
     * upgradePart is the part named in the last start request; ackPart is the part the device
     * named in its reply, and the two must match before data is sent.
     */
    public String upgradePart;//升级部分
    public String ackPart;//设备回复允许升级的部分

    /**
     * otaUpdate and normalUpdate mean that part needs no more work, because it was written, its
     * checksum already matched, or it was not selected; beepSkipped means the same for the
     * prompt-sound part. The mode steps end the run once the first two are both true.
     */
    public boolean otaUpdate = false;//OTA升级成功
    public boolean normalUpdate = false;//Normal升级成功
    public boolean beepSkipped = false;//提示音跳过
    public boolean upgradeComplete = false;//整体升级完成
    /**
     * Set by disconnectDevice before the link is dropped so onDisConnectSuccess treats the drop as
     * expected and tells the client nothing. Only that callback's second branch and a new upgrade
     * selection clear it.
     */
    public boolean appDisconnect = false;//当前断开连接是APP主动
    /**
     * Marks that requestMtu has asked for a new MTU, so the next onMTUSetSuccess is taken as the
     * answer rather than an unsolicited report.
     */
    public boolean mtuRequested = false;//是否请求过了
    public boolean filterScan = false;
    /**
     * Result texts for the Normal and OTA parts, filled when each part's end reply matches and
     * joined into the success message; a new selection clears both.
     */
    public String otaResult;
    public String normalResult;

    public BluetoothDevice curDevice;//蓝牙设备
    /**
     * Always 1 in this code, set on MSG_CONNECT_DEVICE. It picks the UUID triple in connectDevice
     * and is saved to preferences after connecting.
     */
    public int deviceType;//设备类型，决定连接时使用的UUID
    public int connectRetryCount = 0;//连接重试次数
    public int sendRetryCount = 0;//发送重试次数
    public int upgradeStep = -1;//升级步骤，其取值为：{@link #STEP_TYPE_OTA}和{@link #STEP_TYPE_NORMAL}和{@link #STEP_TYPE_BEEP}

    /**
     * Receives commands from bound clients. A message without replyTo is dropped before its what
     * is read; otherwise replyTo becomes clientMessenger, so every later notification, including
     * those from the upgrade flow, goes to the most recent sender.
     */
    @SuppressLint("HandlerLeak")
    public Handler clientHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.replyTo == null) {
                Log.e("BleOtaService", "ServiceHandler:handleMessage() msg.replyTo == null");
                return;
            }
            clientMessenger = msg.replyTo;
            switch (msg.what) {
                /*客户端初始化蓝牙*/
                case MSG_INIT_BLUETOOTH: {//初始化蓝牙
                    // msg.obj must be a Boolean here; it is passed unchanged to BTBluetooth.init.
                    // BTBluetooth is obtained through getInstance, so repeated init messages reuse
                    // the same object.
                    boolean btType = (boolean) msg.obj;//蓝牙类型
                    Log.d("BleOtaService", "service receive from client: To Init Bluetooth..."+"btType = "+btType);
                    Log.d("BleOtaService", "初始化蓝牙");
                    bluetooth = BTBluetooth.getInstance();
                    bluetooth.init(getApplicationContext(), btType);
                    break;
                }
                //当isDevelopMode为true时，将log放入dataLogDir的路径下
                case MSG_BUILD_DATA_LOG: {
                    Bundle bundle = msg.getData();
                    developMode = bundle.getBoolean("isDevelopMode");
                    String fileName =bundle.getString("dataLogDir");
                    Log.d("BleOtaService", "service receive from client: To Init Data logFile..."+"fileName = "+fileName);
                    // A false flag keeps any earlier dataLogger, but appendLog checks developMode
                    // first, so nothing more is written.
                    if(developMode){
                        dataLogger = new DataLogFile(fileName, 3);
                    }
                    break;
                }
                //客户端扫描蓝牙设备
                case MSG_SCAN_DEVICE: {
                    Log.d("BleOtaService", "service receive from client: To Scan Device...");
                    // msg.obj must be a Boolean. When true, onDeviceFound reports only devices
                    // whose advertisement bytes contain a fixed hex pattern; when false it reports
                    // every device found.
                    filterScan = (boolean) msg.obj;//是否允许过滤设备
                    Log.d("BleOtaService", "是否过滤扫描设备"+" isFilterDevice = " + filterScan);
                    if (bluetooth != null) {
                        // 15000 is handed to discoveryDevice with searchListener; the end of the
                        // search comes back as MSG_SCAN_END and a timeout as MSG_SCAN_FAIL.
                        bluetooth.discoveryDevice(searchListener, 1000 * 15);
                    } else {
                        Log.e("BleOtaService", "scanDevice(): btBluetooth == null");
                    }
                    break;
                }
                //停止扫描蓝牙设备
                case MSG_STOP_SCAN_DEVICE: {
                    Log.d("BleOtaService", "service receive from client: To Stop Scan ...");
                    if (bluetooth != null) {
                        bluetooth.stopDiscoveryDevice();
                        Log.d("BleOtaService", "停止扫描...");
                    } else {
                        Log.e("BleOtaService", "stopScanDevice(): btBluetooth == null");
                    }
                    break;
                }
                //在SCAN之后，请求连接一个设备
                case MSG_CONNECT_DEVICE: {
                    deviceType = 1;
                    // msg.obj must be an UpgradeParam. Its filePath is opened as a FirmwareFile at
                    // once, before the link exists, and connectRetryCount is reset so each connect
                    // request gets its own retries in onConnectFailure.
                    UpgradeParam upgradeParam = (UpgradeParam) msg.obj;
                    firmwarePath = upgradeParam.filePath;
                    firmwareFile = new FirmwareFile(firmwarePath);
                    curDevice = upgradeParam.bluetoothDevice;//蓝牙设备
                    Log.d("BleOtaService", "service receive from client: To Connect Device: " + upgradeParam.toString());
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "连接设备...", 1);
                    connectRetryCount = 0;//连接重试次数
                    connectDevice(deviceType, curDevice);
                    break;
                }
                //断开连接
                case MSG_DISCONNECT_DEVICE:
                {
                    // Queued work steps are removed first so a step already posted cannot send a
                    // packet or post another step after the client asked to stop. upgradeComplete
                    // is cleared so the coming drop is not reported as success.
                    workHandler.removeMessages(MSG_CONNECT_SUCCESS);
                    workHandler.removeMessages(MSG_REQUEST_WORK_MODE);
                    workHandler.removeMessages(MSG_SWITCH_NORMAL);
                    workHandler.removeMessages(MSG_SWITCH_OTA);
                    workHandler.removeMessages(MSG_UPGRADE_OTA_EXECUTE);
                    workHandler.removeMessages(MSG_UPGRADE_BEEP_PREPARE);
                    workHandler.removeMessages(MSG_UPGRADE_NORMAL_EXECUTE);
                    workHandler.removeMessages(MSG_UPGRADE_BEEP_EXECUTE);
                    workHandler.removeMessages(MSG_DEVICE_DISCONNECTED);
                    workHandler.removeMessages(MSG_NO_ACTION);
                    workHandler.removeMessages(MSG_UPGRADE_SEND);
                    workHandler.removeMessages(MSG_UPGRADE_SEND_NEXT);
                    workHandler.removeMessages(MSG_REQUEST_PROTOCOL);
                    workHandler.removeMessages(MSG_PROTOCOL_RESPONSE);
                    workHandler.removeMessages(MSG_BUCK_SIZE_RESPONSE);
                    workHandler.removeMessages(MSG_WORK_MODE_RESPONSE);
                    workHandler.removeMessages(MSG_CHECKSUM_RESPONSE);
                    workHandler.removeMessages(0x0205);
                    workHandler.removeMessages(MSG_BEEP_CHECKSUM_RESPONSE);
                    workHandler.removeMessages(MSG_SWITCH_MODE_RESPONSE);
                    workHandler.removeMessages(MSG_UPGRADE_START);
                    workHandler.removeMessages(MSG_REQUEST_SHARED_ACK);
                    workHandler.removeMessages(MSG_UPGRADE_END);
                    upgradeComplete = false;
                    // Without a live link disconnectDevice is not called, so appDisconnect stays
                    // as it was.
                    if (connected) {
                        disconnectDevice();
                    }
                    break;
                }
                //选择升级哪些部分
                case MSG_UPDATE_FORM_WHERE:{
                    Bundle bundle = msg.getData();
                    boolean isUpdateOta = bundle.getBoolean("isUpdateOta");//是否允许OTA升级
                    boolean isUpdateNormal = bundle.getBoolean("isUpdateNormal");
                    // The two Booleans map to the done flags, and a part marked done is skipped.
                    // Trace: isUpdateOta true and isUpdateNormal false give otaUpdate false and
                    // normalUpdate true, so only OTA is written. Both false falls into the last
                    // branch and selects both parts, like both true. Every branch sets
                    // beepSkipped.
                    if(isUpdateOta && !isUpdateNormal){
                        //只升级OTA
                        otaUpdate = false;
                        normalUpdate = true;
                        beepSkipped = true;
                    }else if(!isUpdateOta && isUpdateNormal) {
                        //只升级Normal
                        otaUpdate = true;
                        normalUpdate = false;
                        beepSkipped = true;
                    }else {
                        //OTA和Normal都升级
                        otaUpdate = false;
                        normalUpdate = false;
                        beepSkipped = true;
                    }
                    // Resetting connected is why this message must come before MSG_CONNECT_DEVICE:
                    // sent during a live link it would make sendPacket refuse every packet. The
                    // previous run's results and flags are cleared so the success text covers this
                    // run only.
                    connected = false;
                    upgradeComplete = false;
                    appDisconnect = false;
                    normalResult = null;
                    otaResult = null;
                    appendLog("升级选择：isUpdateOta = " + isUpdateOta + ",isUpdateNormal = " + isUpdateNormal);
                    break;
                }
            }
        }
    };

    public int connectRetryLimit;

    /**
     * Starts a BLE connection through BTBluetooth with the UUID triple chosen by deviceType; the
     * outcome arrives later in connectListener. Types other than 0 and 1 send nothing, and a
     * missing BTBluetooth is only logged, so in both cases the client gets no reply.
     */
    private void connectDevice(int deviceType, BluetoothDevice bluetoothDevice) {
        if (bluetooth != null) {
            Log.e("BleOtaService", "connectDevice(): deviceType = " + deviceType);
            String connectDevice = "连接设备：" +
                    bluetoothDevice.getName() +
                    "-->" +
                    bluetoothDevice.getAddress();
            appendLog(connectDevice);
            if (deviceType == 0 || deviceType == 1) {
                String[] uuidArray = null;
                if (deviceType == 0) {
                    uuidArray = new String[]{"49535343-fe7d-4ae5-8fa9-9fafd205e455",
                            "49535343-1e4d-4bd9-ba61-23c647249616",
                            "49535343-8841-43f4-a8d4-ecbe34729bb3"};
                } else if (deviceType == 1) {
                    uuidArray = new String[]{"0000ffff-0000-1000-8000-00805f9b34fb",
                            "0000ff11-0000-1000-8000-00805f9b34fb",
                            "0000ff22-0000-1000-8000-00805f9b34fb"};
                }
                if (uuidArray == null) {
                    Log.e("BleOtaService", "connectDevice(): uuidArray == null");
                    return;
                }
                // The three UUID strings are passed in array order together with 20000 and
                // connectListener. onConnectFailure calls back into this method for its retries
                // with the same deviceType and curDevice.
                bluetooth.connectBLEDevice(
                        uuidArray[0], uuidArray[1],
                        uuidArray[2],
                        bluetoothDevice, 20000,
                        connectListener);
            }
        } else {
            Log.e("BleOtaService", "connectDevice(): btBluetooth == null");
        }
    }

    //等待设备回复超时
    public Runnable replyTimeoutTask = new Runnable() {
        @Override
        public void run() {
            appendLog("等待回复超时");
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
            disconnectDevice();
        }
    };

    /**
     * Scan callbacks from BTBluetooth. They send through clientMessenger, which is set by the scan
     * command itself, since clientHandler ignores any message without replyTo.
     */
    public OnSearchListener searchListener = new OnSearchListener() {
        @Override
        public void onDiscoveryStart() {
        }

        @Override
        public void onDiscoveryStop() {
            Log.d("BleOtaService", "扫描结束");
            Message message = Message.obtain(null, MSG_SCAN_END);
            try {
                clientMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDeviceSearchOutTime() {
            Log.e("BleOtaService", "扫描超时");
            if (bluetooth != null) {
                // Discovery is stopped here as well before the client is told, so a timed-out scan
                // does not keep running.
                bluetooth.stopDiscoveryDevice();
                Log.d("BleOtaService", "停止扫描...");
            } else {
                Log.e("BleOtaService", "stopScanDevice(): btBluetooth == null");
            }
            Message message = Message.obtain(null, MSG_SCAN_FAIL);
            try {
                clientMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //当扫描到设备之后，返回的设备信息
        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            SearchDevice scanDevice = new SearchDevice(
                    bluetoothDevice, rssi, scanRecord);

            Log.e("BleOtaService", "扫描到设备：" +
                    scanDevice.bluetoothDevice.getAddress());
            //若在客户端允许开启过滤设备的话，就在这里过滤
            if(filterScan){
                //蓝牙广播数据解析
                ScanRecordUtil sr;
                if (scanRecord == null) {
                    sr = null;
                } else {
                    Log.e("ScanRecordUtilMYX23P", "进入parseFromBytes");
                    // The advertisement is a run of structures, each a length byte, a type byte
                    // and length minus one data bytes; a zero length ends the run. Example: bytes
                    // 02 01 06 give length 2 and type 1, so advertiseFlag becomes 6 and currentPos
                    // then skips that single data byte.
                    int currentPos = 0;
                    ArrayList<ParcelUuid> serviceUuids = new ArrayList<>();
                    SparseArray manufacturerData = new SparseArray<>();
                    ArrayMap serviceData = new ArrayMap<>();
                    int txPowerLevel = Integer.MIN_VALUE;
                    int advertiseFlag = -1;
                    String localName = null;
                    try {
                        while (currentPos < scanRecord.length) {
                            int length = scanRecord[currentPos++] & 0xff;
                            if (length == 0) {
                                break;
                            }
                            int dataLength = length - 1;
                            int fieldType = scanRecord[currentPos++] & 0xff;
                            // Types 2 to 7 carry service UUID lists of 16, 32 and 128 bits, types
                            // 8 and 9 the local name, type 10 a signed transmit power, type 22
                            // service data after a 16-byte UUID, and type 255 manufacturer data.
                            switch (fieldType) {
                                case 1:
                                    advertiseFlag = scanRecord[currentPos] & 0xff;
                                    break;
                                case 2:
                                case 3:
                                    ScanRecordUtil.parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                                    break;
                                case 4:
                                case 5:
                                    ScanRecordUtil.parseServiceUuid(scanRecord, currentPos, dataLength, 32, serviceUuids);
                                    break;
                                case 6:
                                case 7:
                                    ScanRecordUtil.parseServiceUuid(scanRecord, currentPos, dataLength, 128, serviceUuids);
                                    break;
                                case 8:
                                case 9:
                                    localName = new String(ScanRecordUtil.extractBytes(scanRecord, currentPos, dataLength));
                                    break;
                                case 10:
                                    txPowerLevel = scanRecord[currentPos];
                                    break;
                                case 22:
                                    serviceData.put(ScanRecordUtil.parseUuidFrom(ScanRecordUtil.extractBytes(scanRecord, currentPos, 16)),
                                            ScanRecordUtil.extractBytes(scanRecord, currentPos + 16, dataLength - 16));
                                    break;
                                case 255:
                                    // The manufacturer id is the first two data bytes in
                                    // little-endian order: bytes 34 12 give 0x1234, and the
                                    // remaining bytes of the structure are stored under it.
                                    manufacturerData.put(((scanRecord[currentPos + 1] & 0xff) << 8) + (0xff & scanRecord[currentPos]),
                                            ScanRecordUtil.extractBytes(scanRecord, currentPos + 2, dataLength - 2));
                                    break;
                                default:
                                    break;
                            }
                            // currentPos already points past the type byte, so adding dataLength
                            // lands on the next length byte whatever the type was.
                            currentPos += dataLength;
                        }
                        ArrayList uuids = serviceUuids.isEmpty() ? null : serviceUuids;
                        sr = new ScanRecordUtil(uuids, manufacturerData, serviceData, advertiseFlag, txPowerLevel, localName, scanRecord);
                    } catch (Exception e) {
                        Log.e("ScanRecordUtil", "unable to parse scan record: " + Arrays.toString(scanRecord));
                        sr = new ScanRecordUtil(null, null, null, -1, Integer.MIN_VALUE, null, scanRecord);
                    }
                }
                // With filtering on, a device that sent no advertisement bytes is never reported.
                if (sr == null) {
                    return;
                }
                Log.d("BleOtaService", "广播数据：" + sr.toString());
                // Only the record's bytes, as upper-case hex text, decide the match; the parsed
                // fields are only logged.
                byte[] bytes = sr.bytes;
                if(bytes != null){
                   String stringData =  OtaUtils.toHexString(bytes);
                    Log.d("BleOtaService", "广播数据：" + stringData);
                    if(!TextUtils.isEmpty(stringData) && stringData.toUpperCase().contains("05FF0E052111")){
                        //目标设备
                        ClientNotifier.send(clientMessenger, MSG_SCAN_FOUND, scanDevice);
                    }
                }
            }else {
                ClientNotifier.send(clientMessenger, MSG_SCAN_FOUND, scanDevice);
            }

        }
    };

    /**
     * Link and data callbacks from BTBluetooth. Every failure path sends NOTIFY_UPDATE_FAILURE
     * and, where a link exists, calls disconnectDevice, so the disconnect callback that follows
     * stays silent.
     */
    public OnConnectListener connectListener = new OnConnectListener() {

        @Override
        public void onConnectFailure(String errorMsg, int status) {
            // Only status 133 is retried. connectRetryCount starts at 0, so up to three retries
            // follow the first attempt, four attempts in all, before the failure reaches the
            // client.
            if (status == 133) {
                if (connectRetryCount < 3) {
                    appendLog("连接失败133异常！重新再连一次...");
                    connectRetryCount++;
                    connectDevice(deviceType, curDevice);
                    return;
                }
            }
            connected = false;
            String errMsg = errorMsg + "!-- status = " + status;
            Log.e("BleOtaService", errMsg);
            appendLog(errMsg);
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, errMsg);
        }

        @Override
        public void onConnectSuccess() {
            // connected is set before the first step is posted because every send checks it.
            connected = true;
            Log.w("BleOtaService", "连接成功");
            appendLog("连接成功");
            workHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
        }

        @Override
        public void onDisConnectSuccess(int status) {
            workHandler.removeCallbacks(replyTimeoutTask);
            Log.w("BleOtaService", "断开连接");
            appendLog("断开连接");
            connected = false;
            if (upgradeComplete) {
                upgradeComplete = false;
                otaUpdate = false;
                normalUpdate = false;
                beepSkipped = false;
                // 整体升级状态信息
                String upgradeResult = "Nomral：" + normalResult +
                        "," +
                        "OTA：" + otaResult;//升级结果
                appendLog("升级成功，" + upgradeResult);
                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_SUCCESS, "升级成功, " + upgradeResult);
            } else if (appDisconnect) {
                appDisconnect = false;
            } else {
                workHandler.sendEmptyMessage(MSG_DEVICE_DISCONNECTED);
            }
        }

        @Override
        public void onStartConnect() {
        }

        @Override
        public void onSendSuccess(byte[] value) {
            appendLog("发送成功");
            if (bulkSending) {//发包
                workHandler.sendEmptyMessage(MSG_UPGRADE_SEND_NEXT);
            }
        }

        /**
         * 当你发特制的协议包之后，它都会给出一个回复
         */
        @Override
        public void onReceiveSuccess(BluetoothGattCharacteristic characteristic, byte[] value) {
            // Any reply, valid or not, cancels the pending timeout first, since each path below
            // either posts the next step or fails at once. In the hex text byte n sits at
            // characters 2n to 2n+2: byte 0 must be ab, byte 1 is the status, where 00 means
            // success, and byte 2 is the command id. A wrong length or first byte fails the run; a
            // known first byte with an unknown id is ignored.
            workHandler.removeCallbacks(replyTimeoutTask);
            if (value == null || value.length < 3) {
                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "返回非协议数据包");
                disconnectDevice();
                Log.e("BleOtaService", "非协议数据包！");
                return;
            }
            String rcvMsg = OtaUtils.toHexString(value).toLowerCase();
            Log.w("BleOtaService", "接收数据成功，长度" + value.length + "-->" + rcvMsg);

            String otaEvt = rcvMsg.substring(0, 2);
            Log.w("BleOtaService", "otaEvt = " + otaEvt);
            if (TextUtils.equals(otaEvt, "ab")) {
                appendLog("接收数据：" + rcvMsg);
                String rcvOtaFlag = rcvMsg.substring(4, 6);
                Log.w("BleOtaService", "rcvOtaFlag = " + rcvOtaFlag);
                //获取协议版本号
                if (rcvOtaFlag.equals(REQUEST_PROTOCOL_VERSION_ID)) {
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A version reply must be exactly 5 bytes, for example ab 00 10 followed by
                    // two version bytes; the version is read with readBigEndian from the two bytes
                    // at offsets 3 and 4.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 5) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_PROTOCOL_VERSION_ID)) {
                            Log.d("a", "获取版本号回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            int protocolVersion = (int) OtaUtils.readBigEndian(value, 3, 2);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.protocolVersion = protocolVersion;
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_PROTOCOL_RESPONSE, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "获取协议版本号失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_BUCK_SIZE_ID)) { //获取BuckSize
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A bucket-size reply must be 7 bytes: buckSize is read from offsets 3 and 4
                    // and packetMaxLen from offsets 5 and 6, both with readBigEndian.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 7) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_BUCK_SIZE_ID)) {
                            Log.d("a", "获取BUCK_SIZE 和 PACKET_MAX_LENGTH 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            int rcvBuckSize = (int) OtaUtils.readBigEndian(value, 3, 2);
                            int rcvPacketMaxLen = (int) OtaUtils.readBigEndian(value, 5, 2);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.buckSize = rcvBuckSize;
                            reply.packetMaxLen = rcvPacketMaxLen;
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_BUCK_SIZE_RESPONSE, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "获取BuckSize失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_WORK_MODE_ID)) { //获取设备工作模式
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A work-mode reply must be 4 bytes, and its mode is the two hex digits of
                    // byte 3.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 4) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_WORK_MODE_ID)) {
                            Log.d("a", "获取设备工作模式 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            String workMode = hexData.substring(6, 8);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.workMode = workMode;
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_WORK_MODE_RESPONSE, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "获取设备工作模式失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_MODE_SWITCH_ID)) { //切换设备工作模式
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A mode-switch reply must be exactly 3 bytes and carries only the status.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 3) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_MODE_SWITCH_ID)) {
                            Log.d("a", "命令设备切换工作模式 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_SWITCH_MODE_RESPONSE, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "设备切换工作模式失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_CHECK_SUM_ID)) { //获取CheckSum
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A checksum reply must be 7 bytes; the checksum is read with readBigEndian
                    // from the four bytes at offsets 3 to 6.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 7) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_CHECK_SUM_ID)) {
                            Log.d("a", "检查Flash的CheckSum 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            long checkSum = OtaUtils.readBigEndian(value, 3, 4);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.checkSum = checkSum;
                        }
                    }
                    if (reply != null) {
                        // The same checksum id serves both the OTA and prompt-sound checks, so
                        // upgradeStep, set just before the request, decides which step gets the
                        // reply; with any other step value the reply is dropped.
                        if (upgradeStep == STEP_TYPE_OTA) {
                            OtaUtils.sendMessage(workHandler, MSG_CHECKSUM_RESPONSE, reply);
                        } else if (upgradeStep == STEP_TYPE_BEEP) {
                            OtaUtils.sendMessage(workHandler, MSG_BEEP_CHECKSUM_RESPONSE, reply);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "获取设备的checkSum失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_UPGRADE_START_ID)) { //OTA升级开始命令
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A start reply must be 4 bytes, and byte 3 names the part the device
                    // accepted.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 4) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_UPGRADE_START_ID)) {
                            Log.d("a", "OTA开始命令请求 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            String part = hexData.substring(6, 8);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.part = part;
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_UPGRADE_START, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "开始升级请求失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_DELIVER_DATA_CFM_ID)) { //OTA数据确认
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // A data acknowledgement must be exactly 3 bytes and carries only the status.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 3) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_DELIVER_DATA_CFM_ID)) {
                            Log.d("a", "OTA数据发送请求2 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_REQUEST_SHARED_ACK, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "升级数据确认失败");
                        disconnectDevice();
                    }
                } else if (TextUtils.equals(rcvOtaFlag, REQUEST_UPGRADE_END_ID)) { //OTA结束命令
                    ProtocolReply reply = null;
                    String hexData = OtaUtils.toHexString(value);
                    // An end reply must be 12 bytes: byte 3 is the part, offsets 4 to 7 the stored
                    // length and offsets 8 to 11 the stored checksum.
                    if (hexData.trim().toLowerCase().startsWith("ab") && value.length == 12) {
                        String cmdId = hexData.substring(4, 6);
                        if (TextUtils.equals(cmdId, REQUEST_UPGRADE_END_ID)) {
                            Log.d("a", "OTA结束命令请求 回复包：" + hexData);
                            String status = hexData.substring(2, 4);
                            boolean success = TextUtils.equals(status, "00");
                            String statusDesc = PacketProtocol.getStatusDescription(status);
                            String part = hexData.substring(6, 8);
                            long dataLength = OtaUtils.readBigEndian(value, 4, 4);
                            long dataCheckSum = OtaUtils.readBigEndian(value, 8, 4);
                            reply = new ProtocolReply(success, cmdId, status, statusDesc);
                            reply.part = part;
                            reply.dataLength = dataLength;
                            reply.dataCheckSum = dataCheckSum;
                        }
                    }
                    if (reply != null) {
                        OtaUtils.sendMessage(workHandler, MSG_UPGRADE_END, reply);
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "结束升级请求失败");
                        disconnectDevice();
                    }
                }
            } else {
                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "返回非协议数据包");
                disconnectDevice();
                Log.e("BleOtaService", "非协议数据包！");
            }
        }

        /*当发送数据的时候，出现错误，就调用此方法*/
        @Override
        public void onSendError(byte[] value, String errorMsg) {
            // Any failed write, bulk or not, ends the run and drops the link.
            workHandler.removeCallbacks(replyTimeoutTask);
            appendLog("发送失败");
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
            disconnectDevice();
        }

        @Override
        public void onReceiveError(String errorMsg) {
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
            disconnectDevice();
        }

        @Override
        public void onMTUSetSuccess(String successMsg, int value) {
            // An MTU report the app did not ask for is only logged. A requested one is accepted
            // when it is at least packetMaxLen: with packetMaxLen 244, a report of 247 moves on to
            // the work-mode request while 185 fails the run. mtuRequested is cleared first so a
            // second report counts as unsolicited.
            if (!mtuRequested) {
                Log.e("BleOtaService", "应用未主动申请新MTU，设备主动返回！");
                appendLog("应用未主动申请新MTU，设备主动返回！");
            } else {
                mtuRequested = false;
                if (value >= packetMaxLen) {
                    Log.d("BleOtaService", "申请成功，新的MTU = " + value);
                    appendLog("申请成功，新的MTU = " + value);
                    workHandler.sendEmptyMessage(MSG_REQUEST_WORK_MODE);
                } else {
                    Log.e("BleOtaService", "申请的MTU溢出，最大值 = " + value);
                    appendLog("申请的MTU溢出，最大值 = " + value);
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "申请的MTU溢出，最大值 = " + value);
                    disconnectDevice();
                }
            }
        }

        @Override
        public void onMTUSetFailure(String errorMsg) {
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, errorMsg);
            disconnectDevice();
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler workHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_CONNECT_SUCCESS: {
                    //保存已连接设备的信息
                    if (curDevice == null) {
                        Log.e("BleOtaService", "saveConnectedDeviceInfo(): curBluetoothDevice == null");
                    } else {
                        // The connected device's type, name and address are saved to private
                        // preferences. The version request then waits one second, with
                        // sendRetryCount starting at 1.
                        SharedPreferences.Editor editor = getSharedPreferences("1121E_BLE_OTA", 0).edit();
                        editor.putInt("deviceType", deviceType);
                        editor.putString("deviceName", curDevice.getName());
                        editor.putString("deviceAddress", curDevice.getAddress());
                        editor.apply();
                    }
                    sendRetryCount = 1;
                    workHandler.sendEmptyMessageDelayed(MSG_REQUEST_PROTOCOL, SHARED_WAIT_SEND_TIME);
                    break;
                }
                case MSG_REQUEST_WORK_MODE: {
                    appendLog("获取设备工作模式...");
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "获取设备工作模式...", 1);
                    sendPacket(OtaUtils.hexToBytes("ba" + REQUEST_WORK_MODE_ID));
                    break;
                }
                case MSG_REQUEST_PROTOCOL: {
                    // Starts the handshake after connecting and again after every successful mode
                    // switch or finished OTA part, so the device's mode is read afresh each time.
                    // It repeats sendPacket's steps inline but retries a failed write after one
                    // second instead of failing at once; a successful write arms the reply
                    // timeout.
                    appendLog("获取协议版本号...");
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "获取协议版本号...", 1);
                    byte[] packet = OtaUtils.hexToBytes("ba" + REQUEST_PROTOCOL_VERSION_ID);
                    boolean isSent;
                    if (!connected) {
                        Log.e("BleOtaService", "sendMsg(): isConnected = false");
                        isSent = false;
                    } else if (bluetooth != null) {
                        bulkSending = false;
                        boolean isSuc = bluetooth.sendData(packet);
                        String sendingPacket = OtaUtils.toHexString(packet);
                        appendLog("发送数据" + isSuc + ": " + sendingPacket);
                        if (isSuc) {
                            workHandler.postDelayed(replyTimeoutTask, WAIT_RESPONSE_OUT_TIME);
                            isSent = true;
                        } else {
                            Log.e("BleOtaService", "发送数据失败：isSuc = " + isSuc + ",数据：" + sendingPacket);
                            isSent = false;
                        }
                    } else {
                        Log.e("BleOtaService", "sendMsg(): btBluetooth == null");
                        isSent = false;
                    }
                    if (!isSent) {
                        if (sendRetryCount >= SHARED_SEND_MAX_COUNT) {
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
                            disconnectDevice();
                            return;
                        }
                        sendRetryCount += 1;
                        OtaUtils.sendEmptyMessageDelayed(workHandler, MSG_REQUEST_PROTOCOL, SHARED_WAIT_SEND_TIME);
                    }
                    break;
                }
                case MSG_PROTOCOL_RESPONSE: {//返回协议类型,这个是设备的回复包
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        // protocolVerCode is stored and logged; the bucket-size request follows
                        // whatever its value is.
                        protocolVerCode = protocolReply.protocolVersion;
                        appendLog("protocolVerCode = " + protocolVerCode);
                        appendLog("获取BuckSize...");
                        ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "获取BuckSize...", 1);
                        sendPacket(PacketProtocol.buildBuckSizeRequest());
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "获取协议版本号结果：" + protocolReply.getProtocolInfo());
                    }
                    break;
                }
                case MSG_BUCK_SIZE_RESPONSE: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        buckSize = protocolReply.buckSize;
                        packetMaxLen = protocolReply.packetMaxLen;
                        appendLog("buckSize = " + buckSize + ",packetMaxLen = " + packetMaxLen);
                        // Above 20 an MTU equal to packetMaxLen is requested first and the
                        // work-mode request waits for onMTUSetSuccess; at 20 or below it goes out
                        // at once.
                        if (packetMaxLen > 20) {
                            appendLog("申请MTU = packetMaxLen...");
                            requestMtu(packetMaxLen);
                        } else {
                            appendLog("获取设备工作模式...");
                            ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "获取设备工作模式...", 1);
                            sendPacket(OtaUtils.hexToBytes("ba" + REQUEST_WORK_MODE_ID));
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "获取buckSize、packetMaxLen结果: " + protocolReply.getBuckSizeInfo());
                    }
                    break;
                }
                case MSG_WORK_MODE_RESPONSE: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        deviceMode = protocolReply.workMode;
                        appendLog("设备工作模式 = " + deviceMode);
                        appendLog("检测升级...");
                        ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "检测升级...", 1);
                        // Mode 00 leads to MSG_SWITCH_NORMAL and mode 01 to MSG_SWITCH_OTA.
                        // Finding the device in mode 01 also marks OTA done, so the OTA part is
                        // not written in that run. Any other mode starts no further step.
                        if (TextUtils.equals(deviceMode, DEVICE_WORK_MODE_NORMAL)) {
                            workHandler.sendEmptyMessage(MSG_SWITCH_NORMAL);
                        } else if (TextUtils.equals(deviceMode, DEVICE_WORK_MODE_OTA)) {
                            otaUpdate = true;
                            OtaUtils.sendEmptyMessage(workHandler, MSG_SWITCH_OTA);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "获取设备工作模式结果；" + protocolReply.getWorkModeInfo());
                    }

                    break;
                }
                case MSG_SWITCH_MODE_RESPONSE: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        // A switch is not taken on trust: after success the handshake restarts
                        // from the version request, and deviceMode changes only when the new
                        // work-mode reply arrives. A success with a targetMode other than 00 or 01
                        // posts nothing.
                        if (TextUtils.equals(targetMode, DEVICE_WORK_MODE_OTA) ||
                                TextUtils.equals(targetMode, DEVICE_WORK_MODE_NORMAL)) {
                            appendLog("设备切换工作模式成功");
                            ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "设备切换工作模式成功", 1);
                            OtaUtils.sendEmptyMessage(workHandler, MSG_REQUEST_PROTOCOL);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "命令设备切换工作模式结果；" + protocolReply.getWorkModeSwitchInfo());
                    }
                    break;
                }
                case MSG_CHECKSUM_RESPONSE: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        otaReceivedChecksum = protocolReply.checkSum;
                        Log.d("BleOtaService", "flashCheckSumOTAInfo.getCheckSum() = " + otaChecksumInfo.checkSum + ", rcvCheckSumOTA = " + otaReceivedChecksum);
                        // A device checksum equal to the local OTA checksum marks OTA done and
                        // heads for OTA mode; otherwise the OTA region is written while the device
                        // is still in Normal mode.
                        if (otaReceivedChecksum == otaChecksumInfo.checkSum) {
                            otaUpdate = true;
                            workHandler.sendEmptyMessage(MSG_SWITCH_OTA);
                        } else {
                            workHandler.sendEmptyMessage(MSG_UPGRADE_OTA_EXECUTE);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "获取设备中OTA部分checkSum结果:" + protocolReply.getChecksumInfo());
                    }
                    break;
                }
                case MSG_UPGRADE_START: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        ackPart = protocolReply.part;
                        // The device must echo the part that was requested, otherwise the run
                        // fails. On a match the transfer starts at packet 0 and sessionId is
                        // stamped.
                        if (TextUtils.equals(ackPart, upgradePart)) {
                            int perBuckPacketNum = buckSize / packetMaxLen + ((buckSize % packetMaxLen) > 0 ? 1 : 0);
                            Log.d("BleOtaService", "perBuckPacketNum = " + perBuckPacketNum + ",dataMap.size() = " + packetMap.size());
                            appendLog("开始发送升级数据...");
                            sessionId = OtaUtils.timeStamp();
                            packetIndex = 0;
                            OtaUtils.sendEmptyMessage(workHandler, MSG_UPGRADE_SEND);
                        } else {
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "升级开始请求失败");
                            disconnectDevice();
                            Log.e("BleOtaService", "升级开始请求失败！");
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "升级开始请求 结果：" + protocolReply.getUpgradeStartInfo());
                    }
                    break;
                }
                case MSG_REQUEST_SHARED_ACK: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        // The device acknowledges the last packet of each bucket, so the index
                        // moves past that packet here. Progress uses integer division: at 37 of
                        // 200 packets it reports 18. After the final packet the end request
                        // carries the part's local length and checksum; otherwise the next bucket
                        // starts.
                        packetIndex++;
                        int progress = packetIndex * 100 / packetMap.size();
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_PROGRESS, progress);
                        if (packetIndex >= packetMap.size()) {//全部发送完毕
                            deviceTag = OtaUtils.timeStamp();
                            appendLog("结束升级请求...");
                            partType = upgradePart;
                            FirmwareChecksum checkSumInfo = getChecksumInfoByPart(partType);
                            if (checkSumInfo == null) {
                                appendLog("end本地固件 checkSum获取失败");
                                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "升级异常");
                                disconnectDevice();
                                Log.e("BleOtaService", "end本地固件 checkSum获取失败");
                                return;
                            }
                            String lengthValue = OtaUtils.numberToHex(checkSumInfo.getLengthValue(), 4);
                            String checkSumValue = OtaUtils.numberToHex(checkSumInfo.getCheckSumValue(), 4);
                            sendPacket(PacketProtocol.buildUpgradeEndRequest(partType, lengthValue, checkSumValue));
                        } else {
                            OtaUtils.sendEmptyMessage(workHandler, MSG_UPGRADE_SEND);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "发送升级数据REQ 结果：" + protocolReply.toString());
                    }
                    break;
                }
                case MSG_UPGRADE_SEND: {
                    // Each data packet carries packetMaxLen minus 5 payload bytes, and
                    // perBuckPacketNum is buckSize divided by that, rounded up. Trace with
                    // buckSize 4096 and packetMaxLen 244: 239 bytes per packet, 4096/239 is 17
                    // remainder 33, so 18 packets per bucket. Indexes 0 to 16 go as bulk packets
                    // without a reply; index 17, where 18 % 18 is 0, and the very last packet go
                    // through sendPacket and wait for an acknowledgement.
                    int packetDataLen = packetMaxLen - 5;
                    int perBuckPacketNum = buckSize / packetDataLen + (buckSize % packetDataLen > 0 ? 1 : 0);
                    if ((packetIndex + 1) % perBuckPacketNum != 0
                            && packetIndex + 1 != packetMap.size()) {
                        //非BUCK最后一包, 用连续模式的协议包
                        byte[] weavePacket = PacketProtocol.buildDataPacket(packetIndex, packetMap.get(packetIndex));
                        sendBulkPacket(weavePacket);
                    } else {
                        byte[] normalPacket = PacketProtocol.buildLastDataPacket(packetIndex, packetMap.get(packetIndex));
                        sendPacket(normalPacket);
                    }
                    break;
                }
                case MSG_UPGRADE_SEND_NEXT: {
                    // Reached from onSendSuccess after a bulk write. The index moves on before
                    // progress is computed, so progress counts packets already written.
                    int progress = ++packetIndex * 100 / packetMap.size();
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_PROGRESS, progress);
                    workHandler.sendEmptyMessage(MSG_UPGRADE_SEND);
                    break;
                }
                case MSG_BEEP_CHECKSUM_RESPONSE: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        beepReceivedChecksum = protocolReply.checkSum;
                        Log.d("BleOtaService", "flashCheckSumBeepInfo.getCheckSum() = " + beepChecksumInfo.checkSum + ", rcvCheckSumBeep = " + beepReceivedChecksum);
                        // A prompt-sound checksum equal to the local one marks that part done and
                        // goes straight to the Normal write; otherwise the prompt-sound region is
                        // written first.
                        if (beepReceivedChecksum == beepChecksumInfo.checkSum) {
                            beepSkipped = true;
                            OtaUtils.sendEmptyMessage(workHandler, MSG_UPGRADE_NORMAL_EXECUTE);
                        } else {
                            OtaUtils.sendEmptyMessage(workHandler, MSG_UPGRADE_BEEP_EXECUTE);
                        }
                    } else {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, protocolReply.description);
                        disconnectDevice();
                        Log.e("BleOtaService", "获取设备中提示音部分checkSum结果:" + protocolReply.getChecksumInfo());
                    }
                    break;
                }
                case MSG_SWITCH_NORMAL: {
                    // If the device is not yet in Normal mode, a switch to 00 is requested and
                    // this step ends; the handshake that follows comes back here. In Normal mode:
                    // both parts done ends the run, OTA done moves on toward OTA mode, and a
                    // pending OTA part starts the OTA checksum check.
                    if (!TextUtils.equals(deviceMode, DEVICE_WORK_MODE_NORMAL)) {
                        appendLog("设备切换到Normal模式...");
                        ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "设备切换到Normal模式...", 1);
                        targetMode = DEVICE_WORK_MODE_NORMAL;
                        sendPacket(OtaUtils.hexToBytes("ba" + REQUEST_MODE_SWITCH_ID + DEVICE_WORK_MODE_NORMAL));
                        return;
                    }
                    if (otaUpdate) {
                        if (normalUpdate) {
                            // upgradeComplete must be set before disconnectDevice so
                            // onDisConnectSuccess reports success instead of treating the drop as
                            // a silent app disconnect.
                            upgradeComplete = true;
                            disconnectDevice();
                            return;
                        }
                        workHandler.sendEmptyMessage(MSG_SWITCH_OTA);
                    } else {
                        /*获取将要升级的固件信息并创建更新请求参数的校验部分*/
                        upgradeStep = STEP_TYPE_OTA;
                        otaChecksumInfo = getChecksumInfo(STEP_TYPE_OTA);
                        if (otaChecksumInfo == null) {
                            appendLog("本地固件OTA checkSum获取失败");
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "OTA升级异常");
                            disconnectDevice();
                            Log.e("BleOtaService", "本地固件OTA checkSum获取失败");
                            return;
                        }
                        appendLog("本地固件OTA checkSum = " + otaChecksumInfo.toString());
                        // The checksum request carries three values formatted by numberToHex with
                        // width 4: the start address minus one, the data length and the local
                        // checksum. The device's reply is then compared with
                        // otaChecksumInfo.checkSum.
                        String checkSum = OtaUtils.numberToHex(otaChecksumInfo.startAddress - 1L, 4);
                        String beepSum = OtaUtils.numberToHex(otaChecksumInfo.dataLength, 4);
                        String totalSum = OtaUtils.numberToHex(otaChecksumInfo.checkSum, 4);
                        appendLog("获取设备中OTA部分的checkSum...");
                        sendPacket(PacketProtocol.buildCheckSumPacket(checkSum, beepSum, totalSum));
                    }
                    break;
                }
                case MSG_SWITCH_OTA: {
                    // If the device is not yet in OTA mode, a switch to 01 is requested and the
                    // handshake returns here. In OTA mode: both parts done ends the run, Normal
                    // done goes back to Normal mode, and a pending Normal part goes through the
                    // prompt-sound step, which leads on to the Normal write.
                    if (!TextUtils.equals(deviceMode, DEVICE_WORK_MODE_OTA)) {
                        appendLog("设备切换到OTA模式...");
                        ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "设备切换到OTA模式...", 1);
                        targetMode = DEVICE_WORK_MODE_OTA;
                        sendPacket(OtaUtils.hexToBytes("ba" + REQUEST_MODE_SWITCH_ID + DEVICE_WORK_MODE_OTA));
                        return;
                    }
                    if (normalUpdate) {
                        if (otaUpdate) {
                            upgradeComplete = true;
                            disconnectDevice();
                            return;
                        }
                        workHandler.sendEmptyMessage(MSG_SWITCH_NORMAL);
                    } else {
                        workHandler.sendEmptyMessage(MSG_UPGRADE_BEEP_PREPARE);
                    }
                    break;
                }
                case MSG_UPGRADE_OTA_EXECUTE: {
                    appendLog("OTA固件升级...");
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "OTA固件升级...", 1);
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_PROGRESS, 0);

                    FirmwareFile firmware = firmwareFile != null ? firmwareFile : new FirmwareFile(firmwarePath);
                    String otaInfo = firmware.getOtaInfo();
                    Log.d("BleOtaService", otaInfo);

                    // The address range comes from otaChecksumInfo, filled by the checksum step in
                    // MSG_SWITCH_NORMAL, which must run first. Once the packets exist the start
                    // request names part 01, and the data loop begins on its reply.
                    packetMap = firmware.buildPackets(otaChecksumInfo.startAddress, otaChecksumInfo.endAddress, buckSize, packetMaxLen);
                    if (packetMap == null || packetMap.size() == 0) {
                        appendLog("获取OTA部分数据为空");
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "OTA固件升级异常");
                        disconnectDevice();
                        Log.e("BleOtaService", "获取OTA部分数据为空");
                        return;
                    }
                    appendLog("开始升级请求...");
                    /*OTA升级*/
                    upgradePart = DEVICE_WORK_MODE_OTA;//升级部分
                    sendPacket(PacketProtocol.buildUpgradeStartRequest(DEVICE_WORK_MODE_OTA));
                    break;
                }
                case MSG_UPGRADE_NORMAL_EXECUTE: {
                    appendLog("Normal固件升级...");
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "Normal固件升级...", 1);
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_PROGRESS, 0);

                    FirmwareFile firmware = firmwareFile != null ? firmwareFile : new FirmwareFile(firmwarePath);
                    String normalInfo = firmware.getNormalInfo();
                    Log.d("BleOtaService", normalInfo);

                    // Unlike the OTA and prompt-sound writes, this step computes its own checksum
                    // info, since no device checksum check comes before the Normal write; the
                    // stored info is what the end reply is compared with.
                    normalChecksumInfo = getChecksumInfo(STEP_TYPE_NORMAL);
                    if (normalChecksumInfo == null) {
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "Normal固件升级异常");
                        disconnectDevice();
                        return;
                    }
                    packetMap = firmware.buildPackets(normalChecksumInfo.startAddress, normalChecksumInfo.endAddress, buckSize, packetMaxLen);
                    if (packetMap == null || packetMap.size() == 0) {
                        appendLog("获取Normal部分数据为空");
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "Normal固件升级异常");
                        disconnectDevice();
                        Log.e("BleOtaService", "获取Normal部分数据为空");
                        return;
                    }
                    appendLog("开始升级请求...");
                    /*Normal升级*/
                    upgradePart = DEVICE_WORK_MODE_NORMAL;//升级部分
                    sendPacket(PacketProtocol.buildUpgradeStartRequest(DEVICE_WORK_MODE_NORMAL));
                    break;
                }
                case MSG_UPGRADE_BEEP_PREPARE: {
                    // Every upgrade selection sets beepSkipped, so this step normally goes
                    // straight to the Normal write. Otherwise the prompt-sound region's checksum
                    // is checked first, and a firmware file without a prompt-sound region fails
                    // the run.
                    if (beepSkipped) {
                        workHandler.sendEmptyMessage(MSG_UPGRADE_NORMAL_EXECUTE);
                    } else {
                        upgradeStep = STEP_TYPE_BEEP;
                        beepChecksumInfo = getChecksumInfo(STEP_TYPE_BEEP);

                        if(beepChecksumInfo == null){
                            appendLog("本地固件提示音 checkSum获取失败");
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "提示音升级异常");
                            disconnectDevice();
                            Log.e("BleOtaService", "本地固件提示音 checkSum获取失败");
                            return;
                        }
                        appendLog("本地固件提示音 checkSum = " + beepChecksumInfo.toString());
                        String checkSum = OtaUtils.numberToHex((beepChecksumInfo.startAddress - 1L), 4);
                        String beepSum = OtaUtils.numberToHex(beepChecksumInfo.dataLength, 4);
                        String totalSum = OtaUtils.numberToHex(beepChecksumInfo.checkSum, 4);
                        appendLog("获取设备中提示音部分的checkSum...");
                        sendPacket(PacketProtocol.buildCheckSumPacket(checkSum, beepSum, totalSum));
                    }
                    break;
                }
                case MSG_UPGRADE_BEEP_EXECUTE: {
                    appendLog("提示音升级...");
                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, "提示音升级...", 1);
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_PROGRESS, 0);

                    FirmwareFile firmware = firmwareFile != null ? firmwareFile : new FirmwareFile(firmwarePath);
                    String beepInfo = firmware.getBeepInfo();
                    Log.d("BleOtaService", beepInfo);

                    // The range comes from beepChecksumInfo, filled by MSG_UPGRADE_BEEP_PREPARE;
                    // part 02 is then requested, and after its end reply the flow goes on to the
                    // Normal write.
                    packetMap = firmware.buildPackets(beepChecksumInfo.startAddress, beepChecksumInfo.endAddress, buckSize, packetMaxLen);
                    if (packetMap == null || packetMap.size() == 0) {
                        appendLog("获取Beep部分数据为空");
                        ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "提示音升级异常");
                        disconnectDevice();
                        Log.e("BleOtaService", "获取Beep部分数据为空");
                        return;
                    }
                    appendLog("开始升级请求...");
                    /*PromptSound升级*/
                    upgradePart = DEVICE_WORK_MODE_PROMPT_SOUND;//升级部分
                    sendPacket(PacketProtocol.buildUpgradeStartRequest(DEVICE_WORK_MODE_PROMPT_SOUND));
                    break;
                }
                case MSG_DEVICE_DISCONNECTED: {
                    // Reached only for a drop the app did not ask for. curDevice is cleared, so a
                    // new MSG_CONNECT_DEVICE is needed to go on.
                    curDevice = null;
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "设备已断开连接");
                    appendLog("设备已断开连接");
                    break;
                }
                case MSG_NO_ACTION:
                    break;
                case MSG_UPGRADE_END: {
                    ProtocolReply protocolReply = (ProtocolReply) msg.obj;
                    if (protocolReply.success) {
                        // The device reports the part, length and checksum it stored, and all
                        // three must match partType and the local checksum info. Example: after an
                        // OTA write with local length 0x4000 and checksum 0x1A2B3C, a reply with
                        // part 01, length 0x4000 and checksum 0x1A2B3C counts as success.
                        FirmwareChecksum checkSumInfo = getChecksumInfoByPart(partType);
                        Log.d("BleOtaService", "升级数据：" + checkSumInfo.toString());
                        if (TextUtils.equals(partType, protocolReply.part) && checkSumInfo.dataLength == protocolReply.dataLength && checkSumInfo.checkSum == protocolReply.dataCheckSum) {
                            Log.d("BleOtaService", "升级结束请求 结果：" + protocolReply.getEndInfo());
                            String upgradeInfo = OtaUtils.spanText(sessionId, deviceTag);//升级信息
                            // Normal done with OTA also done ends the run by dropping the link;
                            // otherwise only the state text is sent.
                            if (TextUtils.equals(partType, DEVICE_WORK_MODE_NORMAL)) {
                                normalResult = upgradeInfo;
                                normalUpdate = true;
                                if (otaUpdate) {
                                    upgradeComplete = true;
                                    String result = "Normal固件升级完成" + upgradeInfo + "," + "升级成功";
                                    appendLog(result);
                                    disconnectDevice();
                                } else {
                                    String result = "Normal固件升级完成" + upgradeInfo;
                                    appendLog(result);
                                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, result, 1);
                                }
                            } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_OTA)) {
                                // With Normal still pending, the handshake restarts so the
                                // device's mode is read again before the flow moves on to the
                                // Normal part.
                                otaResult = upgradeInfo;
                                otaUpdate = true;
                                if (normalUpdate) {
                                    upgradeComplete = true;
                                    String result = "OTA固件升级完成" + upgradeInfo + "," + "升级成功";
                                    appendLog(result);
                                    disconnectDevice();
                                } else {
                                    String result = "OTA固件升级完成" + upgradeInfo;
                                    appendLog(result);
                                    ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, result, 1);
                                    OtaUtils.sendEmptyMessage(workHandler, MSG_REQUEST_PROTOCOL);
                                }
                            } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_PROMPT_SOUND)) {
                                // The prompt-sound part is marked done and the Normal write
                                // follows at once, with no mode change in between.
                                beepSkipped = true;
                                String result = "提示音升级完成" + upgradeInfo;
                                appendLog(result);
                                ClientNotifier.sendWithFlag(clientMessenger, NOTIFY_STATE_INFO, result, 1);
                                OtaUtils.sendEmptyMessage(workHandler, MSG_UPGRADE_NORMAL_EXECUTE);
                            }
                        } else {
                            // A mismatch counts as a failure of that part: its done flag is
                            // cleared, the client is told and the link is dropped, so no success
                            // is reported.
                            Log.e("BleOtaService", "升级结束请求 结果：" + protocolReply.getEndInfo());
                            if (TextUtils.equals(partType, DEVICE_WORK_MODE_NORMAL)) {
                                normalUpdate = false;
                                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "Normal固件升级失败");
                            } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_OTA)) {
                                otaUpdate = false;
                                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "OTA固件升级失败");
                            } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_PROMPT_SOUND)) {
                                beepSkipped = false;
                                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "提示音升级失败");
                            }
                            disconnectDevice();
                        }
                    } else {
                        Log.e("BleOtaService", "升级结束请求 结果：" + protocolReply.getEndInfo());
                        if (TextUtils.equals(partType, DEVICE_WORK_MODE_NORMAL)) {
                            normalUpdate = false;
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "Normal固件升级失败");
                        } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_OTA)) {
                            otaUpdate = false;
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "OTA固件升级失败");
                        } else if (TextUtils.equals(partType, DEVICE_WORK_MODE_PROMPT_SOUND)) {
                            beepSkipped = false;
                            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "提示音升级失败");
                        }
                        disconnectDevice();
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 得到校验信息
     *
     * @param stepType 升级步骤类型
     * @return 本地固件对应部分的校验信息，获取不到时为null
     */
    private FirmwareChecksum getChecksumInfo(int stepType) {
        // Builds checksum info for one firmware region, first creating firmwareFile from
        // firmwarePath if none exists. OTA and Normal info come from the file's offset and length
        // fields; the prompt-sound region returns the file's beepChecksum only when both its
        // offset and length are non-zero, otherwise null. An unknown step type also gives null.
        if (firmwareFile == null) {
            firmwareFile = new FirmwareFile(firmwarePath);
        }
        FirmwareChecksum resultChecksum = null;
        switch (stepType) {
            case STEP_TYPE_OTA:
                resultChecksum = firmwareFile.getChecksum(firmwareFile.otaOffset, firmwareFile.otaLength);
                if(resultChecksum != null){
                    Log.d("a", resultChecksum.toString());
                }

                break;
            case STEP_TYPE_NORMAL:
                resultChecksum = firmwareFile.getChecksum(firmwareFile.normalOffset, firmwareFile.normalLength);
                if(resultChecksum != null){
                    Log.d("a", resultChecksum.toString());
                }
                break;
            case STEP_TYPE_BEEP:
                if (firmwareFile.beepOffset != 0 && firmwareFile.beepLength != 0) {
                    resultChecksum = firmwareFile.beepChecksum;
                }
                break;
        }
        return resultChecksum;
    }

    /**
     * 根据升级部分得到校验信息
     */
    private FirmwareChecksum getChecksumInfoByPart(String part) {
        // Maps a part code to the checksum info stored by the step that started writing that part,
        // so the end step checks the same values the packets were built from. Any other code gives
        // null.
        return TextUtils.equals(part, DEVICE_WORK_MODE_OTA) ? otaChecksumInfo
                : TextUtils.equals(part, DEVICE_WORK_MODE_NORMAL) ? normalChecksumInfo
                : TextUtils.equals(part, DEVICE_WORK_MODE_PROMPT_SOUND) ? beepChecksumInfo : null;
    }

    private void sendPacket(byte[] packet) {
        // Sends one request that expects a reply. With no link nothing is sent and no timeout is
        // armed; a failed write fails the run; a successful one arms the ten-second reply timeout.
        if (!connected) {
            Log.e("BleOtaService", "sendMsg(): isConnected = false");
            return;
        }
        if (bluetooth != null) {
            bulkSending = false;
            boolean isSuc = bluetooth.sendData(packet);
            String sendingPacket = OtaUtils.toHexString(packet);
            appendLog("发送数据" + isSuc + ": " + sendingPacket);
            if (!isSuc) {
                Log.e("BleOtaService", "发送数据失败：isSuc = " + isSuc + ",数据：" + sendingPacket);
                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
                disconnectDevice();
            } else {
                workHandler.postDelayed(replyTimeoutTask, WAIT_RESPONSE_OUT_TIME);
            }
        } else {
            Log.e("BleOtaService", "sendMsg(): btBluetooth == null");
        }
    }

    //申请MTU
    private void requestMtu(int wantMtu) {
        // Asks for an MTU of wantMtu; values above 512 are refused before asking, and a false
        // result from setMtuValue fails the run. The new MTU itself arrives later in
        // onMTUSetSuccess, which mtuRequested marks as expected.
        if (!connected) {
            Log.e("BleOtaService", "setMTU(): isConnected = false");
            return;
        }
        if (wantMtu > 512) {
            Log.e("BleOtaService", "setMTU(): value > 512");
            appendLog("申请MTU失败");
            ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "申请MTU失败");
            disconnectDevice();
        } else {
            if (bluetooth != null) {
                boolean isSuc = bluetooth.setMtuValue(wantMtu);
                Log.e("BleOtaService", "setMTU(): isSetSuc = " + isSuc);
                if (!isSuc) {
                    Log.e("BleOtaService", "setMTU(): isSetSuc = false");
                    appendLog("申请MTU失败");
                    ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "申请MTU失败");
                    disconnectDevice();
                } else {
                    mtuRequested = true;
                }
            } else {
                Log.e("BleOtaService", "changeMTU(): btBluetooth == null");
            }
        }
    }

    private void sendBulkPacket(byte[] packet) {
        // Sends one data packet that gets no reply: bulkSending makes onSendSuccess post the next
        // packet, and no reply timeout is armed. A failed write fails the run.
        if (!connected) {
            Log.e("BleOtaService", "sendMsg(): isConnected = false");
            return;
        }
        if (bluetooth != null) {
            bulkSending = true;
            boolean isSuc = bluetooth.sendData(packet);
            String sendingPacket = OtaUtils.toHexString(packet);
            appendLog("发送数据" + isSuc + ": " + sendingPacket);
            if (!isSuc) {
                ClientNotifier.send(clientMessenger, NOTIFY_UPDATE_FAILURE, "数据通讯异常");
                disconnectDevice();
            }
        } else {
            Log.e("BleOtaService", "sendMsg(): btBluetooth == null");
        }
    }

    public final void disconnectDevice() {
        // Drops the link through BTBluetooth. appDisconnect is set before the call so
        // onDisConnectSuccess does not take the drop for the device going away; callers that end a
        // successful run set upgradeComplete first.
        if (bluetooth != null) {
            appDisconnect = true;
            bluetooth.disConnectDevice();
            appendLog("App主动断开 isAppDisConnect = true");
            Log.d("BleOtaService", "disConnectDevice(): App主动断开 isAppDisConnect = true");
        } else {
            Log.e("BleOtaService", "disConnectDevice(): btBluetooth == null");
        }
    }

    //开发者模式下把日志追加写入本地日志文件
    public final void appendLog(String log) {
        // Writes only in developMode, once MSG_BUILD_DATA_LOG has created dataLogger and its file
        // exists; the file is never created here. Each call opens it in append mode and prefixes
        // the time as hours, minutes and seconds, such as 14:05:09 followed by the text.
        if (developMode) {
            if (dataLogger != null) {
                File logFile = dataLogger.file;
                if (logFile != null && logFile.exists()) {
                    try {
                        FileWriter writer = new FileWriter(dataLogger.file, true);
                        long currentTimeMillis = System.currentTimeMillis();
                        writer.append(new SimpleDateFormat("HH:mm:ss").format(new Date(currentTimeMillis)) + ": " + log);
                        writer.append("\n");
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Every bind gets the same Messenger, so all clients share clientHandler; a null intent gets
     * no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent == null) {
            Log.e("BleOtaService", "onBind():intent == null");
            return null;
        }
        Log.d("BleOtaService", "onBind():return * IBinder");
        return serviceMessenger.getBinder();
    }

    public BleOtaService() {
        Log.d("BleOtaService", "BleOtaService():");
        // Field initializers run before this body, so clientHandler and workHandler already exist
        // when the Messenger wraps clientHandler. Both were built with the no-argument Handler
        // constructor and so use the Looper of the thread that constructs the service.
        serviceMessenger = new Messenger(clientHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BleOtaService", "onCreate():");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("BleOtaService", "onUnbind():");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BleOtaService", "onDestroy():");
        // A live link is dropped when the service goes away; as with any drop the app starts,
        // onDisConnectSuccess then tells the client nothing unless upgradeComplete was set.
        if (connected) {
            disconnectDevice();
        }
    }

}
