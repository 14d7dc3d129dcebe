package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.KeySettingItemBean;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.utils.MMKVUtils;

import app.listeners.PresetPopupCallback;
import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.network.JsonUtils;
import app.popup.ActionPopup;

/**
 * Handles row buttons of the custom preset list. "More" opens an action popup. "Apply" decodes
 * each hex field of the preset, stores it in bleDevice and sends it to the controller.
 */
public class KeySettingItemClickListener implements OnItemChildClickListener {
    public final PresetDialog owner;
    public KeySettingItemClickListener(PresetDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_setting_more) {
            final KeySettingItemBean model = (KeySettingItemBean) owner.customAdapter.getItem(position);
            // rowMenuClosed is a guard that allows only one popup at a time. It is cleared before
            // showing, so further clicks do nothing until it becomes true again.
            if (owner.rowMenuClosed) {
                if (owner.rowMenu == null) {
                    // The popup, 80dp wide, is created once and reused. Its callback and dismiss
                    // listener are replaced on every click so they bind the clicked row.
                    owner.rowMenu = new ActionPopup(owner.context, MacroKeyUtils.dpToPx(owner.getContext(), 80));
                }
                owner.rowMenu.callback = new ItemCallback(owner, position, model);
                owner.rowMenu.setOnDismissListener(new DismissFlagListener(owner));
                owner.rowMenuClosed = false;
                // Anchored below the clicked view and shifted 55dp to the left.
                owner.rowMenu.showAsDropDown(view, -MacroKeyUtils.dpToPx(owner.getContext(), 55), 0);
            }
        } else if (view.getId() == R.id.item_setting_btn) {
            KeySettingItemBean bean = (KeySettingItemBean) owner.customAdapter.getData().get(position);
            PresetPopupCallback presetCallback = (PresetPopupCallback) owner.listener;
            presetCallback.activity.configListDialog.dismiss();
            presetCallback.activity.showLoadingDialog("");
            KeySettingManager manager = KeySettingManager.INSTANCE;
            // Marks a custom preset, not an official one, as active.
            manager.isCustomPreset = true;
            manager.isOfficialPreset = false;
            applyPreset(bean);
            // Records this custom preset, by its save name, as the one in use.
            MMKVUtils.INSTAN.saveUsePreset(JsonUtils.toJson(new PresetUseBean(bean.getSavename(), true, false)));
        }
    }

    /**
     * Decodes each hex field of the preset, stores it in bleDevice and sends it to the controller,
     * the macro slots last. Official and shared presets come here too (KeySettingManager.applySetting).
     */
    public static void applyPreset(KeySettingItemBean bean) {
        // For each section the decoded bytes are stored first. What is sent is then read back
        // through the getter, so the controller gets the stored value.
        byte[] mappingData = MacroKeyUtils.hexStringToBytes(bean.getKeyMappingData());
        MyApplication.bleDevice.setKeyMappingDataPro(mappingData);
        CommandSender.sendMappingTable(MyApplication.bleDevice.getKeyMappingDataPro());
        byte[] turboData = MacroKeyUtils.hexStringToBytes(bean.getKeyTurboDataPro());
        MyApplication.bleDevice.setKeyTurboDataPro(turboData);
        CommandSender.sendTurboTable(MyApplication.bleDevice.getKeyTurboDataPro());
        // The motor and gyro sections are optional. If they are empty, they are skipped and
        // the previous values stay in bleDevice.
        if (!TextUtils.isEmpty(bean.getMotorDataPro())) {
            byte[] motorData = MacroKeyUtils.hexStringToBytes(bean.getMotorDataPro());
            MyApplication.bleDevice.setMotorDataPro(motorData);
            CommandSender.sendMotorTable(MyApplication.bleDevice.getMotorDataPro());
        }
        // More than 2 hex characters means the data carries curves after the leading joystick
        // byte. Otherwise it is a single byte, handled in the else branch.
        if (!TextUtils.isEmpty(bean.getJoystickData()) && bean.getJoystickData().length() > 2) {
            byte[] joystickData = MacroKeyUtils.hexStringToBytes(bean.getJoystickData());
            MyApplication.bleDevice.setJoystickData(joystickData[0]);
            MyApplication.joystick = KeyIconResources.decodeJoystick(MyApplication.bleDevice.getJoystickData());
            CommandSender.sendJoystickFlags(joystickData[0]);
            byte[] leftCurve = new byte[0];
            byte[] rightCurve = new byte[0];
            // 按数据总长度确定左右摇杆曲线的长度
            if (joystickData.length == 259) {
                leftCurve = new byte[129];
                rightCurve = new byte[129];
            }
            if (joystickData.length == 263) {
                leftCurve = new byte[131];
                rightCurve = new byte[131];
            }
            System.arraycopy(joystickData, 1, leftCurve, 0, leftCurve.length);
            // The right curve starts after the leading byte and the whole left curve, for
            // example at offset 130 when each curve is 129 bytes.
            System.arraycopy(joystickData, leftCurve.length + 1, rightCurve, 0, rightCurve.length);
            MyApplication.bleDevice.setLeftJoyCurveData(leftCurve);
            MyApplication.bleDevice.setRightJoyCurveData(rightCurve);
            CommandSender.sendLeftCurveTable(MyApplication.bleDevice.getLeftJoyCurveData());
            CommandSender.sendRightCurveTable(MyApplication.bleDevice.getRightJoyCurveData());
        } else {
            byte joystick = MacroKeyUtils.parseHexByte(bean.getJoystickData());
            MyApplication.bleDevice.setJoystickData(joystick);
            MyApplication.joystick = KeyIconResources.decodeJoystick(MyApplication.bleDevice.getJoystickData());
            CommandSender.sendJoystickFlags(joystick);
        }
        byte[] deathZone = MacroKeyUtils.hexStringToBytes(bean.getDeathZoneData());
        // bleDevice keeps the converted dead zone, while the controller is sent the raw
        // bytes.
        MyApplication.bleDevice.setJoystickDeathZone(MacroKeyUtils.bytesToUnsignedInts(deathZone));
        CommandSender.queueCommand(deathZone);
        if (!TextUtils.isEmpty(bean.getSensorData())) {
            byte[] gyroData = MacroKeyUtils.hexStringToBytes(bean.getSensorData());
            MyApplication.bleDevice.setGyroData(gyroData);
            CommandSender.sendGyroTable(gyroData);
        }
        byte[] macroData = MacroKeyUtils.hexStringToBytes(bean.getKeyMacroDataPro());
        MyApplication.bleDevice.setKeyMacroDataPro(macroData);
        // The macro is sent starting from index 0. Map version 1 uses the V1 command; every
        // other version uses the newer one.
        MyApplication.macroIndex = 0;
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            CommandSender.sendMacroSlotV1(MyApplication.macroIndex, MyApplication.bleDevice.getKeyMacroDataPro());
        } else {
            CommandSender.sendMacroSlot(MyApplication.macroIndex, MyApplication.bleDevice.getKeyMacroDataPro());
        }
    }
}
