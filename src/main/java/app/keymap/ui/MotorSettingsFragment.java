/*
 * Shows the vibration motor settings screen, where the left and right motor levels are set and
 * then felt by pressing L2 and R2. onCreateView builds the view once, reads both levels and the
 * motor keys from the connected device's motor data, and attaches one seek-bar listener per side.
 * While a view exists, trigger frames reach TriggerDataReceiver, which updates l2Pressed and
 * r2Pressed and calls applyStickState. applyStickState sends the vibration command and starts or
 * stops the pad drawing's spread animations. sendMotorData packs the levels, and for map version 1
 * also each key's motor time and property, into the device's motor table and sends it.
 */
package app.keymap.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.MotorKeys;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.HandleView;

import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;

import java.util.ArrayList;

public class MotorSettingsFragment extends BaseFragment {
    public TextView leftLabel;
    public TextView rightLabel;
    public HandleView handleView;
    public ArrayList<MotorKeys> motorKeys;

    public SeekBar leftSeekBar;
    public int leftValue;
    public SeekBar rightSeekBar;
    public int rightValue;
    /**
     * Set by TriggerDataReceiver from trigger frames and cleared by l2ReleaseTask; r2Pressed works
     * the same way for the right trigger.
     */
    public boolean l2Pressed = false;  // L2按钮是否被按下
    public boolean r2Pressed = false;
    /**
     * TriggerDataReceiver removes and re-posts this task 100 ms out on every frame, so it only
     * runs once frames stop arriving; it then drops L2 and re-sends the motor state.
     */
    public Runnable l2ReleaseTask = new Runnable() {
        @Override
        public void run() {
            // 100ms内没动静，松开
            l2Pressed = false;
            applyStickState(l2Pressed, r2Pressed);
            handleView.setKeyHighlight("L2", l2Pressed);
            handleView.setKeyHighlight("R2", r2Pressed);
        }
    };

    /**
     * Counts consecutive frames whose left trigger byte is 0; TriggerDataReceiver resets it on any
     * nonzero value and treats 10 or more as released.
     */
    public long l2Count = 0L;

    public Runnable r2ReleaseTask = new Runnable() {
        @Override
        public void run() {
            // 100ms内没动静，松开
            r2Pressed = false;
            applyStickState(l2Pressed, r2Pressed);
            handleView.setKeyHighlight("L2", l2Pressed);
            handleView.setKeyHighlight("R2", r2Pressed);
        }
    };

    public long r2Count = 0L;

    /**
     * Last motor state sent to the device, which applyStickState compares against. Being static,
     * the values are shared by every instance and outlive the view.
     */
    public static boolean leftActive = false;
    public static boolean rightActive = false;

    /**
     * In map version 1, byte 0 holds the left level, byte 1 the right, and each key goes in slot
     * orgId + 2 as its motor time plus property bits; other versions send only the two levels.
     */
    public static void sendMotorData(MotorSettingsFragment fragment ){
        BleDevice device = MyApplication.bleDevice;
        ArrayList<MotorKeys> motorKeys = fragment.motorKeys;
        int leftValue = fragment.leftValue;
        int rightValue = fragment.rightValue;
        byte[] data;
        if (device.getMapVersion() == 1) {
            data = new byte[24] ;
            data[0] = (byte) leftValue;
            data[1] = (byte) rightValue;
            for (int i = 0; i < motorKeys.size(); i++) {
                // orgId must stay within 0..21, or the write falls outside the 24-byte array and
                // throws.
                int slotIndex =  motorKeys.get(i).getOrgId() + 2;
                int motorTime= motorKeys.get(i).getMotorTime();
                int property =  motorKeys.get(i).getProperty();
                // Properties 1, 2 and 3 set the top two bits, and any other value adds nothing.
                // Example: orgId 3, motorTime 20, property 2 writes 20 + 0x80 = 148 into data[5].
                int judgeValue = (property == 3 ? 0xC0
                        : property == 2 ? 0x80
                        : property == 1 ? 0x40
                        : 0x00) ;
                data[slotIndex] = (byte) (motorTime + judgeValue);
            }

        } else {
            data = new byte[] {
                    (byte) leftValue,
                    (byte) rightValue
            };

        }
        // The table is stored on the device first, and the bytes sent are read back from there.
        device.setMotorDataPro(data);
        CommandSender.sendMotorTable(MyApplication.bleDevice.getMotorDataPro());
    }

    public View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("key");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused, so levels, keys and seek-bar listeners
        // carry over when the view is shown again.
        if (rootView == null) {
            rootView = inflater.inflate(2131427384, container, false);


            //初始化控件
            Button closeBtn = rootView.findViewById(R.id.btn_close);
            Button resetBtn = rootView.findViewById(R.id.btn_reset);
            handleView = rootView.findViewById(R.id.handle_view);
            leftSeekBar = rootView.findViewById(R.id.seek_bar_left);
            leftLabel = rootView.findViewById(R.id.seek_bar_label_left);
            rightSeekBar = rootView.findViewById(R.id.seek_bar_right);
            rightLabel = rootView.findViewById(R.id.seek_bar_label_right);

            // Shows the side covers and spread indicators that applyStickState animates.
            handleView.leftSideCover.setVisibility(View.VISIBLE);
            handleView.leftSpreadView.setVisibility(View.VISIBLE);
            handleView.leftSpreadIcon.setVisibility(View.VISIBLE);
            handleView.rightSpreadIcon.setVisibility(View.VISIBLE);
            handleView.rightSpreadView.setVisibility(View.VISIBLE);
            handleView.rightSideCover.setVisibility(View.VISIBLE);
            handleView.invalidate();

            // 按项目名设置手柄型号
            String projectName = MyApplication.bleDevice.getProjectName();
            // Any project name not listed here is drawn as the S820 pad.
            if (projectName.equals("Q31")) {
                handleView.setProduct("Q31");
            }else if (projectName.equals("S820")){
                handleView.setProduct("S820");
            }else if (projectName.equals("S821")){
                handleView.setProduct("S821");
            }else if (projectName.equals("S818")){
                handleView.setProduct("S818");
            }else if (projectName.equals("S03")){
                handleView.setProduct("S03");
            }else {
                handleView.setProduct("S820");
            }

            // The pad's levels are bytes 0 and 1 of its motor data; map version 1 adds the keys.
            leftValue = MyApplication.bleDevice.getMotorDataPro()[0] & 0xFF;
            rightValue = MyApplication.bleDevice.getMotorDataPro()[1] & 0xFF;
            motorKeys = KeyIconResources.decodeMotorKeys(getActivity(), MyApplication.bleDevice.getMotorDataPro());

            // The labels and seek bars show the level from valueToLevel, not the raw byte.
            leftLabel.setText(getString(2131624152) + MacroKeyUtils.valueToLevel(leftValue));
            leftSeekBar.setProgress(MacroKeyUtils.valueToLevel(leftValue));

            rightLabel.setText(getString(2131624152) + MacroKeyUtils.valueToLevel(rightValue));
            rightSeekBar.setProgress(MacroKeyUtils.valueToLevel(rightValue));

            leftSeekBar.setOnSeekBarChangeListener(new LeftMotorSeekListener(this));

            rightSeekBar.setOnSeekBarChangeListener(new RightMotorSeekListener(this));
        }
        // From here on, trigger frames drive the motors. onDestroyView clears this
        // registration, so each new view sets it.
        KeySettingManager.INSTANCE.madaListener = new TriggerDataReceiver(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver so trigger frames stop reaching a fragment with no view. The
        // null check covers a fragment whose view was never built.
        KeySettingManager.INSTANCE.madaListener = null;
        if (handleView != null) {
            handleView.stopLeftSpread();
            handleView.stopRightSpread();
        }
    }



    /**
     * Returns early if the pressed states match the last ones sent. Otherwise a pressed side sends
     * its level and a released side sends 0, and each spread starts only when its level is above
     * 0. Example: L2 alone with leftValue 80 sends (80, 0), starts the left spread and stops the
     * right one.
     */
    public void applyStickState(boolean leftH, boolean rightH) {
        if (leftActive == leftH && rightActive == rightH) {
            return;
        }
        leftActive = leftH;
        rightActive = rightH;

        if (leftH && rightH) {
            // The byte casts keep the low 8 bits, so levels above 127 go out as negative Java
            // bytes with the same bit pattern.
            CommandSender.sendMotorVibration((byte)leftValue, (byte)rightValue);
            if (leftValue > 0)
                handleView.startLeftSpread();
            if (rightValue > 0)
                handleView.startRightSpread();
        } else if (!leftH && !rightH) {
            CommandSender.sendMotorVibration((byte)0, (byte)0);
            handleView.stopLeftSpread();
            handleView.stopRightSpread();
        } else if (!leftH && rightH) {
            CommandSender.sendMotorVibration((byte)0, (byte)rightValue);
            handleView.stopLeftSpread();
            if (rightValue > 0)
                handleView.startRightSpread();
        } else if (leftH && !rightH) {
            CommandSender.sendMotorVibration((byte)leftValue, (byte)0);
            if (leftValue > 0)
                handleView.startLeftSpread();
            handleView.stopRightSpread();
        }
    }
}
