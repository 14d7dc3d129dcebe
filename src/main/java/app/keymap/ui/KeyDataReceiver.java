/*
 * Turns each raw key report from KeySettingManager into live feedback on the key mapping screen.
 * It moves the left and right stick markers, highlights each pressed button on the host's
 * handleView, mirrors M1–M4 into grid keys, and, for 32-byte reports, raises the host's
 * pendingIndex. It holds only the host reference, and all the state it changes lives on
 * KeyMappingFragment.
 */
package app.keymap.ui;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.service.KeySettingManager;

import app.macro.MacroKeyUtils;

public class KeyDataReceiver implements KeySettingManager.KeyMappingFragmentListener {

    public final KeyMappingFragment host;

    public KeyDataReceiver(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void onKeyDataReceived(byte[] data) {
        final byte[] source = data;
        final KeyMappingFragment self = host;
        // Reports that are null or whose first byte is 16 are dropped before any view is touched.
        // Every other report must be at least 7 bytes long for the stick reads below.
        if (source == null || source[0] == 16) {
            return;
        }

        // Masking with 0xff reads the signed bytes as 0–255; for example, a byte of -1 becomes 255
        // rather than -1.
        int leftXRaw = (source[3] & 0xff);
        int leftYRaw = (source[4] & 0xff);
        int rightXRaw = (source[5] & 0xff);
        int rightYRaw = (source[6] & 0xff);
        self.handleView.setLeftStick(leftXRaw, leftYRaw);
        self.handleView.setRightStick(rightXRaw, rightYRaw);

        // Only 32-byte reports carry the trailing fields, so shorter reports skip this block and
        // cannot index past their end.
        if (source.length == 32) {
            byte status1 = source[20];
            byte status2 = source[21];
            byte status3 = source[22];
            byte status4 = source[23];

            byte status5 = source[24];
            byte status6 = source[25];
            byte status7 = source[26];
            byte status8 = source[27];
            byte status9 = source[28];
            byte status10 = source[29];
            byte high = source[30];
            byte low = source[31];
            // Bytes 30 and 31 are combined by MacroKeyUtils.combineBytes. pendingIndex only ever
            // grows: from 3, a value of 5 sets it to 5, and a later 4 leaves it at 5.
            int curveId = MacroKeyUtils.combineBytes(high, low);
            if (self.pendingIndex < curveId) {
                self.pendingIndex = curveId;
            }
        }

        // A button counts as pressed when either of its two codes appears anywhere in the report,
        // as judged by MacroKeyUtils.containsKeyCode. The same either-code rule is used for every
        // face, shoulder, stick, d-pad, start/select and M button below.
        boolean a = MacroKeyUtils.containsKeyCode(source, 166) || MacroKeyUtils.containsKeyCode(source, 108);
        self.handleView.setKeyHighlight("A", a);

        boolean b = MacroKeyUtils.containsKeyCode(source, 164) || MacroKeyUtils.containsKeyCode(source, 106);
        self.handleView.setKeyHighlight("B", b);

        boolean x = MacroKeyUtils.containsKeyCode(source, 162) || MacroKeyUtils.containsKeyCode(source, 104);
        self.handleView.setKeyHighlight("X", x);

        boolean y = MacroKeyUtils.containsKeyCode(source, 160) || MacroKeyUtils.containsKeyCode(source, 102);
        self.handleView.setKeyHighlight("Y", y);

        boolean l1 = MacroKeyUtils.containsKeyCode(source, 158) || MacroKeyUtils.containsKeyCode(source, 100);
        self.handleView.setKeyHighlight("L1", l1);

        boolean l2 = MacroKeyUtils.containsKeyCode(source, 156) || MacroKeyUtils.containsKeyCode(source, 98);
        self.handleView.setKeyHighlight("L2", l2);

        boolean l3 = MacroKeyUtils.containsKeyCode(source, 150) || MacroKeyUtils.containsKeyCode(source, 92);
        self.handleView.setKeyHighlight("L3", l3);

        boolean r1 = MacroKeyUtils.containsKeyCode(source, 154) || MacroKeyUtils.containsKeyCode(source, 96);
        self.handleView.setKeyHighlight("R1", r1);

        boolean r2 = MacroKeyUtils.containsKeyCode(source, 152) || MacroKeyUtils.containsKeyCode(source, 94);
        self.handleView.setKeyHighlight("R2", r2);

        boolean r3 = MacroKeyUtils.containsKeyCode(source, 148) || MacroKeyUtils.containsKeyCode(source, 90);
        self.handleView.setKeyHighlight("R3", r3);

        boolean up = MacroKeyUtils.containsKeyCode(source, 174) || MacroKeyUtils.containsKeyCode(source, 116);
        self.handleView.setKeyHighlight("up", up);

        boolean down = MacroKeyUtils.containsKeyCode(source, 172) || MacroKeyUtils.containsKeyCode(source, 114);
        self.handleView.setKeyHighlight("down", down);

        boolean left = MacroKeyUtils.containsKeyCode(source, 170) || MacroKeyUtils.containsKeyCode(source, 112);
        self.handleView.setKeyHighlight("left", left);

        boolean right = MacroKeyUtils.containsKeyCode(source, 168) || MacroKeyUtils.containsKeyCode(source, 110);
        self.handleView.setKeyHighlight("right", right);


        boolean start = MacroKeyUtils.containsKeyCode(source, 138) || MacroKeyUtils.containsKeyCode(source, 80);
        self.handleView.setKeyHighlight("start", start);
        boolean select = MacroKeyUtils.containsKeyCode(source, 136) || MacroKeyUtils.containsKeyCode(source, 78);
        self.handleView.setKeyHighlight("select", select);

        boolean m1 = MacroKeyUtils.containsKeyCode(source, 146) || MacroKeyUtils.containsKeyCode(source, 88);
        self.handleView.setKeyHighlight("M1", m1);
        // M1–M4 also drive grid keys 18–21, so the grid and the handle picture show the same
        // pressed state.
        self.setGridKeyPressed(18, m1);

        boolean m2 = MacroKeyUtils.containsKeyCode(source, 144) || MacroKeyUtils.containsKeyCode(source, 86);
        self.handleView.setKeyHighlight("M2", m2);
        self.setGridKeyPressed(19, m2);

        boolean m3 = MacroKeyUtils.containsKeyCode(source, 142) || MacroKeyUtils.containsKeyCode(source, 84);
        self.handleView.setKeyHighlight("M3", m3);
        self.setGridKeyPressed(20, m3);

        boolean m4 = MacroKeyUtils.containsKeyCode(source, 140) || MacroKeyUtils.containsKeyCode(source, 82);
        self.handleView.setKeyHighlight("M4", m4);
        self.setGridKeyPressed(21, m4);

        boolean tubro = MacroKeyUtils.containsKeyCode(source, 131);
        // The TURBO highlight is fed by code 131 only on a "Q31" device with map version 2 or
        // higher, and by code 133 otherwise. The two conditions are exact opposites, so TURBO is
        // set exactly once per report.
        if (MyApplication.bleDevice.getProjectName().equals("Q31") && MyApplication.bleDevice.getMapVersion() >= 2) {
            self.handleView.setKeyHighlight("TURBO", tubro);
        }

        boolean clear = MacroKeyUtils.containsKeyCode(source, 132);
        self.handleView.setKeyHighlight("CLEAR", clear);

        boolean tubro2 = MacroKeyUtils.containsKeyCode(source, 133);
        if (!MyApplication.bleDevice.getProjectName().equals("Q31") || MyApplication.bleDevice.getMapVersion() < 2) {
            self.handleView.setKeyHighlight("TURBO", tubro2);
        }

        boolean home = MacroKeyUtils.containsKeyCode(source, 134);
        self.handleView.setKeyHighlight("HOME", home);
    }
}
