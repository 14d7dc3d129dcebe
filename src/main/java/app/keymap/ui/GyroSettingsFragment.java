/*
 * Shows and edits the gamepad's gyro settings, which live in the byte table from
 * MyApplication.bleDevice. The view is inflated once, and onCreateView wires each control to a
 * small listener class that holds this fragment and reads or writes its public fields. Each time
 * the page appears, onHiddenChanged loads the table into the seek bars, labels and panel
 * visibility. sendGyroData works the other way: it packs the fields and the chart's curve into the
 * table and sends it, but only while gyro is enabled. updateTabs switches between the gyro pane
 * with the handle picture and the curve pane with the chart.
 */
package app.keymap.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.InfoDialog;
import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.popup.GyroKeyPopup;
import app.popup.KeyChoicePopup;
import app.popup.KeyModePopup;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.GyroChartView;
import com.qx.gamepadspace.views.HandleView;

import java.util.Arrays;

/**
 * Most fields are public because the listener classes wired in onCreateView read and change them
 * directly.
 */
public class GyroSettingsFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    public View rootView;
    public TextView keyValueLabel;
    public TextView keyButtonLabel;
    public TextView keyLabel;
    public TextView macroLabel;
    public TextView tiltLabel;
    public TextView curveLabel;
    public TextView recoupValueLabel;
    public TextView recoilLabel;

    public ImageView gyroValueLabel;
    public ImageView keyIconA;
    public ImageView keyIconB;
    public ImageView keyIconC;
    public ImageView keyIconD;
    public ImageView keyIconE;
    public ImageView keyIconF;
    public ImageView gyroIconA;
    public ImageView gyroIconB;
    public ImageView keyButtonIcon;
    public ImageView curveIcon;
    public ImageView recoupLabel;
    public ImageView recoupIcon;
    public ImageView macroIconA;
    public ImageView macroIconB;
    public ImageView macroIconC;
    public ImageView macroIconD;
    public ImageView macroIconE;

    public SeekBar keySeekBarA;
    public SeekBar keySeekBarB;
    public SeekBar gyroSeekBar;
    public SeekBar recoupSeekBar;
    public SeekBar macroSeekBarA;

    public LinearLayout keyButtonLayout;
    public LinearLayout curvePanel;
    public LinearLayout gyroPanel;
    public LinearLayout macroPanel;

    public TextView tabGyro;
    public ScrollView gyroScroll;
    public TextView tabCurve;
    public ScrollView curveScroll;
    public GyroKeyPopup gyroPopup;
    public KeyChoicePopup macroPopup;
    public KeyModePopup curvePopup;
    public InfoDialog infoDialog;
    public LinearLayout macroLayout;
    public HandleView handleView;
    /**
     * Set from the mode byte being non-zero. It gates sendGyroData, the macroLayout row and the
     * grey style of the curve tab.
     */
    public boolean gyroEnabled = false;

    /**
     * sendGyroData writes these five into the table in this order. The byte cast keeps only their
     * low 8 bits.
     */
    public int gyroDeadZone = DEFAULT_VALUE;   // 位置 0
    public int gyroMode = DEFAULT_VALUE;   // 位置 1
    public int gyroKey = DEFAULT_VALUE;   // 位置 2
    public int sensitivityX = DEFAULT_VALUE; // 位置 3
    public int sensitivityY = DEFAULT_VALUE; // 位置 4
    public GyroChartView gyroChartView;
    /**
     * The recoup buttons step this between 0 and the recoup seek bar's max, and it is drawn on the
     * chart through setRecoup.
     */
    public int recoupValue = DEFAULT_VALUE;
    /**
     * Passed to the chart, together with the curve seek bar's max, when the view is first built.
     */
    public int curveXValue = DEFAULT_VALUE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and wired once per fragment instance. Later calls reuse the cached
        // rootView and skip everything below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gyro, container, false);

            handleView = rootView.findViewById(R.id.Joystick);
            gyroChartView = rootView.findViewById(R.id.lineChartView);

            tabGyro        = rootView.findViewById(R.id.tabGyro);
            tabCurve       = rootView.findViewById(R.id.tabCurve);
            gyroScroll = rootView.findViewById(R.id.scrollGyro);
            macroLayout = rootView.findViewById(R.id.macroLayout);

            keyButtonLayout = rootView.findViewById(R.id.keyButtonLayout);
            keyButtonLabel  = rootView.findViewById(R.id.keyButtonLabel);
            keyButtonIcon   = rootView.findViewById(R.id.keyButtonIcon);

            keyIconA = rootView.findViewById(R.id.keyIconA);
            keyIconB = rootView.findViewById(R.id.keyIconB);
            keySeekBarA = rootView.findViewById(R.id.keySeekBarA);
            keyIconC = rootView.findViewById(R.id.keyIconC);
            keyLabel = rootView.findViewById(R.id.keyLabel);
            keyIconD = rootView.findViewById(R.id.keyIconD);
            keyIconE = rootView.findViewById(R.id.keyIconE);
            keySeekBarB = rootView.findViewById(R.id.keySeekBarB);
            keyIconF = rootView.findViewById(R.id.keyIconF);
            keyValueLabel = rootView.findViewById(R.id.keyValueLabel);

            gyroIconA = rootView.findViewById(R.id.gyroIconA);
            gyroIconB = rootView.findViewById(R.id.gyroIconB);
            gyroSeekBar = rootView.findViewById(R.id.gyroSeekBar);
            gyroValueLabel = rootView.findViewById(R.id.gyroValueLabel);
            recoilLabel = rootView.findViewById(R.id.recoilLabel);

            curvePanel =  rootView.findViewById(R.id.curvePanel);
            curveLabel = rootView.findViewById(R.id.curveLabel);
            curveIcon = rootView.findViewById(R.id.curveIcon);

            gyroPanel = rootView.findViewById(R.id.gyroPanel);
            macroPanel = rootView.findViewById(R.id.macroPanel);
            tiltLabel = rootView.findViewById(R.id.tiltLabel);
            recoupLabel = rootView.findViewById(R.id.recoupLabel);

            curveScroll = rootView.findViewById(R.id.scrollCurve);
            macroIconA = rootView.findViewById(R.id.macroIconA);
            macroIconB = rootView.findViewById(R.id.macroIconB);
            macroSeekBarA = rootView.findViewById(R.id.macroSeekBarA);
            macroIconC = rootView.findViewById(R.id.macroIconC);
            macroLabel = rootView.findViewById(R.id.macroLabel);
            macroIconD = rootView.findViewById(R.id.macroIconD);
            macroIconE = rootView.findViewById(R.id.macroIconE);
            recoupSeekBar = rootView.findViewById(R.id.recoupSeekBar);
            recoupIcon = rootView.findViewById(R.id.recoupIcon);
            recoupValueLabel = rootView.findViewById(R.id.recoupValueLabel);


            // Matches the connected pad's project name to a handle drawing. Any name not listed
            // falls back to S820.
            if(MyApplication.bleDevice.getProjectName().equals("Q31")) {
                handleView.setProduct("Q31");
            }else if(MyApplication.bleDevice.getProjectName().equals("S820")) {
                handleView.setProduct("S820");
            }else if(MyApplication.bleDevice.getProjectName().equals("S821")) {
                handleView.setProduct("S821");
            }else if(MyApplication.bleDevice.getProjectName().equals("S818")) {
                handleView.setProduct("S818");
            }else if(MyApplication.bleDevice.getProjectName().equals("S03")) {
                handleView.setProduct("S03");
            }else
                handleView.setProduct("S820");


            // Each listener gets this fragment and works on its fields. Below, each seek bar is
            // bound together with the icons whose listeners step the same value.
            tabGyro.setOnClickListener(new GyroTabClickListener(this));
            tabCurve.setOnClickListener(new CurveTabClickListener(this));


            keySeekBarA.setOnSeekBarChangeListener(new SensitivityXSeekListener(this));
            keyIconC.setOnClickListener(new SensitivityXIncreaseClickListener(this));

            keyIconB.setOnClickListener(new SensitivityXDecreaseClickListener(this));
            keySeekBarB.setOnSeekBarChangeListener(new SensitivityYSeekListener(this));

            keyIconF.setOnClickListener(new SensitivityYIncreaseClickListener(this));
            keyIconE.setOnClickListener(new SensitivityYDecreaseClickListener(this));

            gyroSeekBar.setOnSeekBarChangeListener(new DeadZoneSeekListener(this));
            gyroValueLabel.setOnClickListener(new DeadZoneIncreaseClickListener(this));
            gyroIconB.setOnClickListener(new DeadZoneDecreaseClickListener(this));

            macroSeekBarA.setOnSeekBarChangeListener(new CurveSeekListener(this));
            macroIconC.setOnClickListener(new CurveIncreaseClickListener(this));
            macroIconB.setOnClickListener(new CurveDecreaseClickListener(this));

            recoupSeekBar.setOnSeekBarChangeListener(new RecoupSeekBarListener(this));

            recoupIcon.setOnClickListener(new RecoupIncreaseClickListener(this));
            macroIconE.setOnClickListener(new RecoupDecreaseClickListener(this));
            keyButtonLayout.setOnClickListener(new MacroDropdownClickListener(this));
            curvePanel.setOnClickListener(new CurveDropdownClickListener(this));
            macroPanel.setOnClickListener(new DropdownClickListener(this));

            keyIconA.setOnClickListener(new ConfirmDialogClickListener(this));
            keyIconD.setOnClickListener(new CancelDialogClickListener(this));

            gyroIconA.setOnClickListener(new HintDialogClickListener(this));
            macroIconA.setOnClickListener(new ResetDialogClickListener(this));
            macroIconD.setOnClickListener(new SaveDialogClickListener(this));

            // The chart starts from the pad's gyro curve, which follows the five settings bytes.
            gyroChartView.setCurve(Arrays.copyOfRange(MyApplication.bleDevice.getGyroData(), 5, MyApplication.bleDevice.getGyroData().length));
            // Gives the chart curveXValue together with the curve seek bar's max, so both use that
            // bar's range.
            gyroChartView.setCurveCtrl(curveXValue, macroSeekBarA.getMax());

            // KeySettingManager holds a single listener, so the last assignment wins. onDestroy sets it
            // back to null.
            KeySettingManager.INSTANCE.listener = new StickDataReceiver(this);
        }
           // Later calls return this same view, so every field and listener set above stays in
           // place for the fragment's lifetime.
           return rootView;
    }


    /**
     * Each time the page is shown it takes the pad's gyro settings: mode, activation key, the five
     * values and the curve, whose first byte is the recoup height and whose last byte is the control
     * rise out of 255.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            byte[] gyroData = MyApplication.bleDevice.getGyroData();
            // Mode and key are read without & 0xFF, so a byte of 128 or more becomes a negative
            // int here, unlike the seek bar values below.
            gyroMode = gyroData[1];
            gyroKey = gyroData[2];
            gyroEnabled = gyroMode != 0;
            // & 0xFF turns the signed byte into 0 to 255; for example, byte -56 becomes 200.
            gyroSeekBar.setProgress(gyroData[0] & 0xFF);
            keySeekBarA.setProgress(gyroData[3] & 0xFF);
            keySeekBarB.setProgress(gyroData[4] & 0xFF);
            recoupSeekBar.setProgress(gyroData[5] & 0xFF);
            // Scales the last byte from 0..255 to the bar's range, multiplying before dividing to
            // keep precision. For example, byte 128 with max 100 gives 12800 / 255 = 50.
            macroSeekBarA.setProgress((gyroData[gyroData.length - 1] & 0xFF) * macroSeekBarA.getMax() / 255);
            macroLayout.setVisibility(gyroEnabled ? View.VISIBLE : View.GONE);
            // Modes 1 and 2 have their own text. Every other mode, 0 included, shows
            // gyro_key_display_6.
            keyButtonLabel.setText(getString(gyroMode == 1 ? R.string.gyro_key_display_1 : gyroMode == 2 ? R.string.gyro_key_display_2 : R.string.gyro_key_display_6));
            // Key value 23 is handled apart: it hides gyroPanel, picks gyro_choice_tips1 and shows
            // gyro_key_display_7 instead of a name looked up through KeyIconResources.
            gyroPanel.setVisibility(gyroKey == 23 ? View.GONE : View.VISIBLE);
            curveLabel.setText(getString(gyroKey == 23 ? R.string.gyro_choice_tips1 : R.string.gyro_choice_tips2));
            tiltLabel.setText(gyroKey == 23 ? getString(R.string.gyro_key_display_7) : KeyIconResources.createKey(getActivity(), gyroKey).getName());
            // The gyro tab is selected every time the page reappears, whichever tab was open
            // before.
            updateTabs(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops KeySettingManager.INSTANCE from holding a StickDataReceiver
        // that points at this destroyed fragment.
        KeySettingManager.INSTANCE.listener = null;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The texts are set after show, so a
     * call while it is already open just replaces them.
     */
    public void showInfoDialog(String title, String text) {
        if (infoDialog == null) {
            infoDialog = new InfoDialog(getActivity());
        }
        if (!infoDialog.isShowing())
            infoDialog.show();
        infoDialog.setTexts(title, text);
    }

    public static void sendGyroData(GyroSettingsFragment fragment) {
        // Does nothing while gyroEnabled is false, so edits made then stay only in the fields and
        // on the chart.
        if (fragment.gyroEnabled) {

            // The fields are written into the array getGyroData returns, and that same array is
            // then passed to setGyroData before the table is read back for sending.
            byte[] buf = MyApplication.bleDevice.getGyroData();
            // The (byte) cast keeps the low 8 bits, so 200 goes out as 0xC8 and 256 as 0.
            buf[0] = (byte) fragment.gyroDeadZone;
            buf[1] = (byte) fragment.gyroMode;
            buf[2] = (byte) fragment.gyroKey;
            buf[3] = (byte) fragment.sensitivityX;
            buf[4] = (byte) fragment.sensitivityY;

            byte[] gyroCurve = fragment.gyroChartView.getCurveData();
            // The curve fills the table from index 5 on. The table must be at least 5 bytes longer
            // than the curve, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(gyroCurve, 0, buf, 5, gyroCurve.length);


            MyApplication.bleDevice.setGyroData(buf);
            CommandSender.sendGyroTable(MyApplication.bleDevice.getGyroData());
        }
    }
    /**
     * Swaps the styles of the two tabs and shows either the gyro scroll with the handle view or
     * the curve scroll with the chart.
     */
    public void updateTabs(boolean isGyroActive) {
        if (isGyroActive) {
            // 选中陀螺仪页签
            tabGyro.setBackground(getResources().getDrawable(R.drawable.setting_tab_2_selected, null));
            tabGyro.setTextColor(Color.WHITE);
            tabCurve.setBackground(getResources().getDrawable(R.drawable.setting_tab_2, null));
            tabCurve.setTextColor(0xFF5B77A2);  // 文字颜色 (#5B77A2)

            // 显示陀螺仪面板，隐藏曲线面板
            gyroScroll.setVisibility(View.VISIBLE);
            curveScroll.setVisibility(View.GONE);
            handleView.setVisibility(View.VISIBLE);
            gyroChartView.setVisibility(View.GONE);
        } else {
            // 选中曲线页签
            tabGyro.setBackground(getResources().getDrawable(R.drawable.setting_tab_2, null));
            tabGyro.setTextColor(0xFF5B77A2);  // 文字颜色 (#5B77A2)
            tabCurve.setBackground(getResources().getDrawable(R.drawable.setting_tab_2_selected, null));
            tabCurve.setTextColor(Color.WHITE);

            // 隐藏陀螺仪面板，显示曲线面板
            gyroScroll.setVisibility(View.GONE);
            curveScroll.setVisibility(View.VISIBLE);
            handleView.setVisibility(View.GONE);
            gyroChartView.setVisibility(View.VISIBLE);
        }

        // Runs after the tab styles above and overrides the curve tab's look: with gyro off, it is
        // greyed whichever tab is active.
        if(!gyroEnabled){
            tabCurve.setBackgroundColor(0xFFDBDBDB);
            tabCurve.setTextColor(0xFFA6A6A6);
        } else if (isGyroActive){
            tabCurve.setBackground(getResources().getDrawable(R.drawable.setting_tab_2, null));
            tabCurve.setTextColor(0xFF5B77A2);  // 文字颜色 (#5B77A2)

        } else {
            tabCurve.setBackground(getResources().getDrawable(R.drawable.setting_tab_2_selected, null));
            tabCurve.setTextColor(Color.WHITE);
        }
    }

    /**
     * Returns false for orgIds 8 to 11 and 18 to 21, and true for every other value, negatives
     * included.
     */
    public boolean isKeyAllowed(int orgId) {
        switch (orgId) {
            case 8:
            case 10:
            case 9:
            case 11:
            case 18:
            case 19:
            case 20:
            case 21:
                return false;
            default:
                return true;
        }
    }

}
