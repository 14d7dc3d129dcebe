/*
 * Firmware update screen with a themed status bar. onCreate picks the test or normal firmware
 * record from an intent extra, shows its version and notes, wires the close and start listeners,
 * prepares the exit confirmation dialog and creates the OTA client. startUpgrade downloads into a
 * temp file and reports to the static handler. OTA status and notice failures first close the step
 * progress popup, and all callback failures go out under one message code with the current
 * progress.
 */
package com.qx.gamepadspace.activity;

import app.macro.MacroKeyUtils;
import app.macro.StatusBarUtils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.popup.StepProgressPopup;

import app.ota.OtaCallback;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.FWInfo;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import me.jessyan.autosize.internal.CancelAdapt;

import app.listeners.UpgradeFirmwareCloseClickListener;
import app.listeners.UpgradeFirmwareStartClickListener;
import app.listeners.UpgradeFirmwareHandler;

import app.dialog.ConfirmExitDialog;
import app.dialog.InputDialog;

import app.ota.OtaServiceClient;

import app.network.HttpClientUtils;

public class UpgradeFirmwareActivity extends BaseActivity implements CancelAdapt {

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
    public StepProgressPopup progressPopup = null;
    /**
     * Stays -1 until a percentage arrives; reset by startUpgrade and sent as arg1 with each
     * failure message.
     */
    public int progress = -1;
    public ConfirmExitDialog confirmExitDialog = null;

    public RelativeLayout closeButton;
    public TextView upgradeButton;
    public TextView versionView;
    public TextView contentView;

    public OtaCallback callback = new OtaCallback() {

        @Override
        public void onStatus(String status) {
            // The popup is closed before the error is reported, and only if it exists and is
            // showing.
            if (progressPopup != null && progressPopup.isShowing()) {
                progressPopup.dismiss();
            }

            Message message = new Message();
            message.what = 202203;
            message.obj = getResources().getString(R.string.str_wrong);
            message.arg1 = progress;
            handler.sendMessage(message);
        }

        @Override
        public void onDeviceFound(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
            bleDevice.getName();
        }

        @Override
        public void onNotify(String content) {
            if (progressPopup != null && progressPopup.isShowing()) {
                progressPopup.dismiss();
            }


            Message message = new Message();
            message.what = 202203;
            // At 100 percent the generic error text is sent, below it the connect-failed text
            // followed by the content; both use the same message code.
            message.obj = progress == 100 ? getResources().getString(R.string.str_wrong) :
                    getResources().getString(R.string.str_connect_failed) + content;
            message.arg1 = progress;
            handler.sendMessage(message);
        }

        @Override
        public void onResult(int percent) {
            // Posted to the main-looper handler so the popup and its static message view change on
            // the UI thread; progressPopup must exist by the first percentage.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progress = percent;
                    progressPopup.setProgress(progress);
                    String text = getString(R.string.str_downloading);
                    Objects.requireNonNull(progressPopup);
                    StepProgressPopup.messageView.setText(text);
                }
            });
        }

        @Override
        public void onError(String error, int key) {
        }

        @Override
        public void onScanTimeout() {
            // A scan timeout reports zero progress with the connect-failed text and suffix 1003;
            // unlike onStatus it leaves the popup open.
            Message message = new Message();
            message.what = 202203;
            message.obj = getResources().getString(R.string.str_connect_failed) + "1003";
            message.arg1 = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onScanFinished() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //代码设置状态栏的颜色
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.theme_back_color));
        // The colour above replaces the one BaseActivity set in super.onCreate, and light mode is
        // set again here.
        StatusBarUtils.setLightStatusBar(this, true);

        setContentView(R.layout.activity_upgrade_firmware);
        context = this;

        language = Locale.getDefault().toString();

        //测试模式
        boolean isTestMode = getIntent().getBooleanExtra("IS_TEST_KEY", false);

        //对应模式的固件信息
        fwInfo = isTestMode ? MyApplication.testFwInfo : MyApplication.fwInfo;

        // Final and temp firmware files sit in the app's private files dir; startUpgrade deletes
        // the final one before downloading into the temp one.
        firmwarePath = context.getApplicationContext().getFilesDir() + File.separator + "ota.dat";
        tempFilePath = context.getApplicationContext().getFilesDir() + File.separator + "ota_temp.dat";
        downloadDir = "/sdcard/Download/769update/";

        // Static handler replaced each onCreate, so callbacks and startUpgrade reach the newest
        // screen.
        handler = new UpgradeFirmwareHandler(this, Looper.getMainLooper());

        rootLayout = findViewById(R.id.new_content);
        closeButton = findViewById(R.id.close_button);
        versionView = findViewById(R.id.version_view);
        contentView = findViewById(R.id.content_view);
        upgradeButton = findViewById(R.id.start_upgrade);

        // Needs at least two dot-separated decimal parts, each shown in hex, e.g. 2.10 displays as
        // 2.a; a null record, missing part or non-numeric text throws here.
        String[] newVersions = fwInfo.getVersionCode().split("\\.");
        String majorHex = Integer.toHexString(Integer.parseInt(newVersions[0]));
        String minorHex = Integer.toHexString(Integer.parseInt(newVersions[1]));
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.str_newVersion)).append(majorHex).append(".").append(minorHex);
        versionView.setText(sb.toString());

        // Chinese locales of mainland, Hong Kong or Taiwan, matched by substring of
        // Locale.toString, get getContent; all others get the English notes.
        if (language.contains("zh_CN") || language.contains("zh_HK") || language.contains("zh_TW")) {
            contentView.setText(context.getString(R.string.str_content) + "\n" + fwInfo.getContent());
        } else {
            contentView.setText(context.getString(R.string.str_content) + "\n" + fwInfo.getEnglish_content());
        }

        closeButton.setOnClickListener(new UpgradeFirmwareCloseClickListener(this));

        upgradeButton.setOnClickListener(new UpgradeFirmwareStartClickListener(this));

        confirmExitDialog = new ConfirmExitDialog(context);

        otaClient = new OtaServiceClient(context, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otaClient != null) {
            Log.d("a", "doUnbind():");
            // Unbinds with the client's own context and connection, then clears both references.
            otaClient.context.unbindService(otaClient.serviceConnection);
            otaClient.serverMessenger = null;
            otaClient.serviceConnection = null;
        }
    }

    /**
     * Resets progress, removes any old firmware file and downloads fwInfo's URL into the temp
     * file; the handler learns the outcome under one of the two message codes.
     */
    public static void startUpgrade(UpgradeFirmwareActivity instance) {
        instance.url = instance.fwInfo.getUrl();
        instance.progress = -1;
        MacroKeyUtils.deleteFile(instance.firmwarePath);
        HttpClientUtils.downloadFile(handler, 202201, 202202, instance.url,
                instance.tempFilePath);
    }
}
