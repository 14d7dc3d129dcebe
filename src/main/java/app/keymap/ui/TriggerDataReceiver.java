/*
 * Turns trigger frames into L2 and R2 pressed states for the motor screen, updates the pad
 * highlights and drives the vibration through applyStickState.
 */
package app.keymap.ui;

import com.qx.gamepadspace.service.KeySettingManager;


public class TriggerDataReceiver implements KeySettingManager.MadaFragmentListener {
    public final MotorSettingsFragment fragment;
    public TriggerDataReceiver(MotorSettingsFragment page){
        this.fragment = page;
    }

    @Override
    public void onTriggerData(byte[] triggerData) {
        // Frames that are null or begin with 0x10 carry no trigger data and are ignored.
        if (triggerData == null || triggerData[0] == (byte) 0x10) {
            return;
        }
        int leftTrigger = triggerData[7] & 0xFF;
        int rightTrigger = triggerData[8] & 0xFF;
        // Re-posting the release task on each frame means it only fires after 100 ms without
        // frames, which releases L2.
        fragment.rightLabel.removeCallbacks(fragment.l2ReleaseTask);
        fragment.rightLabel.postDelayed(fragment.l2ReleaseTask, 100);

        // 检测L2按钮
        if (leftTrigger == 0) {
            fragment.l2Count++;
        }else{
            fragment.l2Count = 0;
            fragment.l2Pressed = true;
        }
        // Any nonzero value presses the trigger at once. A release needs ten zero frames in a row,
        // which filters out single zero readings.
        if (fragment.l2Count >= 10L) {
            fragment.l2Pressed = false;
        }

        fragment.rightLabel.removeCallbacks(fragment.r2ReleaseTask);
        fragment.rightLabel.postDelayed(fragment.r2ReleaseTask, 100);

        // 检测R2按钮
        if (rightTrigger == 0) {
            fragment.r2Count++;
        }else{
            fragment.r2Count = 0;
            fragment.r2Pressed = true;
        }
        if (fragment.r2Count >= 10L) {
            fragment.r2Pressed = false;
        }

        // 更新手柄高亮状态
        fragment.handleView.setKeyHighlight("L2", fragment.l2Pressed);
        fragment.handleView.setKeyHighlight("R2", fragment.r2Pressed);

        fragment.applyStickState(fragment.l2Pressed, fragment.r2Pressed);
    }
}
