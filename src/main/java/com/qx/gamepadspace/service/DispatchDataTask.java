/*
 * Sends one received data packet to the listener of the screen that is currently shown. Each
 * listener slot on KeySettingManager is paired with a fixed currentFragment name, and a slot gets
 * the packet only when it is set and its name matches. The checks do not exclude one another, so
 * "keyMacroFragment" sends the same packet to both macro listeners.
 */
package com.qx.gamepadspace.service;

import app.keymap.ui.JoyDataListener;
import app.keymap.ui.KeyDataReceiver;
import app.keymap.ui.StickKeyDataReceiver;
import app.keymap.ui.StickDataReceiver;
import app.keymap.ui.TriggerDataReceiver;

/**
 * 接收分发数据任务：
 *  - 把传入的 byte[] 分发给当前 Fragment 的监听器（按 currentFragment 条件判定）
 */
public class DispatchDataTask implements Runnable {
    public final KeySettingManager keyManager;
    /**
     * The packet is passed on to listeners as this same array.
     */
    public final byte[] data;

    public DispatchDataTask(KeySettingManager keyManager, byte[] data) {
        this.keyManager = keyManager;
        this.data = data;
    }

    @Override
    public void run() {
        // currentFragment must not be null whenever a listener is set, because equals is called on
        // it; when every listener is null it is never read.
        if (keyManager.keyMappingListener != null && keyManager.currentFragment.equals("keyMapping1Fragment")) {
            ((KeyDataReceiver) keyManager.keyMappingListener).onKeyDataReceived(data);
        }
        if (keyManager.macroListener != null && keyManager.currentFragment.equals("keyMacroFragment")) {
            keyManager.macroListener.onKeyData(data);
        }
        // Shares its fragment name with macroListener, so both receive the packet in the order
        // shown.
        if (keyManager.legacyMacroListener != null && keyManager.currentFragment.equals("keyMacroFragment")) {
            keyManager.legacyMacroListener.onPacketReceived(data);
        }
        if (keyManager.joystickListener != null && keyManager.currentFragment.equals("joyFragment")) {
            ((StickKeyDataReceiver) keyManager.joystickListener).onKeyData(data);
        }
        if (keyManager.madaListener != null && keyManager.currentFragment.equals("madaFragment")) {
            ((TriggerDataReceiver) keyManager.madaListener).onTriggerData(data);
        }
        if (keyManager.bjFragmentListener != null && keyManager.currentFragment.equals("bjFragment")) {
            ((JoyDataListener) keyManager.bjFragmentListener).onDataReceived(data);
        }
        // The slot named plain listener is the one served while "gyroFragment" is current.
        if (keyManager.listener != null && keyManager.currentFragment.equals("gyroFragment")) {
            ((StickDataReceiver) keyManager.listener).onStickData(data);
        }
    }
}
