/*
 * Turns packets from KeySettingManager into macro step keys on a MacroKeyFragment. Each packet is
 * tested against eighteen pairs of codes through MacroKeyUtils.containsKeyCode, and each pair that
 * matches calls addStepKey on the owner with a fixed index. Nothing happens unless the owner's
 * step adapter has a selected position.
 */
package app.keymap.ui;

import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.service.KeySettingManager;

public class PacketKeyListener implements KeySettingManager.PacketListener {

    /**
     * Fragment that receives the keys. Its stepAdapter is read on every packet, so it is expected
     * to be non-null by then.
     */
    public final MacroKeyFragment owner;

    public PacketKeyListener(MacroKeyFragment owner) {
        this.owner = owner;
    }

    /**
     * The checks are separate ifs, not else-ifs, so one packet can add several keys. They are
     * added in the order 0 to 13, then 18 to 21; indices 14 to 17 are never produced here.
     */
    @Override
    public void onPacketReceived(byte[] data) {
        // packets are ignored while no step is selected
        if (owner.stepAdapter.getSelectedPosition() == -1) {
            return;
        }
        // either of the two codes checked per line adds that key to the step
        if (MacroKeyUtils.containsKeyCode(data, 166) || MacroKeyUtils.containsKeyCode(data, 108)) {
            owner.addStepKey(0);
        }
        if (MacroKeyUtils.containsKeyCode(data, 164) || MacroKeyUtils.containsKeyCode(data, 106)) {
            owner.addStepKey(1);
        }
        if (MacroKeyUtils.containsKeyCode(data, 162) || MacroKeyUtils.containsKeyCode(data, 104)) {
            owner.addStepKey(2);
        }
        if (MacroKeyUtils.containsKeyCode(data, 160) || MacroKeyUtils.containsKeyCode(data, 102)) {
            owner.addStepKey(3);
        }
        if (MacroKeyUtils.containsKeyCode(data, 174) || MacroKeyUtils.containsKeyCode(data, 116)) {
            owner.addStepKey(4);
        }
        if (MacroKeyUtils.containsKeyCode(data, 172) || MacroKeyUtils.containsKeyCode(data, 114)) {
            owner.addStepKey(5);
        }
        if (MacroKeyUtils.containsKeyCode(data, 170) || MacroKeyUtils.containsKeyCode(data, 112)) {
            owner.addStepKey(6);
        }
        if (MacroKeyUtils.containsKeyCode(data, 168) || MacroKeyUtils.containsKeyCode(data, 110)) {
            owner.addStepKey(7);
        }
        if (MacroKeyUtils.containsKeyCode(data, 158) || MacroKeyUtils.containsKeyCode(data, 100)) {
            owner.addStepKey(8);
        }
        if (MacroKeyUtils.containsKeyCode(data, 154) || MacroKeyUtils.containsKeyCode(data, 96)) {
            owner.addStepKey(9);
        }
        if (MacroKeyUtils.containsKeyCode(data, 156) || MacroKeyUtils.containsKeyCode(data, 98)) {
            owner.addStepKey(10);
        }
        if (MacroKeyUtils.containsKeyCode(data, 152) || MacroKeyUtils.containsKeyCode(data, 94)) {
            owner.addStepKey(11);
        }
        if (MacroKeyUtils.containsKeyCode(data, 150) || MacroKeyUtils.containsKeyCode(data, 92)) {
            owner.addStepKey(12);
        }
        if (MacroKeyUtils.containsKeyCode(data, 148) || MacroKeyUtils.containsKeyCode(data, 90)) {
            owner.addStepKey(13);
        }
        // The index jumps from 13 to 18 here, while the first code keeps falling by 2, from 148 to
        // 146.
        if (MacroKeyUtils.containsKeyCode(data, 146) || MacroKeyUtils.containsKeyCode(data, 88)) {
            owner.addStepKey(18);
        }
        if (MacroKeyUtils.containsKeyCode(data, 144) || MacroKeyUtils.containsKeyCode(data, 86)) {
            owner.addStepKey(19);
        }
        if (MacroKeyUtils.containsKeyCode(data, 142) || MacroKeyUtils.containsKeyCode(data, 84)) {
            owner.addStepKey(20);
        }
        // Last pair: 140 and 82, again 58 apart, add index 21.
        if (MacroKeyUtils.containsKeyCode(data, 140) || MacroKeyUtils.containsKeyCode(data, 82)) {
            owner.addStepKey(21);
        }
    }
}
