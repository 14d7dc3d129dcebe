/*
 * Turns raw controller reports into step keys for the macro being edited. Each report is read for
 * two stick positions and for button codes, and every match calls addStepKey on the fragment. A
 * single report can add several keys. The report must hold at least seven bytes, because indexes 3
 * to 6 are read directly.
 */
package app.keymap.ui;

import com.qx.gamepadspace.service.KeySettingManager;

import app.macro.MacroKeyUtils;

public class KeyDataListener implements KeySettingManager.OnKeyDataListener {
    public final MacroEditFragment owner;

    public KeyDataListener(MacroEditFragment macroEditFragment) {
        this.owner = macroEditFragment;
    }

    @Override // com.qx.gamepadspace.service.KeySettingManager.OnKeyDataListener
    public void onKeyData(byte[] bytes) {
        // A position of -1 means no step is selected, and the whole report is ignored in that
        // case.
        if (this.owner.stepAdapter.getSelectedPosition() != -1) {
            // Masking with 255 reads the signed byte as 0 to 255; a raw -128 becomes 128, the
            // centre value.
            int leftX = bytes[3] & 255;
            int leftY = bytes[4] & 255;
            int rightX = bytes[5] & 255;
            int rightY = bytes[6] & 255;
            // Stick deflections map to direction keys 14-21 and 22-29
            if (leftX == 128 && leftY <= 5) {
                this.owner.addStepKey(14);
            }
            // A straight direction needs the other axis at exactly 128 and this axis within 5 of
            // an end, so 128,0 adds 14 and 128,251 adds 18.
            if (leftX == 128 && leftY >= 250) {
                this.owner.addStepKey(18);
            }
            if (leftX <= 5 && leftY == 128) {
                this.owner.addStepKey(20);
            }
            if (leftX >= 250 && leftY == 128) {
                this.owner.addStepKey(16);
            }
            // A diagonal needs both axes past 64 or 192. These never overlap a straight match,
            // which needs one axis at exactly 128; for example 10,240 adds 19.
            if (leftX < 64 && leftY > 192) {
                this.owner.addStepKey(19);
            }
            if (leftX < 64 && leftY < 64) {
                this.owner.addStepKey(21);
            }
            if (leftX > 192 && leftY < 64) {
                this.owner.addStepKey(15);
            }
            if (leftX > 192 && leftY > 192) {
                this.owner.addStepKey(17);
            }
            // The right stick applies the same tests to bytes 5 and 6, with keys offset by 8. A
            // report of 128,0,200,200 adds 14 and then 25.
            if (rightX == 128 && rightY <= 5) {
                this.owner.addStepKey(22);
            }
            if (rightX == 128 && rightY >= 250) {
                this.owner.addStepKey(26);
            }
            if (rightX <= 5 && rightY == 128) {
                this.owner.addStepKey(28);
            }
            if (rightX >= 250 && rightY == 128) {
                this.owner.addStepKey(24);
            }
            if (rightX < 64 && rightY > 192) {
                this.owner.addStepKey(27);
            }
            if (rightX < 64 && rightY < 64) {
                this.owner.addStepKey(29);
            }
            if (rightX > 192 && rightY < 64) {
                this.owner.addStepKey(23);
            }
            if (rightX > 192 && rightY > 192) {
                this.owner.addStepKey(25);
            }
            // Buttons become keys 0 to 13. Each key matches either of two codes, and in every pair
            // the codes differ by 58, such as 166 and 108.
            if (MacroKeyUtils.containsKeyCode(bytes, 166) || MacroKeyUtils.containsKeyCode(bytes, 108)) {
                this.owner.addStepKey(0);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 164) || MacroKeyUtils.containsKeyCode(bytes, 106)) {
                this.owner.addStepKey(1);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 162) || MacroKeyUtils.containsKeyCode(bytes, 104)) {
                this.owner.addStepKey(2);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 160) || MacroKeyUtils.containsKeyCode(bytes, 102)) {
                this.owner.addStepKey(3);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 174) || MacroKeyUtils.containsKeyCode(bytes, 116)) {
                this.owner.addStepKey(4);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 172) || MacroKeyUtils.containsKeyCode(bytes, 114)) {
                this.owner.addStepKey(5);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 170) || MacroKeyUtils.containsKeyCode(bytes, 112)) {
                this.owner.addStepKey(6);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 168) || MacroKeyUtils.containsKeyCode(bytes, 110)) {
                this.owner.addStepKey(7);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 158) || MacroKeyUtils.containsKeyCode(bytes, 100)) {
                this.owner.addStepKey(8);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 154) || MacroKeyUtils.containsKeyCode(bytes, 96)) {
                this.owner.addStepKey(9);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 156) || MacroKeyUtils.containsKeyCode(bytes, 98)) {
                this.owner.addStepKey(10);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 152) || MacroKeyUtils.containsKeyCode(bytes, 94)) {
                this.owner.addStepKey(11);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 150) || MacroKeyUtils.containsKeyCode(bytes, 92)) {
                this.owner.addStepKey(12);
            }
            if (MacroKeyUtils.containsKeyCode(bytes, 148) || MacroKeyUtils.containsKeyCode(bytes, 90)) {
                this.owner.addStepKey(13);
            }
        }
    }
}
