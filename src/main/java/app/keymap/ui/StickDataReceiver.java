/*
 * Passes raw stick positions from incoming gyro-screen frames to the screen's pad drawing.
 */
package app.keymap.ui;

import com.qx.gamepadspace.service.KeySettingManager;


public class StickDataReceiver implements KeySettingManager.GyroFragmentListener {
    public final GyroSettingsFragment owner;
    public StickDataReceiver(GyroSettingsFragment owner){
        this.owner = owner;
    }
    @Override
    public void onStickData(byte[] stickData) {
        // Skips null frames and frames whose first byte is 0x10. Bytes 3 to 6 hold the left X/Y
        // and right X/Y positions, each read as 0..255.
        if (stickData == null || stickData[0] == (byte) 0x10) {
            return;
        }
        int lxRaw = stickData[3] & 0xFF;
        int lyRaw = stickData[4] & 0xFF;
        int rxRaw = stickData[5] & 0xFF;
        int ryRaw = stickData[6] & 0xFF;
        owner.handleView.setLeftStick(lxRaw, lyRaw);
        owner.handleView.setRightStick(rxRaw, ryRaw);
    }
}
