/*
 * Turns BLE scan results into a firmware-info request for an AbnormalUpdateManager. A result is
 * used only when the device name starts with a known prefix and the advertising record is long
 * enough; the manager is then told to connect to that device. Two 16-bit values taken from fixed
 * record offsets become the pid and vid, which are stored on MyApplication.bleDevice. They are
 * posted as JSON, together with the name's last three characters, to the firmware endpoint. The
 * reply clears isUpdating and, when a listener is attached, flags updateRequired and shows the
 * upgrade prompt on the main screen.
 */
package com.qx.gamepadspace.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.http.FWInfoRequestCallback;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.service.AbnormalUpdateManager.StateListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.dialog.MessageDialog;
import app.listeners.DialogDismissCallback;
import app.macro.DeviceNameFilter;
import app.macro.MacroKeyUtils;
import app.network.ApiUrls;
import app.network.JsonUtils;
import okhttp3.MediaType;

/**
 * BLE 扫描回调处理：
 *  - 设备名称匹配后连接设备
 *  - 解析广播数据并包装为 JSON
 *  - 请求固件信息接口并回调更新状态
 */
public class BleScanCallback extends ScanCallback {

    /**
     * State shared with the rest of the update flow: results write isUpdating, device and
     * updateRequired here, and read handler, stopScanRunnable and listener from it.
     */
    public final AbnormalUpdateManager updateManager;

    public BleScanCallback(AbnormalUpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    /**
     * 批量扫描结果回调
     */
    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    /**
     * 扫描失败回调：标记 isUpdating
     * @param errorCode 扫描失败原因码
     */
    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        updateManager.isUpdating = true;
    }

    /**
     * 单次扫描结果回调
     * @param callbackType 回调类型（未使用）
     * @param result 扫描结果，包含设备信息与广播数据
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice bluetoothDevice = result.getDevice();
        // Nameless devices are dropped first, so getName() can be used without a null check below.
        if (!MacroKeyUtils.isNotEmpty(bluetoothDevice.getName())) return;

        boolean matched = false;
        String deviceName = bluetoothDevice.getName();
        // Any one matching prefix is enough; the loop stops at the first match.
        for (String name : DeviceNameFilter.deviceNamePrefixes) {
            if (deviceName.startsWith(name)) {
                matched = true;
                break;
            }
        }
        if (!matched) return;

        if (result.getScanRecord() == null) return;
        byte[] scanRecord = result.getScanRecord().getBytes();
        // Bytes up to index 26 are read below, so a record shorter than 27 bytes would throw
        // ArrayIndexOutOfBoundsException.
        if (scanRecord == null || scanRecord.length < 27) return;
        // The first byte is the length of the first advertising structure, which counts its type
        // byte, so subtracting 1 leaves the data length; 0x11 (17) gives 16 bytes copied from
        // index 2.
        int serviceUuidLength = (scanRecord[0] & 0xff) - 1;
        // The copy starts at offset 2, so the length may be at most length minus 2; for a 31-byte
        // record that is 29. A first byte of 0 gives -1 and is rejected.
        if (serviceUuidLength < 0 || serviceUuidLength > scanRecord.length - 2) return;
        // icname below takes the last three characters of the name, which needs at least three.
        if (deviceName.length() < 3) return;

        // The device is stored on the manager before connectDevice is called; connecting starts
        // before the firmware request is sent.
        updateManager.isUpdating = true;
        updateManager.device = bluetoothDevice;
        updateManager.connectDevice();
        MacroKeyUtils.bytesToSpacedHex(scanRecord);
        byte[] serviceUuidBytes = new byte[serviceUuidLength];
        System.arraycopy(scanRecord, 2, serviceUuidBytes, 0, serviceUuidLength);
        MacroKeyUtils.bytesToString(serviceUuidBytes);
        MacroKeyUtils.bytesToString(serviceUuidBytes);
        // Little-endian unsigned 16-bit values: 0x34 at [13] and 0x12 at [14] give "4660", 0x00
        // and 0x80 give "32768".
        String firstValue = String.valueOf(
                ((((int) scanRecord[14] & 0xff) << 8)
                        | ((int) scanRecord[13] & 0xff)));
        // Same little-endian decoding as firstValue, using bytes 15 and 16.
        String secondValue = String.valueOf(
                ((((int) scanRecord[16] & 0xff) << 8) |
                        ((int) scanRecord[15] & 0xff)));
        // Bytes 23 and 24 hold the alternative vid used when checkPair is true.
        String thirdValue = String.valueOf(
                ((((int) scanRecord[24] & 0xff) << 8) |
                        ((int) scanRecord[23] & 0xff)));
        // Bytes 25 and 26 hold the alternative pid; these are the last indexes read, which sets
        // the 27-byte minimum.
        String fourthValue = String.valueOf(
                ((((int) scanRecord[26] & 0xff) << 8) |
                        ((int) scanRecord[25] & 0xff)));
        AbnormalUpdateManager.toHex(scanRecord[22]);
        AbnormalUpdateManager.toHex(scanRecord[21]);
        AbnormalUpdateManager.toHex(scanRecord[20]);
        AbnormalUpdateManager.toHex(scanRecord[19]);
        AbnormalUpdateManager.toHex(scanRecord[18]);
        AbnormalUpdateManager.toHex(scanRecord[17]).trim().toUpperCase(Locale.ROOT);
        // checkPair on the first two values picks the pair: when true, vid and pid come from bytes
        // 23–26, otherwise from bytes 13–16. Both lines make the same call, so they always choose
        // from the same pair.
        String pid = AbnormalUpdateManager.checkPair(firstValue, secondValue) ? fourthValue : secondValue;
        String vid = AbnormalUpdateManager.checkPair(firstValue, secondValue) ? thirdValue : firstValue;
        // The upgrade screen checks the image against these (MacroKeyUtils.patchHexFile).
        MyApplication.bleDevice.setPid(pid);
        MyApplication.bleDevice.setVid(vid);
        // The last three characters of the name are sent as icname; a name ending in "K2B" gives
        // "K2B".
        String icname = updateManager.device.getName()
                .substring(updateManager.device.getName().length() - 3);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pid", pid);
        paramsMap.put("vid", vid);
        paramsMap.put("icname", icname);
        // Body sent: {"appInfo": ..., "params": {"pid", "vid", "icname"}, "type": 0}.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("appInfo", MyApplication.appInfo);
        requestMap.put("params", paramsMap);
        requestMap.put("type", 0);
        String jsonPayload = JsonUtils.toJson(requestMap);

        HttpRepository repository = HttpRepository.INSTANCE;
        // The callback is set on the shared HttpRepository instance that is handed to
        // FWInfoRequestCallback below, so each matching scan result replaces the previous one.
        repository.fwInfoCallback = new HttpRepository.FWInfoCallback() {
            @Override
            public void onFwInfoSucceed() {
                // 请求成功回调
                updateManager.isUpdating = false;
                // The flag and the prompt are only set when a listener is attached; with no
                // listener the reply only clears isUpdating.
                StateListener listener = updateManager.listener;
                if (listener != null) {
                    updateManager.updateRequired = true; // 到主界面提示用户升级
                    // The attached listener must be a MainActivity.MainActivityDialogListener, or
                    // this cast throws ClassCastException.
                    MainActivity activity = ((MainActivity.MainActivityDialogListener) listener).getActivity();
                    // The activity's single messageDialog is created on first use and reused; an
                    // open one is dismissed so it can be refilled.
                    if (activity.messageDialog == null) {
                        activity.messageDialog = new MessageDialog(activity.context);
                    }
                    if (activity.messageDialog.isShowing()) {
                        activity.messageDialog.dismiss();
                    }
                    MessageDialog dialog = activity.messageDialog;
                    // The dismiss callback is set before show, and the content is filled in right
                    // after show.
                    dialog.listener = new DialogDismissCallback(activity);
                    dialog.show();
                    activity.messageDialog.setContent(
                            activity.getString(R.string.ota_device_name),
                            activity.getString(R.string.batteryfirmwareupgrade),
                            activity.getString(R.string.cancel),
                            activity.getString(R.string.accept),
                            false
                    );
                }
            }

            @Override
            public void onFwInfoFailed(String errorMessage) {
                // 请求失败回调
                updateManager.isUpdating = false;
                StateListener listener = updateManager.listener;
                if (listener != null) {
                    Objects.requireNonNull(listener);
                }
            }
        };
        // The POST is queued with OkHttpUtils, and the reply arrives later through
        // FWInfoRequestCallback rather than inside this method.
        OkHttpUtils.postString()
                .url(ApiUrls.firmwareUrl)
                .content(jsonPayload)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new FWInfoRequestCallback(repository));
        // 取消超时任务
        updateManager.handler.removeCallbacks(updateManager.stopScanRunnable);
    }
}
