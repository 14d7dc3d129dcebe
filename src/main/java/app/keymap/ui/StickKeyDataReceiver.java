/*
 * Turns each incoming controller report into the stick preview. Bytes 3 to 6 move the two drawn
 * sticks, a centred stick has its dead zone redrawn from the four seek bars, and four direction
 * highlights are set from key codes found in the report. The lock flags read here are the ones the
 * dead-zone seek listeners raise while a bar is dragged.
 */
package app.keymap.ui;

import com.qx.gamepadspace.service.KeySettingManager;

import app.macro.MacroKeyUtils;

public class StickKeyDataReceiver implements KeySettingManager.JoyFragmentListener {
    public final StickSettingsFragment screen;
    public StickKeyDataReceiver(StickSettingsFragment screen){
        this.screen = screen;
    }

    @Override
    public void onKeyData(byte[] keyData) {
        // Null frames and frames whose first byte is 0x10 are skipped. Any other frame needs at
        // least 7 bytes for the reads below.
        if (keyData == null || keyData[0] == (byte) 0x10) {
            return;
        }
        // Masking with 0xFF reads each byte as unsigned, so the byte value -128 becomes 128 and -1
        // becomes 255.
        int leftX = keyData[3] & 0xFF;
        int leftY = keyData[4] & 0xFF;
        int rightX = keyData[5] & 0xFF;
        int rightY = keyData[6] & 0xFF;
        // A locked stick keeps its drawn position.
        if (!screen.leftLocked) {
            screen.handleView.setLeftStick(leftX, leftY);
        }
        // Each stick is checked on its own, so dragging a left dead-zone bar still lets the right
        // stick move.
        if (!screen.rightLocked) {
            screen.handleView.setRightStick(rightX, rightY);
        }
        // 128 on both axes is the midpoint of 0 to 255. Only then is the dead zone redrawn, at
        // progress times 10; e.g. progress 3 gives 30.
        if ((leftX == 128 && leftY == 128)) {
            screen.handleView.setLeftDeathZone(screen.valueSeekBarA.getProgress() * 10
                    , screen.valueSeekBarB.getProgress() * 10);
        }
        if ((rightX == 128 && rightY == 128)) {
            screen.handleView.setRightDeathZone(screen.valueSeekBarC.getProgress() * 10
                    , screen.valueSeekBarD.getProgress() * 10);
        }
        // Each direction lights up when either of its two key codes is present.
        screen.handleView.setKeyHighlight("up", MacroKeyUtils.containsKeyCode(keyData, 174) ||
                MacroKeyUtils.containsKeyCode(keyData, 116));
        // Highlights are set on every accepted frame whatever the lock flags, and a direction is
        // set to false once neither of its codes appears.
        screen.handleView.setKeyHighlight("down", MacroKeyUtils.containsKeyCode(keyData, 172) ||
                MacroKeyUtils.containsKeyCode(keyData, 114));
        screen.handleView.setKeyHighlight("left", MacroKeyUtils.containsKeyCode(keyData, 170) ||
                MacroKeyUtils.containsKeyCode(keyData, 112));
        screen.handleView.setKeyHighlight("right", MacroKeyUtils.containsKeyCode(keyData, 168) ||
                MacroKeyUtils.containsKeyCode(keyData, 110));
    }
}
