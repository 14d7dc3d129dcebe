/*
 * Reloads all key data from the connected pad and shows it on the mapping screen. It runs only
 * while a KeySettingCallback is registered as the manager's keySettingListener. The mapping,
 * turbo, motor and macro lists are decoded from MyApplication.bleDevice into the activity before
 * switchFragment("mapping") and setMappingData. The loading dialog is then closed and a toast is
 * shown. If any macro step uses a key that KeyFilter.isFiltered rejects, the shared messageDialog
 * names the first such key and the preset list dialog is closed.
 */
package com.qx.gamepadspace.service;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

import app.dialog.MessageDialog;
import app.dialog.PresetDialog;
import app.listeners.KeySettingCallback;
import app.listeners.MacroDialogCallback;
import app.macro.KeyFilter;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import toast.ToastUtils;

/**
 * 加载所有映射并刷新 Fragment 的任务：
 *  - 重新加载按键数据并 loadKeys
 *  - 宏中存在未通过过滤的按键时弹出提示
 */
public class LoadMappingsTask implements Runnable {
    public final KeySettingManager keyManager;

    public LoadMappingsTask(KeySettingManager keyManager) {
        this.keyManager = keyManager;
    }

    @Override
    public void run() {
        // With no listener registered, nothing is decoded or shown.
        KeySettingManager.KeySettingListener l = keyManager.keySettingListener;
        if (l != null) {
            ((KeySettingCallback) l).activity.mappingKeys = KeyIconResources.decodeMappingKeys(((KeySettingCallback) l).activity.context,
                    MyApplication.bleDevice.getKeyMappingDataPro());
            ((KeySettingCallback) l).activity.turboKeys = KeyIconResources.decodeTurboKeys(((KeySettingCallback) l).activity.context,
                    MyApplication.bleDevice.getKeyTurboDataPro());
            ((KeySettingCallback) l).activity.motorKeys = KeyIconResources.decodeMotorKeys(((KeySettingCallback) l).activity.context,
                    MyApplication.bleDevice.getMotorDataPro());
            ((KeySettingCallback) l).activity.macroKeys = KeyIconResources.decodeMacroKeys(((KeySettingCallback) l).activity.context,
                    MyApplication.bleDevice.getKeyMacroDataPro());

            ((KeySettingCallback) l).activity.switchFragment("mapping");
            ((KeySettingCallback) l).activity.mappingFragment.setMappingData(MyApplication.joystick, ((KeySettingCallback) l).activity.mappingKeys,
                    ((KeySettingCallback) l).activity.turboKeys, ((KeySettingCallback) l).activity.macroKeys);
            // The lists are decoded before switchFragment and setMappingData, so the mapping fragment
            // receives the freshly assigned data.
            MainActivity.dismissLoadingDialog(((KeySettingCallback) l).activity);
            // The toast is shown for every reload, before the macro check.
            ToastUtils.show(((KeySettingCallback) l).activity.getString(R.string.MainActivity8));
            // 判断宏中是否存在未通过过滤的按键
            boolean shouldSaveAsNewMacro = false;
            // 遍历整个 macroKeys 数组
            for (int i = 0; i < ((KeySettingCallback) l).activity.macroKeys.size(); i++) {
                int keyCode = ((KeySettingCallback) l).activity.macroKeys.get(i).getOrgId();
                // 通过过滤的按键跳过
                if (KeyFilter.isFiltered(keyCode)) {
                    continue;
                }
                shouldSaveAsNewMacro = true;
                // 退出循环
                break;
            }

            if (shouldSaveAsNewMacro) {
                // The second loop repeats the same scan over the unchanged list to read the name
                // of that first key, so keyName is set whenever this branch runs.
                String keyName = "";
                // 查找第一个未通过过滤的按键名称
                for (int i = 0; i < ((KeySettingCallback) l).activity.macroKeys.size(); i++) {
                    int keyCode = ((KeySettingCallback) l).activity.macroKeys.get(i).getOrgId();
                    // 通过过滤的按键跳过
                    if (KeyFilter.isFiltered(keyCode)) {
                        continue;
                    }

                    keyName = MacroKeyUtils.getButtonName(
                            ((KeySettingCallback) l).activity.macroKeys.get(i).getOrgId()
                    );

                    // 退出循环
                    break;
                }
                // The key name sits between two string resources: message1 + keyName + message2.
                String message = ((KeySettingCallback) l).activity.getString(R.string.macroKeyFilter_dialog_message1) + keyName
                        + ((KeySettingCallback) l).activity.getString(R.string.macroKeyFilter_dialog_message2);
                MainActivity activity = ((KeySettingCallback) l).activity;
                String title = activity.getString(R.string.ota_device_name);
                // The activity's single messageDialog is created on first use; an open one is
                // dismissed so it can be reused with the macro callback.
                if (activity.messageDialog == null) {
                    activity.messageDialog = new MessageDialog(activity.context);
                }
                if (activity.messageDialog.isShowing()) {
                    activity.messageDialog.dismiss();
                }
                MessageDialog dialog = activity.messageDialog;
                dialog.listener = new MacroDialogCallback(activity);
                dialog.show();
                // The last argument is true here, while the firmware, release and connect prompts
                // pass false.
                activity.messageDialog.setContent(
                        title,
                        message,
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.accept),
                        true
                );
                // The preset list dialog is closed only when this prompt is shown; on a clean
                // macro list it stays open.
                PresetDialog connectDialog = ((KeySettingCallback) l).activity.configListDialog;
                if (connectDialog != null && connectDialog.isShowing()) {
                    ((KeySettingCallback) l).activity.configListDialog.dismiss();
                }
            }
        }
    }
}
