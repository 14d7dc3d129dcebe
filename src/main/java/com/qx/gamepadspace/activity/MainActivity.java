/*
 * The main screen of a gamepad setup app: a side menu of pages (key mapping, motor, macro,
 * joystick, trigger, gyro) over one container, switched by hiding every page and showing the
 * chosen one. onCreate sets up the views, starts the Bluetooth service and a BLE scan once the
 * needed permissions are granted, and watches phone battery. Once KeySettingManager.ready is set,
 * onResume decodes key data from the shared MyApplication.bleDevice, builds the pages on the first
 * pass and requests the preset list. saveKeySetting turns the pad's byte arrays into hex strings
 * for saving on a worker thread. Several singletons (KeySettingManager, HttpRepository,
 * AbnormalUpdateManager, HttpClientUtils) get callbacks pointing here, and onPause and onDestroy
 * set them back to null.
 */
package com.qx.gamepadspace.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.OtaUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.setup.SetupAdapter;
import app.setup.SetupMenuAdapter;

import com.google.gson.Gson;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.DeviceUtils;
import com.qx.gamepadspace.entitys.KeySettingItemBean;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MappingKeys;
import com.qx.gamepadspace.entitys.MotorKeys;
import com.qx.gamepadspace.entitys.SetupItems;
import com.qx.gamepadspace.entitys.SetupMenu;
import com.qx.gamepadspace.entitys.TurboKeys;
import com.qx.gamepadspace.http.FWInfoRequestCallback;
import com.qx.gamepadspace.http.FileRepository;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.http.PresetListCallback;
import com.qx.gamepadspace.service.AbnormalUpdateManager;
import com.qx.gamepadspace.service.BleScanCallback;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.service.MyBluetoothService;
import com.qx.gamepadspace.views.BatteryView;
import com.qx.gamepadspace.views.HandleView;
import com.zhy.http.okhttp.OkHttpUtils;

import app.dialog.PresetDialog;
import app.dialog.EditDialog;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.SaveConfigDialog;

import app.keymap.ui.BaseFragment;
import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.StickSettingsFragment;
import app.keymap.ui.MacroEditFragment;
import app.keymap.ui.MacroKeyFragment;
import app.keymap.ui.KeyMappingFragment;
import app.keymap.ui.MotorSettingsFragment;
import app.keymap.ui.TriggerSettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.listeners.OpenBluetoothSettingsClickListener;
import app.listeners.KeySettingCallback;
import app.listeners.ShowHttpDialogClickListener;
import app.listeners.OpenLocationSettingsDialogCallback;
import app.listeners.MainActivityHolder;
import app.listeners.EmptyDialogCallback;
import app.listeners.NoOpClickListener;
import app.listeners.OfficialModelClickListener;
import app.listeners.ResetPresetDialogCallback;
import app.listeners.SaveKeySettingRunnable;
import app.listeners.DelayedUploadRunnable;
import app.listeners.ConnectionCheckClickListener;
import app.listeners.ShowPresetPopupClickListener;

import okhttp3.MediaType;

import app.popup.MenuPopup;
import app.popup.SleepTimePopup;
import app.popup.SetupItemPopup;

import toast.ToastUtils;

import app.network.ApiUrls;
import app.network.HttpClientUtils;
import app.network.VersionCheckTask;

import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.macro.ProtocolConstants;

public class MainActivity extends FragmentActivity {
    public static final int DEFAULT_TYPE;
    public InputDialog inputDialog;
    public Context context;
    public KeyMappingFragment mappingFragment;
    public MotorSettingsFragment motorFragment;
    public StickSettingsFragment joystickFragment;
    public BaseFragment macroFragment;
    public TriggerSettingsFragment triggerFragment;
    public GyroSettingsFragment gyroFragment;
    /**
     * Registered in onCreate for battery broadcasts and unregistered in onDestroy.
     */
    public MainActivity.BatteryReceiver batteryReceiver;
    public TextView tvConnect;
    public LinearLayout llSave;
    public LinearLayout llLoad;
    public LinearLayout llTest;
    public RelativeLayout rlUpdate;
    public View newVersionDot;
    public TextView tvBattery;
    public BatteryView batteryView;
    public RecyclerView rvMenu;
    public FrameLayout flContainer;
    public FrameLayout flRoot;
    public HandleView handleView;
    public SetupMenuAdapter menuAdapter;
    /**
     * Menu rows in display order. Each row's flag is the same string used as a fragmentMap key and
     * fragment tag, which is how switchFragment finds both the row to select and the page to show.
     */
    public ArrayList<SetupMenu> menuList = new ArrayList<>();
    public SetupItemPopup setupItemsPopup = null;
    public ArrayList<SetupItems> setupItems = new ArrayList<>();
    public MenuPopup advancedPopup = null;
    public ArrayList<SetupItems> advancedItems = new ArrayList<>();
    public SleepTimePopup configPopup = null;
    public MessageDialog messageDialog = null;
    public LoadingDialog loadingDialog = null;
    public SaveConfigDialog saveDialog = null;
    public PresetDialog configListDialog = null;
    public EditDialog editDialog = null;
    /**
     * Filled in onResume by decoding the pad's byte arrays, then passed to
     * mappingFragment.setMappingData.
     */
    public ArrayList<MappingKeys> mappingKeys = new ArrayList<>();
    public ArrayList<TurboKeys> turboKeys = new ArrayList<>();
    public ArrayList<MotorKeys> motorKeys = new ArrayList<>();
    public ArrayList<MacroKeys> macroKeys = new ArrayList<>();
    /**
     * Set in onStop and cleared in onResume. switchFragment returns early while it is true,
     * because it commits with commit(), which throws once the activity state has been saved.
     */
    public boolean stopped = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 at start, so the
     * first press always shows the toast.
     */
    public long lastBackTime = 0L;
    /**
     * Maps a menu flag to its page. initFragments replaces the whole map each time it runs, and
     * only pages the pad supports get an entry.
     */
    public ArrayMap<String, Fragment> fragmentMap = new ArrayMap<>();
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * Reads every value from MyApplication.bleDevice, so a device must be set. The loading dialog
     * is shown first and the bean is saved by SaveKeySettingRunnable on a new thread, which
     * receives the activity.
     */
    public static void saveKeySetting(MainActivity activity, String saveName) {
        activity.showLoadingDialog("");
        KeySettingItemBean bean = new KeySettingItemBean();
        bean.setPid(MyApplication.bleDevice.getPid());
        bean.setPname(MyApplication.bleDevice.getProjectName());
        bean.setAddTime(OtaUtils.timeStamp());
        // The version number becomes a string by concatenation, for example 4 becomes "4".
        bean.setMappingVer("" + MyApplication.bleDevice.getMapVersion());
        bean.setSavename(saveName);
        bean.setKeyMappingData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMappingDataPro()));
        bean.setKeyTurboDataPro(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyTurboDataPro()));
        bean.setMotorDataPro(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getMotorDataPro()));
        // Joystick settings come from MyApplication.joystick, not from a device byte array, and
        // are encoded with toHexByte rather than bytesToHex.
        String joystickData = MacroKeyUtils.toHexByte(KeyIconResources.encodeJoystick(MyApplication.joystick));
        // 映射版本4及以上时追加左右摇杆曲线数据
        bean.setJoystickData(MyApplication.bleDevice.getMapVersion() >= 4
                ? joystickData + MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getLeftJoyCurveData())
                + MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getRightJoyCurveData()) : joystickData);
        // The dead-zone values are an int array, so they are packed into bytes before the hex
        // conversion.
        bean.setDeathZoneData(MacroKeyUtils.bytesToHex(MacroKeyUtils.intArrayToBytes(MyApplication.bleDevice.getJoystickDeathZone())));
        bean.setKeyMacroDataPro(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMacroDataPro()));
        bean.setSensorData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getGyroData()));
        new Thread(new SaveKeySettingRunnable(activity, bean)).start();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public static void dismissLoadingDialog(MainActivity activity) {
        AlertDialog dialog = activity.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            activity.loadingDialog.cancel();
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * One MessageDialog is reused. A dialog that is already showing is closed and shown again with
     * new text. Each call installs a fresh EmptyDialogCallback as its listener, so a caller
     * wanting other behaviour has to replace the listener after this returns, as showResetDialog
     * does.
     */
    public static void showMessageDialog(MainActivity activity, String title, String message) {
        if (activity.messageDialog == null) {
            activity.messageDialog = new MessageDialog(activity.context);
        }
        if (activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }
        MessageDialog dialog = activity.messageDialog;
        dialog.listener = new EmptyDialogCallback(activity);
        dialog.show();
        activity.messageDialog.setContent(title, message, activity.getString(2131623975), activity.getString(2131624159), false);
    }

    /**
     * The same dialog as showMessageDialog; its accepting button resets the pad to its defaults.
     */
    public static void showResetDialog(MainActivity activity, String title, String message) {
        showMessageDialog(activity, title, message);
        // This must come after showMessageDialog, which would otherwise overwrite the listener
        // with EmptyDialogCallback.
        activity.messageDialog.listener = new ResetPresetDialogCallback(activity);
    }

    /**
     * A preset was shared: the loading dialog closes and the preset list is requested again, so
     * it shows the new preset.
     */
    public static void onShareSuccess(MainActivity activity) {
        dismissLoadingDialog(activity);
        activity.requestConfigList();
    }

    /**
     * The upgrade screen opens only when location is on and both location permissions are granted.
     * Location counts as on when GPS is enabled, or when only network location is enabled and the
     * brand contains "Lenovo". Examples: GPS off, network on, other brand: the dialog is shown.
     * GPS off, network on, Lenovo: the code goes on to the permission check. When location is off,
     * the dialog's listener is OpenLocationSettingsDialogCallback.
     */
    public static void checkLocationAndUpgrade(MainActivity activity, boolean isTest) {
        LocationManager systemService = (LocationManager) activity.context.getSystemService("location");
        boolean gpsEnabled = systemService.isProviderEnabled("gps");
        boolean networkEnabled = systemService.isProviderEnabled("network");
        // 联想设备仅开启网络定位也视为定位可用
        if (!gpsEnabled && (!networkEnabled || !DeviceUtils.getDeviceBrand().contains("Lenovo"))) {
            if (activity.messageDialog == null) {
                activity.messageDialog = new MessageDialog(activity.context);
            }
            if (activity.messageDialog.isShowing()) {
                activity.messageDialog.dismiss();
            }
            MessageDialog dialog = activity.messageDialog;
            dialog.listener = new OpenLocationSettingsDialogCallback(activity);
            dialog.show();
            activity.messageDialog.setContent(activity.getString(2131624188), activity.context.getResources().getString(2131624116),
                    activity.getString(2131623975), activity.getString(2131624159), false);
        } else {
            int coarseResult = ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_COARSE_LOCATION");
            int fineResult = ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_FINE_LOCATION");
            // 0 is PackageManager.PERMISSION_GRANTED, so both permissions must be granted.
            if (coarseResult == 0 && fineResult == 0) {
                activity.startUpgrade(isTest);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"}, 202208);
            }
        }
    }

    /**
     * The result goes to HttpClientUtils.listener, a static field that onPause sets to null. A
     * reply that arrives after the activity is paused therefore finds no listener. The request
     * runs on its own thread.
     */
    public void checkAppVersion(boolean showToast) {
        HttpClientUtils.listener = new AppVersionListener(this, showToast);
        String url = ApiUrls.appVersionUrl + "?type=0&apptype=3&ispublic=3";
        new Thread(new VersionCheckTask(url)).start();
    }

    /**
     * The updating check comes second, so it overrides the first: the dot stays hidden during an
     * update even when fwInfo is set.
     */
    public final void updateNewVersionDot() {
        if (MyApplication.fwInfo != null) {
            newVersionDot.setVisibility(View.VISIBLE);
        } else {
            newVersionDot.setVisibility(View.GONE);
        }
        if (AbnormalUpdateManager.INSTANCE.isUpdating) {
            newVersionDot.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the repository's settings list and presetCount before posting, so PresetListCallback
     * fills a fresh list. The JSON body has appInfo, params (platform "1", language code, device
     * project name) and type 0. presetCallback is replaced on every call, and onPause sets it back
     * to null.
     */
    public final void requestConfigList() {
        HttpRepository repository = HttpRepository.INSTANCE;
        repository.presetCallback = new MainActivityCallback(this);
        String url = ApiUrls.getSpacePresetUrl;
        HashMap map = new HashMap<>();
        map.put("platform", "1");
        map.put("language", repository.getLanguageCode());
        map.put("device", MyApplication.bleDevice.getProjectName());
        HashMap body = new HashMap<>();
        body.put("appInfo", MyApplication.appInfo);
        body.put("params", map);
        body.put("type", 0);
        String content = new Gson().toJson(body);
        repository.settings.clear();
        repository.presetCount = 0;
        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new PresetListCallback(repository));
    }

    /**
     * Rebuilds every page from the pad's capabilities: old pages are removed, new ones are made,
     * menu rows are added or removed to match, the pages are added to the container and the
     * mapping page is shown. A missing row is appended at the end of menuList. For example, a
     * removed "motor" row comes back after "trigger", and "gyro", which onCreate never adds,
     * appears only here.
     */
    public final void initFragments() {
        ArrayMap<String, Fragment> map = fragmentMap;
        if (map != null) {
            map.clear();
            mappingFragment = null;
            motorFragment = null;
            joystickFragment = null;
            macroFragment = null;
            triggerFragment = null;
            gyroFragment = null;
        }
        FragmentManager manager = fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        // 移除已存在的所有 Fragment
        for (int index = 0; index < fragmentManager.getFragments().size(); index++) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction removeTransaction = supportFragmentManager.beginTransaction();
            removeTransaction.remove(fragmentManager.getFragments().get(index));
            removeTransaction.commitAllowingStateLoss();
            fragmentManager.getFragments().set(index, null);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.getFragments().clear();
        KeyMappingFragment mapping = new KeyMappingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", "");
        mapping.setArguments(bundle);
        mappingFragment = mapping;
        if (MyApplication.bleDevice.isSupportMotorSetup()) {
            MotorSettingsFragment motor = new MotorSettingsFragment();
            Bundle motorBundle = new Bundle();
            motorBundle.putString("key", "");
            motor.setArguments(motorBundle);
            motorFragment = motor;
            if (!hasMenu("motor")) {
                menuList.add(new SetupMenu("motor", getString(2131624146), getDrawable(2131558483), getDrawable(2131558483)));
                menuAdapter.setData(menuList);
            }
        } else {
            removeMenu("motor");
        }
        // Version 1 gets the older macro page. switchFragment casts macroFragment on the same
        // condition.
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            MacroKeyFragment legacyMacro = new MacroKeyFragment();
            Bundle macroBundle = new Bundle();
            macroBundle.putString("key", "");
            legacyMacro.setArguments(macroBundle);
            macroFragment = legacyMacro;
        } else {
            MacroEditFragment macro = new MacroEditFragment();
            Bundle macroBundle = new Bundle();
            macroBundle.putString("key", "");
            macro.setArguments(macroBundle);
            macroFragment = macro;
        }
        StickSettingsFragment joystick = new StickSettingsFragment();
        Bundle joystickBundle = new Bundle();
        joystickBundle.putString("key", "");
        joystick.setArguments(joystickBundle);
        joystickFragment = joystick;
        if (MyApplication.bleDevice.isSupportTriggerSetup()) {
            TriggerSettingsFragment trigger = new TriggerSettingsFragment();
            Bundle triggerBundle = new Bundle();
            triggerBundle.putString("key", "");
            trigger.setArguments(triggerBundle);
            triggerFragment = trigger;
            if (!hasMenu("trigger")) {
                menuList.add(new SetupMenu("trigger", getString(2131624189), getDrawable(2131558483), getDrawable(2131558483)));
                menuAdapter.setData(menuList);
            }
        } else {
            removeMenu("trigger");
        }
        if (MyApplication.bleDevice.isSupportSensor()) {
            GyroSettingsFragment gyro = new GyroSettingsFragment();
            Bundle gyroBundle = new Bundle();
            gyroBundle.putString("key", "");
            gyro.setArguments(gyroBundle);
            gyroFragment = gyro;
            if (!hasMenu("gyro")) {
                menuList.add(new SetupMenu("gyro", getString(2131624023), getDrawable(2131558483), getDrawable(2131558483)));
                menuAdapter.setData(menuList);
            }
        } else {
            removeMenu("gyro");
        }
        (fragmentMap = new ArrayMap<>()).put("mapping", mappingFragment);
        MotorSettingsFragment motor = motorFragment;
        if (motor != null) {
            fragmentMap.put("motor", motor);
        }
        fragmentMap.put("macro", macroFragment);
        fragmentMap.put("joystick", joystickFragment);
        TriggerSettingsFragment trigger = triggerFragment;
        if (trigger != null) {
            fragmentMap.put("trigger", trigger);
        }
        GyroSettingsFragment gyro = gyroFragment;
        if (gyro != null) {
            fragmentMap.put("gyro", gyro);
        }
        FragmentManager addManager = fragmentManager;
        FragmentTransaction addTransaction = addManager.beginTransaction();
        // Every page goes into the same container, whose id matches flContainer. The pages stay
        // added, and switchFragment only hides and shows them.
        addTransaction.add(2131231127, mappingFragment, "mapping");
        MotorSettingsFragment motorToAdd = motorFragment;
        if (motorToAdd != null) {
            addTransaction.add(2131231127, motorToAdd, "motor");
        }
        addTransaction.add(2131231127, macroFragment, "macro");
        addTransaction.add(2131231127, joystickFragment, "joystick");
        TriggerSettingsFragment triggerToAdd = triggerFragment;
        if (triggerToAdd != null) {
            addTransaction.add(2131231127, triggerToAdd, "trigger");
        }
        GyroSettingsFragment gyroToAdd = gyroFragment;
        if (gyroToAdd != null) {
            addTransaction.add(2131231127, gyroToAdd, "gyro");
        }
        addTransaction.commitAllowingStateLoss();
        fragmentManager.getFragments().size();
        // Shows the mapping page first. This transaction uses commit(), while the removals and
        // adds above use commitAllowingStateLoss().
        switchFragment("mapping");
    }

    /**
     * Linear search by flag; returns false for an empty list.
     */
    public boolean hasMenu(String flag) {
        boolean found = false;
        for (int index = 0; index < menuList.size(); index++) {
            if (menuList.get(index).getFlag().equals(flag)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Removes only the first row with this flag, and refreshes the adapter even when nothing was
     * removed.
     */
    public void removeMenu(String flag) {
        for (int index = 0; index < menuList.size(); index++) {
            if (menuList.get(index).getFlag().equals(flag)) {
                menuList.remove(index);
                break;
            }
        }
        menuAdapter.setData(menuList);
    }

    /**
     * Records the page name in KeySettingManager, stops motor vibration when leaving the motor
     * page, closes the popups of the macro and joystick pages, selects the menu row and then shows
     * only the chosen page. An unknown flag leaves currentFragment as it was and hides every page.
     */
    public void switchFragment(String flag) {
        // 页面已停止时不提交事务
        if (stopped) {
            return;
        }
        if (flag.equals("mapping")) {
            KeySettingManager.INSTANCE.currentFragment = "keyMapping1Fragment";
        } else if (flag.equals("motor")) {
            KeySettingManager.INSTANCE.currentFragment = "madaFragment";
        } else if (flag.equals("macro")) {
            KeySettingManager.INSTANCE.currentFragment = "keyMacroFragment";
        } else if (flag.equals("joystick")) {
            KeySettingManager.INSTANCE.currentFragment = "joyFragment";
        } else if (flag.equals("trigger")) {
            KeySettingManager.INSTANCE.currentFragment = "bjFragment";
        } else if (flag.equals("gyro")) {
            KeySettingManager.INSTANCE.currentFragment = "gyroFragment";
        }
        // Vibration is stopped only when the connection state equals 1, motor data exists and the
        // target is not the motor page.
        int connectionState = MyApplication.bleDevice.getConnectionState();
        int index = 0;
        // 离开马达页面时停止马达震动
        if (connectionState == 1 && MyApplication.bleDevice.getMotorDataPro() != null && !flag.equals("motor")) {
            MotorSettingsFragment motor = motorFragment;
            if (motor != null && motor.handleView != null) {
                // Sends a vibration command with both bytes 0 and stops both spread animations on
                // the motor page's HandleView. This runs only when that page and its view exist.
                CommandSender.sendMotorVibration((byte) 0, (byte) 0);
                motor.handleView.stopLeftSpread();
                motor.handleView.stopRightSpread();
            }
        }
        Fragment fragment = macroFragment;
        // The cast below must match the fragment class chosen in initFragments: version 1 builds
        // MacroKeyFragment, every other version builds MacroEditFragment. If the map version
        // changes without rebuilding the fragments, the cast fails.
        if (fragment != null && fragment.isAdded()) {
            if (MyApplication.bleDevice.getMapVersion() == 1) {
                PopupWindow legacyPopup = ((MacroKeyFragment) macroFragment).tipPopup;
                if (legacyPopup != null) {
                    legacyPopup.dismiss();
                }
            } else {
                PopupWindow window = ((MacroEditFragment) macroFragment).tipPopup;
                if (window != null) {
                    window.dismiss();
                }
            }
        }
        Fragment joystick = joystickFragment;
        if (joystick != null && joystick.isAdded()) {
            PopupWindow window = joystickFragment.joystickMenu;
            if (window != null) {
                window.dismiss();
            }
        }
        // There is no break, so if two rows shared a flag the last one would be selected.
        for (; index < menuList.size(); index++) {
            if (menuList.get(index).getFlag().equals(flag)) {
                menuAdapter.setSelectedPosition(index);
            }
        }
        FragmentManager manager = fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        // Every page in the map is hidden and then the chosen one is shown, so the order of these
        // two steps matters.
        for (String key : fragmentMap.keySet()) {
            if (fragmentMap.get(key) != null) {
                Fragment target = fragmentMap.get(key);
                transaction.hide(target);
            }
        }
        if (fragmentMap.get(flag) != null) {
            Fragment target = fragmentMap.get(flag);
            transaction.show(target);
        }
        transaction.commit();
    }

    /**
     * The dialog is created on first use and reused after that. The text is set after show(), and
     * only when the dialog's tvMessage view exists.
     */
    public final void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        TextView tvMessage = loadingDialog.tvMessage;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    /**
     * From API 26 the service starts with startForegroundService; below that, with startService. A
     * scan starts only when the Bluetooth adapter is enabled and the manager is neither scanning
     * nor active.
     */
    public final void startBluetooth() {
        Intent intent = new Intent(MyApplication.instance, MyBluetoothService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        AbnormalUpdateManager manager = AbnormalUpdateManager.INSTANCE;
        manager.listener = new MainActivityDialogListener();
        if (!manager.adapter.isEnabled()) {
            Objects.requireNonNull(manager.listener);
        } else if (manager.isScanning) {
            int level = ProtocolConstants.defaultValue;
        } else if (manager.isActive) {
            int level = ProtocolConstants.defaultValue;
        } else {
            manager.scanner = manager.adapter.getBluetoothLeScanner();
            // The callback is kept in manager.scanCallback, and isScanning is set before the scan
            // starts.
            BleScanCallback scanCallback = (BleScanCallback) (manager.scanCallback = new BleScanCallback(manager));
            manager.isActive = false;
            manager.isScanning = true;
            manager.scanner.startScan(scanCallback);
            // 15秒后停止扫描
            manager.handler.removeCallbacks(manager.stopScanRunnable);
            manager.handler.postDelayed(manager.stopScanRunnable, 15000L);
        }
    }

    /**
     * Sync is paused before the upgrade screen opens. onActivityResult with the same request code
     * 202210 resumes it if the pad is still connected.
     */
    public final void startUpgrade(boolean isTest) {
        KeySettingManager.INSTANCE.pauseSync();
        Intent intent = new Intent(context, UpgradeFirmware1Activity.class);
        if (isTest) {
            intent.putExtra("IS_TEST_KEY", true);
        }
        startActivityForResult(intent, 202210);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On return from the upgrade screen, the setup popup's rows are rebuilt: the test item
        // list when testFwInfo is set, the normal list otherwise.
        if (requestCode == 202210) {
            BleDevice device = MyApplication.bleDevice;
            if (device != null && device.getConnectionState() != 0) {
                KeySettingManager.INSTANCE.resumeSync();
            }
            if (this.setupItemsPopup != null) {
                if (MyApplication.testFwInfo != null) {
                    setupItems = MacroKeyUtils.getTestSetupItems(context);
                } else {
                    setupItems = MacroKeyUtils.getSetupItems(context);
                }
                SetupItemPopup popup = this.setupItemsPopup;
                // The popup and its adapter share the same list, and notifyDataSetChanged redraws
                // the rows.
                ArrayList list = popup.items = setupItems;
                SetupAdapter adapter = popup.adapter;
                adapter.items = list;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 两秒内再次按返回键退出
        if (System.currentTimeMillis() - lastBackTime > 2000L) {
            ToastUtils.show(2131624015);
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Sets up the window, finds the views and attaches click listeners, then builds a menu of five
     * rows (gyro is added later by initFragments). It starts Bluetooth directly or after a
     * permission request, installs the KeySettingManager listener, registers the battery receiver
     * and checks the app version without a toast.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(128);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attributes);
        }
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(4870);
        // 系统栏重新显示时恢复全屏
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the reported visibility has bit 4 clear, the listener applies the same
                // flags set just above again.
                if ((visibility & 4) == 0) {
                    decorView.setSystemUiVisibility(4870);
                }
            }
        });
        setContentView(2131427359);
        context = this;
        flRoot = findViewById(2131231131);
        tvConnect = findViewById(2131231126);
        llSave = findViewById(2131231125);
        llLoad = findViewById(2131231130);
        llTest = findViewById(2131231132);
        rlUpdate = findViewById(2131231133);
        newVersionDot = findViewById(2131231134);
        tvBattery = findViewById(2131231124);
        (batteryView = findViewById(2131231123)).setBattery(80);
        rvMenu = findViewById(2131231136);
        flContainer = findViewById(2131231127);
        (handleView = findViewById(2131231128)).setProduct("Q31");
        // The pages stay hidden behind the handle picture until updateOverlayVisibility sees a
        // connection.
        flContainer.setVisibility(View.INVISIBLE);
        handleView.setVisibility(View.VISIBLE);
        newVersionDot.setVisibility(View.GONE);
        findViewById(2131231137).setOnClickListener(new NoOpClickListener(this));
        tvConnect.setOnClickListener(new OpenBluetoothSettingsClickListener(this));
        rlUpdate.setOnClickListener(new ShowPresetPopupClickListener(this));
        llSave.setOnClickListener(new OfficialModelClickListener(this));
        llLoad.setOnClickListener(new ShowHttpDialogClickListener(this));
        llTest.setOnClickListener(new ConnectionCheckClickListener(this));
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        manager.setOrientation(1);
        rvMenu.setLayoutManager(manager);
        SetupMenuAdapter adapter = this.menuAdapter = new SetupMenuAdapter(this);
        rvMenu.setAdapter(adapter);
        // Row order here sets the row positions that switchFragment selects by index.
        menuList.add(new SetupMenu("mapping", getString(2131624100), getDrawable(2131558483), getDrawable(2131558483)));
        menuList.add(new SetupMenu("motor", getString(2131624146), getDrawable(2131558483), getDrawable(2131558483)));
        menuList.add(new SetupMenu("macro", getString(2131624117), getDrawable(2131558483), getDrawable(2131558483)));
        menuList.add(new SetupMenu("joystick", getString(2131624098), getDrawable(2131558483), getDrawable(2131558483)));
        menuList.add(new SetupMenu("trigger", getString(2131624189), getDrawable(2131558483), getDrawable(2131558483)));
        SetupMenuAdapter menuAdapter = this.menuAdapter;
        // Clicks on menu rows go to MainActivityHolder.
        menuAdapter.onItemClickListener = new MainActivityHolder(this);
        menuAdapter.setData(menuList);
        // From API 31 both Bluetooth runtime permissions must be granted first. Otherwise the
        // request uses code 202201, which onRequestPermissionsResult handles by calling
        // startBluetooth.
        if (sdkInt >= 31) {
            int connectResult = ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT");
            int scanResult = ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN");
            if (connectResult == 0 && scanResult == 0) {
                startBluetooth();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"},
                        202201);
            }
        } else {
            startBluetooth();
        }
        // Installed here and set back to null in onDestroy.
        KeySettingManager.INSTANCE.keySettingListener = new KeySettingCallback(this);
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(batteryReceiver = new MainActivity.BatteryReceiver(), filter);
        checkAppVersion(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, clears the listeners held by singletons and dialogs, marks
        // KeySettingManager not ready, and drops its handler's pending work before ending the
        // process with System.exit(0).
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        KeySettingManager manager = KeySettingManager.INSTANCE;
        manager.keySettingListener = null;
        MessageDialog messageDialog = this.messageDialog;
        if (messageDialog != null) {
            messageDialog.listener = null;
        }
        PresetDialog configListDialog = this.configListDialog;
        if (configListDialog != null) {
            configListDialog.listener = null;
        }
        SaveConfigDialog saveDialog = this.saveDialog;
        if (saveDialog != null) {
            saveDialog.callback = null;
        }
        KeySettingManager.ready = false;
        manager.keySettingListener = null;
        // Passing null removes every pending callback and message on that handler; the handler is
        // then set to null.
        KeySettingManager.handler.removeCallbacksAndMessages(null);
        KeySettingManager.handler = null;
        System.exit(0);
        MyBluetoothService.instance.onDestroy();
    }

    @Override
    public void onPause() {
        // Responses that arrive while paused find these three static callbacks null. onResume sets
        // presetCallback again through requestConfigList, but only once KeySettingManager.ready is
        // true.
        super.onPause();
        HttpClientUtils.listener = null;
        FileRepository.INSTANCE.saveCallback = null;
        HttpRepository.INSTANCE.presetCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 202201 (Bluetooth permissions) is handled here, and it starts
        // Bluetooth once both are granted. The location request 202208 goes to super, so
        // startUpgrade is not retried after the user grants location; the upgrade has to be
        // triggered again.
        if (requestCode != 202201) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 2 && grantResults[0] == 0 && grantResults[1] == 0) {
            startBluetooth();
        }
    }

    /**
     * Clears stopped and refreshes the new-version dot. When the pad's settings are ready, it also
     * updates the overlay, removes the trigger row if the pad has no trigger setup, and decodes
     * mapping, turbo and macro keys. It then builds the pages on the first pass or refreshes the
     * mapping page after that, and requests the preset list.
     */
    @Override
    public void onResume() {
        super.onResume();
        int index = 0;
        stopped = false;
        boolean ready = KeySettingManager.ready;
        updateNewVersionDot();
        if (KeySettingManager.ready) {
            updateOverlayVisibility();
            if (!MyApplication.bleDevice.isSupportTriggerSetup()) {
                for (; index < menuList.size(); index++) {
                    if (menuList.get(index).getFlag().equals("trigger")) {
                        menuList.remove(index);
                        break;
                    }
                }
                menuAdapter.setData(menuList);
            }
            mappingKeys = KeyIconResources.decodeMappingKeys(context, MyApplication.bleDevice.getKeyMappingDataPro());
            turboKeys = KeyIconResources.decodeTurboKeys(context, MyApplication.bleDevice.getKeyTurboDataPro());
            macroKeys = KeyIconResources.decodeMacroKeys(context, MyApplication.bleDevice.getKeyMacroDataPro());
            // A null mappingFragment means initFragments has not run yet.
            if (mappingFragment == null) {
                initFragments();
                // DelayedUploadRunnable is posted 100 ms later, so it runs after the fragment
                // transactions queued by initFragments.
                flRoot.postDelayed(new DelayedUploadRunnable(this), 100L);
            } else {
                switchFragment("mapping");
                mappingFragment.setMappingData(MyApplication.joystick, mappingKeys, turboKeys, macroKeys);
            }
            requestConfigList();
        }
    }

    /**
     * Connected: the pages are shown; otherwise the handle picture covers them.
     */
    public void updateOverlayVisibility() {
        BleDevice device = MyApplication.bleDevice;
        // A null device is treated as disconnected, the same as connection state 0.
        if (device != null && device.getConnectionState() != 0) {
            tvConnect.setText(getResources().getString(2131623981));
            flContainer.setVisibility(View.VISIBLE);
            handleView.setVisibility(View.GONE);
        } else {
            tvConnect.setText(getResources().getString(2131624012));
            flContainer.setVisibility(View.INVISIBLE);
            handleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once the pad's settings are read: asks the server for this pad's firmware (pid, vid,
     * chip name). Firmware not newer than the pad's is dropped; then the new-firmware dot follows.
     * The same body asks for its test firmware, kept in MyApplication.testFwInfo for the setup menu.
     */
    public void reportDeviceInfo() {
        // The body has the same shape as in requestConfigList, with pid, vid and the device
        // parameter as icname in params.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", MyApplication.bleDevice.getPid());
        params.put("vid", MyApplication.bleDevice.getVid());
        params.put("icname", MyApplication.bleDevice.getDeviceParam());
        HashMap<String, Object> body = new HashMap<>();
        body.put("appInfo", MyApplication.appInfo);
        body.put("params", params);
        body.put("type", 0);
        // The callback is set on the singleton before either request is sent. On success, fwInfo
        // is dropped when its version is not newer than the pad's formatted firmware version. On
        // failure nothing changes, so the dot keeps its last state.
        HttpRepository.INSTANCE.fwInfoCallback = new HttpRepository.FWInfoCallback() {
            @Override
            public void onFwInfoSucceed() {
                if (!MacroKeyUtils.isVersionNewer(MyApplication.fwInfo.getVersionCode(),
                        MacroKeyUtils.formatVersion(MyApplication.bleDevice.getFwVerCode()))) {
                    MyApplication.fwInfo = null;
                }
                updateNewVersionDot();
            }

            @Override
            public void onFwInfoFailed(String error) {
            }
        };
        OkHttpUtils.postString().url(ApiUrls.firmwareUrl).content(new Gson().toJson(body))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new FWInfoRequestCallback(HttpRepository.INSTANCE));
        // A second callback flagged isTest handles the test-firmware reply, and the same body is
        // serialized again.
        FWInfoRequestCallback testCallback = new FWInfoRequestCallback(HttpRepository.INSTANCE);
        testCallback.isTest = true;
        OkHttpUtils.postString().url(ApiUrls.testFirmwareUrl).content(new Gson().toJson(body))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(testCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Makes switchFragment skip its transactions until onResume clears the flag.
        stopped = true;
    }

    /**
     * The preset list request's callback (HttpRepository.presetCallback). On an error the preset
     * dialog, if there is one, shows the presets already held.
     */
    public static class MainActivityCallback implements HttpRepository.PresetCallback {
        /**
         * Holds the activity whose configListDialog is refreshed on error.
         */
        public final MainActivity activity;

        public MainActivityCallback(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Gives the dialog whatever HttpRepository.settings holds, which may be empty because
         * requestConfigList clears it before each request.
         */
        public void onPresetError(String s) {
            PresetDialog dialog = activity.configListDialog;
            if (dialog != null) {
                dialog.setSettings(HttpRepository.INSTANCE.settings);
            }
        }
    }

    /**
     * The scan's listener (AbnormalUpdateManager.listener); the scan callback reaches this
     * activity through it to show the firmware-upgrade prompt.
     */
    public class MainActivityDialogListener implements AbnormalUpdateManager.StateListener {
        /**
         * Returns the enclosing activity; the listener is set in startBluetooth.
         */
        public MainActivity getActivity() {
            return MainActivity.this;
        }
    }

    /**
     * Turns a battery broadcast into a percentage using integer division: level * 100 / scale.
     * Example: level 45, scale 50 gives 4500 / 50 = 90. Level 1, scale 3 gives 33. Missing extras
     * default to level 0 and scale 100, which gives 0.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                int percent = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
                MainActivity.this.batteryView.setBattery(percent);
                MainActivity.this.tvBattery.setText(percent + "%");
            }
        }
    }
}
