/*
 * Full-screen firmware update screen for either the test or the normal firmware record, chosen by
 * an intent extra. onCreate shows the new version and release notes, wires the close and upgrade
 * listeners and creates the OTA client with the callback below. startUpgrade starts the HTTP
 * download into a temp file and reports to the static handler; the callback turns OTA events into
 * messages or posts on that same handler, and both share progress. onDestroy unbinds the OTA
 * service.
 */
package com.qx.gamepadspace.activity;

import app.macro.MacroKeyUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup.ProgressPopup;

import app.ota.OtaCallback;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.FWInfo;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import me.jessyan.autosize.internal.CancelAdapt;

import app.listeners.UpgradeCloseClickListener;
import app.listeners.UpgradeFirmwareClickListener;
import app.listeners.UpgradeFirmware1Handler;

import app.dialog.InputDialog;
import app.dialog.MessageDialog;

import app.ota.OtaServiceClient;

import app.network.HttpClientUtils;

public class UpgradeFirmware1Activity extends BaseActivity implements CancelAdapt {

    public static Handler handler;
    public Context context;

    public LinearLayout rootLayout;

    public InputDialog inputDialog;

    public String language;

    /**
     * 本地固件路径
     */
    public String firmwarePath = "";
    /**
     * 固件下载临时文件路径
     */
    public String tempFilePath = "";
    /**
     * 固件下载文件夹
     */
    public String downloadDir;
    /**
     * 固件下载url
     */
    public String url = "";

    public boolean pending = true;

    /**
     * OTA 服务客户端
     */
    public OtaServiceClient otaClient = null;
    public FWInfo fwInfo;
    public ProgressPopup progressPopup = null;
    /**
     * Stays -1 until a percentage arrives; startUpgrade resets it and every callback message
     * carries it in arg1.
     */
    public int progress = -1;
    public MessageDialog messageDialog = null;

    public boolean isTestMode = true;

    /**
     * When set, back copies the new firmware version into the shared BLE device record and clears
     * both firmware records.
     */
    public boolean needReset = false;

    public RelativeLayout closeButton;
    public TextView upgradeButton;
    public TextView versionView;
    public TextView contentView;

    public final OtaCallback callback = new OtaCallback() {

        @Override
        public void onStatus(String status) {
            // Every status report is treated as a failure: the generic error text goes out with
            // the current progress.
            Message message = new Message();
            message.what = 202203;
            message.obj = getResources().getString(R.string.str_wrong);
            message.arg1 = progress;
            handler.sendMessage(message);
        }

        @SuppressLint({"MissingPermission"})
        @Override
        public void onDeviceFound(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            bleDevice.getName();
        }

        @Override
        public void onNotify(String content) {
            Message message = new Message();
            // At 100 percent the notice is sent as the generic error; below that it goes under a
            // separate code with the connect-failed text followed by the content, e.g. content X
            // at 40 gives that text plus X and arg1 40.
            if (progress == 100) {
                message.what = 202203;
                message.obj = getResources().getString(R.string.str_wrong);
            } else {
                message.what = 202204;
                message.obj = getResources().getString(R.string.str_connect_failed) + content;
            }
            message.arg1 = progress;
            handler.sendMessage(message);
        }

        @Override
        public void onResult(int percent) {
            // Runs on the handler's main looper, so the popup is changed on the UI thread;
            // progressPopup must already exist by the first percentage.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progress = percent;
                    progressPopup.setProgress(progress);
                    String text = getString(R.string.str_downloading);
                    Objects.requireNonNull(progressPopup);
                    ProgressPopup.percentText.setText(text);
                }
            });
        }

        @Override
        public void onError(String error, int key) {
        }

        @Override
        public void onScanTimeout() {
            // A scan timeout reports zero progress with the connect-failed text and suffix 1003.
            Message message = new Message();
            message.what = 202204;
            message.obj = getResources().getString(R.string.str_connect_failed) + "1003";
            message.arg1 = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onScanFinished() {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reached only after onCreate finished, which already needed fwInfo to be non-null.
        if (needReset) {
            MyApplication.bleDevice.setFwVerCode(fwInfo.getVersionCode());
            MyApplication.fwInfo = null;
            MyApplication.testFwInfo = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drawing into the display cutout is set only from API 28, where the attribute exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        final View decorView = getWindow().getDecorView();

        // Immersive sticky: status and navigation bars stay hidden and only show briefly after an
        // edge swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        //退出全屏时立刻重新隐藏系统栏
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            // The same flag set as above is reapplied, so the screen returns to
                            // the exact immersive state.
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  // hide nav bar
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });

        setContentView(R.layout.activity_upgrade_firmware_1);
        context = this;

        // Locale string such as zh_CN or zh_TW_#Hant, matched below by substring.
        language = Locale.getDefault().toString();

        //测试模式
        isTestMode = getIntent().getBooleanExtra("IS_TEST_KEY", false);

        //对应模式的固件信息
        fwInfo = isTestMode ? MyApplication.testFwInfo : MyApplication.fwInfo;

        // Final and temporary firmware files live in the app's private files dir; startUpgrade
        // deletes the final file before downloading into the temp one.
        firmwarePath = context.getApplicationContext().getFilesDir() + File.separator + "ota.dat";
        tempFilePath = context.getApplicationContext().getFilesDir() + File.separator + "ota_temp.dat";
        downloadDir = "/sdcard/Download/769update/";

        // Replaces the static handler each onCreate, so the callback and startUpgrade always talk
        // to the newest screen.
        handler = new UpgradeFirmware1Handler(this, Looper.getMainLooper());

        rootLayout = findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.close);
        upgradeButton = findViewById(R.id.upgrade_button);
        versionView = findViewById(R.id.version);
        contentView = findViewById(R.id.content);

        // The version code must have at least two dot-separated decimal parts; each is shown in
        // hex, e.g. 1.16 displays as 1.10. A missing part or non-numeric text throws here.
        String[] newVersions = fwInfo.getVersionCode().split("\\.");
        String majorHex = Integer.toHexString(Integer.parseInt(newVersions[0]));
        String minorHex = Integer.toHexString(Integer.parseInt(newVersions[1]));
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.str_newVersion)).append(majorHex).append(".").append(minorHex);
        versionView.setText(sb.toString());

        // Mainland, Hong Kong and Taiwan Chinese locales get getContent; any other locale gets the
        // English notes.
        if (language.contains("zh_CN") || language.contains("zh_HK") || language.contains("zh_TW")) {
            contentView.setText(context.getString(R.string.str_content) + "\n" + fwInfo.getContent());
        } else {
            contentView.setText(context.getString(R.string.str_content) + "\n" + fwInfo.getEnglish_content());
        }

        closeButton.setOnClickListener(new UpgradeCloseClickListener(this));

        upgradeButton.setOnClickListener(new UpgradeFirmwareClickListener(this));

        otaClient = new OtaServiceClient(context, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otaClient != null) {
            Log.d("a", "doUnbind():");
            // Unbinds through the client's own context and connection, then drops both references
            // so they are not used again.
            otaClient.context.unbindService(otaClient.serviceConnection);
            otaClient.serverMessenger = null;
            otaClient.serviceConnection = null;
        }
    }

    /**
     * Static so listeners can start it with the screen: resets progress, deletes any old firmware
     * file, then downloads fwInfo's URL into the temp file, with the handler notified under one of
     * the two message codes.
     */
    public static void startUpgrade(UpgradeFirmware1Activity instance) {
        instance.url = instance.fwInfo.getUrl();
        instance.progress = -1;
        MacroKeyUtils.deleteFile(instance.firmwarePath);
        HttpClientUtils.downloadFile(handler, 202201, 202202, instance.url,
                instance.tempFilePath);
    }
}
