/*
 * Base activity whose onCreate paints the status bar oled_black and turns on light status bar mode
 * before any subclass runs its own setup.
 */
package com.qx.gamepadspace.activity;

import app.macro.StatusBarUtils;

import android.app.Activity;
import android.os.Bundle;

import com.qx.gamepadspace.R;

/**
 * 设置状态栏样式的 Activity 基类
 */
public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //代码设置状态栏的颜色
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.oled_black));
        StatusBarUtils.setLightStatusBar(this, true);
    }
}
