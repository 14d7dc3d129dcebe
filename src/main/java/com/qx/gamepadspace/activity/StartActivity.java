/*
 * Splash screen that waits delayMillis (1500 ms) before moving on: when the stored policy flag is
 * set it initialises device info and sends a delayed message to StartActivityHandler, otherwise it
 * posts ShowStartDialogRunnable to show the agreement dialog.
 */
package com.qx.gamepadspace.activity;

import app.macro.StatusBarUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dialog.PromptDialog;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.utils.MMKVUtils;

import me.jessyan.autosize.internal.CancelAdapt;

import app.listeners.ShowStartDialogRunnable;
import app.listeners.StartActivityHandler;

public class StartActivity extends Activity implements CancelAdapt {

    public static Handler handler;

    public Context context;
    public int delayMillis = 1500;
    public boolean isAgreed = false;

    public PromptDialog promptDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //代码设置状态栏的颜色
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this, true);

        setContentView(R.layout.activity_start);
        context = this;

        // decodeBool gives false for a key never written, so a first launch always takes the
        // dialog path.
        isAgreed = MMKVUtils.store.decodeBool("is_agree_policy");

        // The static handler is replaced on each onCreate.
        handler = new StartActivityHandler(this, Looper.getMainLooper());
        if (isAgreed) {

            MyApplication.initDeviceInfo();

            handler.sendEmptyMessageDelayed(202201, delayMillis);
        } else {
            handler.postDelayed(new ShowStartDialogRunnable(this), delayMillis);
        }
    }
}
