/*
 * Settings page that loads the pad's 20 settings bytes into four seek bars and its stick fields
 * each time it is shown, and sends them back through sendSettings. The view is built once. The
 * four bar listeners and JoyDataListener, which is registered with KeySettingManager, all hold
 * this fragment and work on its public fields. sendSettings stores the merged packet on
 * MyApplication.bleDevice before queuing it on CommandSender. The two reset runnables set an
 * indicator bar and its value to zero and hide the matching highlight on the handle picture.
 */
package app.keymap.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.macro.CommandSender;
import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.HandleView;

/**
 * Joystick and trigger settings page. It shows live trigger values from the controller and sends
 * the settings as a 20-byte packet.
 */
public class TriggerSettingsFragment extends BaseFragment {
    public View rootView;
    public static final int DEFAULT_INDEX = 0;
    /**
     * This stays null until the page is first shown, and sendSettings reads entries 3 to 19 from
     * it.
     */
    public int[] configData;

    /**
     * These fields mirror configData slots: leftStickX and leftStickY use 15 and 16, rightStickX
     * and rightStickY use 17 and 18, joy1X and joy1Y use 3 and 4, and joy2X and joy2Y use 6 and 7.
     * sendSettings writes them back to the same slots.
     */
    public int rightStickY = 0;
    public int rightStickX = 0;
    public int leftStickY = 0;
    public int leftStickX = 0;

    public int joy2Y = 0;
    public int joy2X = 0;

    public int joy1Y = 0;
    public int joy1X = 0;

    public ProgressBar leftProgress;
    public ProgressBar rightProgress;
    public HandleView handleView;

    public LinearLayout leftLayout;
    public TextView leftLabel;
    public SeekBar leftSeekBar;
    public TextView leftValueLabel;
    public SeekBar leftValueSeekBar;
    public LinearLayout rightLayout;
    public TextView rightLabel;
    public SeekBar rightSeekBar;
    public TextView rightValueLabel;
    public SeekBar rightValueSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("key");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // The view is inflated and wired only once. Later calls return the cached rootView, so
        // listeners are never attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(2131427379, container, false);

            // leftProgress and rightProgress are the indicator bars that the reset runnables set
            // to zero.
            leftProgress = rootView.findViewById(R.id.leftProgress);
            rightProgress = rootView.findViewById(R.id.rightProgress);
            handleView = rootView.findViewById(R.id.handleView);

            leftLayout = rootView.findViewById(R.id.item1);
            leftLabel = rootView.findViewById(R.id.info1);
            leftSeekBar = rootView.findViewById(R.id.seekbar1);
            leftValueLabel = rootView.findViewById(R.id.value1);
            leftValueSeekBar = rootView.findViewById(R.id.valueSeekbar1);
            rightLayout = rootView.findViewById(R.id.item2);
            rightLabel = rootView.findViewById(R.id.info2);
            rightSeekBar = rootView.findViewById(R.id.seekbar2);
            rightValueLabel = rootView.findViewById(R.id.value2);
            rightValueSeekBar = rootView.findViewById(R.id.valueSeekbar2);


            // Unknown project names fall back to the S820 picture.
            if(MyApplication.bleDevice.getProjectName().equals("Q31")){
                handleView.setProduct("Q31");
            }else if(MyApplication.bleDevice.getProjectName().equals("S820")){
                handleView.setProduct("S820");
            }else if(MyApplication.bleDevice.getProjectName().equals("S821")){
                handleView.setProduct("S821");
            }else if(MyApplication.bleDevice.getProjectName().equals("S818")){
                handleView.setProduct("S818");
            }else if(MyApplication.bleDevice.getProjectName().equals("S03")){
                handleView.setProduct("S03");
            }else{
                handleView.setProduct("S820");
            }

            // Each bar's listener holds this fragment. As onHiddenChanged shows, bar positions are
            // tenths of the stored bytes.
            leftSeekBar.setOnSeekBarChangeListener(new DelaySeekListener(this));
            leftValueSeekBar.setOnSeekBarChangeListener(new HoldSeekListener(this));
            rightSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
            rightValueSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this));

            // Registers for controller packets. onDestroy clears this field again, so the manager stops
            // calling into this fragment.
            KeySettingManager.INSTANCE.bjFragmentListener =new JoyDataListener(this);
        }
        // Returned on every call, so the wired views and their listeners last for the fragment's
        // lifetime.
        return rootView;
    }


    /**
     * Each time the page is shown it takes the pad's current 20 settings bytes, so a packet sent
     * from here keeps what other pages or presets have set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            configData = MyApplication.bleDevice.getJoystickDeathZone();
            // The joy fields are loaded only here, from slots 3, 4, 6 and 7, so sendSettings
            // writes those bytes back as they were read.
            joy1X = configData[3];
            joy1Y = configData[4];
            joy2X = configData[6];
            joy2Y = configData[7];
            // Bars show a tenth of each stored byte. For example, 125 gives progress 12, while the
            // fields below keep the full 125.
            leftSeekBar.setProgress(configData[16] / 10);
            leftValueSeekBar.setProgress(configData[15] / 10);
            rightSeekBar.setProgress(configData[18] / 10);
            rightValueSeekBar.setProgress(configData[17] / 10);
            // These are set after the setProgress calls, so the stored values replace anything the
            // bar listeners may set when the progress changes.
            leftStickX = configData[15];
            leftStickY = configData[16];
            rightStickX = configData[17];
            rightStickY = configData[18];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared in onDestroy, not onDestroyView, so it stays set while the view
        // is gone but the fragment is still alive.
        KeySettingManager.INSTANCE.bjFragmentListener = null;
    }

    /**
     * Builds the 20-byte packet: three fixed header bytes, then bytes 3 to 19 copied from
     * configData, with some slots replaced by values from this page. configData must hold at least
     * 20 entries.
     */
    public void sendSettings() {


        // A new array is built on each call, and this same array is what gets queued.
        byte[] levelBytes = new byte[20];
        // The header matches StickSettingsFragment.sendJoystickConfig, which uses 16, 20 and 38.
        levelBytes[0] = (byte) 0x10;
        levelBytes[1] = (byte) 0x14;
        levelBytes[2] = (byte) 0x26;
        // Every slot is copied first, so the pad's other settings survive when only some slots are
        // replaced.
        levelBytes[3] = (byte) configData[3];
        levelBytes[4] = (byte) configData[4];
        levelBytes[5] = (byte) configData[5];
        levelBytes[6] = (byte) configData[6];
        levelBytes[7] = (byte) configData[7];
        levelBytes[8] = (byte) configData[8];
        levelBytes[9] = (byte) configData[9];
        levelBytes[10] = (byte) configData[10];
        levelBytes[11] = (byte) configData[11];
        levelBytes[12] = (byte) configData[12];
        levelBytes[13] = (byte) configData[13];
        levelBytes[14] = (byte) configData[14];
        levelBytes[15] = (byte) configData[15];
        levelBytes[16] = (byte) configData[16];
        levelBytes[17] = (byte) configData[17];
        levelBytes[18] = (byte) configData[18];
        levelBytes[19] = (byte) configData[19];

        // Slots 3 to 5 and 6 to 8 are overwritten only when the device reports at least one or two
        // joysticks. X goes into both the first and the third slot of each group.
        if (MyApplication.bleDevice.getMaxJoystick() > 0) {
            // For example, a getMaxJoystick() of 1 replaces slots 3 to 5 only and leaves 6 to 8 as
            // copied.
            levelBytes[3] = (byte) joy1X;
            levelBytes[4] = (byte) joy1Y;
            levelBytes[5] = (byte) joy1X;
        }

        if (MyApplication.bleDevice.getMaxJoystick() > 1) {
            // joy2 puts X in the outer slots 6 and 8 and Y in slot 7, the same order as joy1.
            levelBytes[6] = (byte) joy2X;
            levelBytes[7] = (byte) joy2Y;
            levelBytes[8] = (byte) joy2X;
        }


        // Bit 0 of configData[19] enables the left stick pair at 15 and 16, and bit 1 the right
        // pair at 17 and 18. For example, 3 replaces both pairs and 2 only the right. Byte 19
        // itself is sent unchanged.
        if ((configData[19] & 1) == 1) {
            // leftStickX came from configData[15] in onHiddenChanged, so when nothing has edited
            // it the byte is sent unchanged.
            levelBytes[15] = (byte) leftStickX;
            levelBytes[16] = (byte) leftStickY;
        }
        if ((configData[19] & 2) == 2) {
            levelBytes[17] = (byte) rightStickX;
            levelBytes[18] = (byte) rightStickY;
        }

        // Values are cast to byte, so anything above 255 wraps: 300 is sent as 44. The unsigned
        // copy is stored before queuing, so the saved state matches what is sent.
        MyApplication.bleDevice.setJoystickDeathZone(MacroKeyUtils.bytesToUnsignedInts(levelBytes));
        // StickSettingsFragment posts its send 30 ms later, but this method queues the packet at
        // once.
        CommandSender.queueCommand(levelBytes);
    }

    // Resets the left indicator when no new data arrives within the delay
    public Runnable resetLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // When no new data arrives for a while, reset to zero and hide the highlight
            leftValue = 0;
            // leftValue is set to zero together with the bar, so the field and the indicator agree
            // after a reset.
            leftProgress.setProgress(0);
            handleView.hideLeftHighlight();
        }
    };
    /**
     * The shown left value and the number of zero packets in a row. JoyDataListener resets the
     * count on any non-zero reading.
     */
    public int leftValue = 0;
    public long leftStableTicks = 0;

    // Resets the right indicator when no new data arrives within the delay
    public Runnable resetRightRunnable = new Runnable() {
        @Override
        public void run() {
            // When no new data arrives for a while, reset to zero and hide the highlight
            rightValue = 0;
            // Mirrors the left reset for the right indicator and highlight.
            rightProgress.setProgress(0);
            handleView.hideRightHighlight();
        }
    };
    /**
     * Right-side counterparts of leftValue and leftStableTicks.
     */
    public int rightValue = 0;
    public long rightStableTicks = 0;
}
