/*
 * Handles the two outcomes of MainActivity's EditDialog. Confirm copies the connected device's
 * settings from MyApplication.bleDevice into a SettingBean, hex-encodes each block, serializes the
 * bean to JSON and writes it on a new thread, with a ShareUploadListener holding the entered code.
 * Submit passes a name to MainActivity.saveKeySetting.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.http.FileRepository;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.http.SettingFileWriter;
import com.qx.gamepadspace.http.ShareUploadListener;

import app.dialog.EditDialog;
import app.macro.MacroKeyUtils;
import app.network.JsonUtils;

public class MainSaveListener implements EditDialog.EditDialogListener {
    public final MainActivity activity;
    public MainSaveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.editDialog.dismiss();
    }

    @Override
    public void onConfirm(String code, String remark) {
        this.activity.editDialog.dismiss();
        this.activity.editDialog.hideKeyboard();
        this.activity.showLoadingDialog("");
        // Installed before any work starts, so an upload failure can close the loading dialog
        // shown just above.
        HttpRepository.INSTANCE.shareCallback = new MainUploadCallback(this.activity);
        HttpRepository.INSTANCE.content = remark;
        SettingBean settingBean = new SettingBean();
        settingBean.setInfo(MyApplication.bleDevice.getMapInfo());
        settingBean.setMappingData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMappingDataPro()));
        settingBean.setTurboData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyTurboDataPro()));

        byte joystickData = MyApplication.bleDevice.getJoystickData();
        // The joystick string starts with the joystick byte in hex. The curve data is appended
        // only when the map version is 4 or more and the left curve is non-empty; for example,
        // version 3 stores the byte alone.
        String result = MacroKeyUtils.toHexByte(joystickData);

        if (MyApplication.bleDevice.getMapVersion() >= 4
                && MyApplication.bleDevice.getLeftJoyCurveData() != null
                && MyApplication.bleDevice.getLeftJoyCurveData().length > 0) {
            // 将左摇杆和右摇杆的信息添加到字符串中
            result = result + MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getLeftJoyCurveData());
            result = result + MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getRightJoyCurveData());
        }

        settingBean.setJoystickData(result);

        settingBean.setJoystickDeathZone(MacroKeyUtils.bytesToHex(MacroKeyUtils.intArrayToBytes(MyApplication.bleDevice.getJoystickDeathZone())));
        settingBean.setMotorData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getMotorDataPro()));
        settingBean.setMacroKeyData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMacroDataPro()));
        settingBean.setSensorData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getGyroData()));
        String json = JsonUtils.toJson(settingBean);
        // Installed on the repository before the writer thread starts; the writer is given that
        // same repository instance.
        FileRepository.INSTANCE.saveCallback = new ShareUploadListener(HttpRepository.INSTANCE, code);
        // The write runs off the calling thread, and onConfirm returns with the loading dialog
        // still showing.
        new Thread(new SettingFileWriter(FileRepository.INSTANCE, json)).start();
    }

    @Override
    public void onSubmit(String name) {
        this.activity.editDialog.dismiss();
        this.activity.editDialog.hideKeyboard();
        MainActivity.saveKeySetting(this.activity, name);
    }

}
