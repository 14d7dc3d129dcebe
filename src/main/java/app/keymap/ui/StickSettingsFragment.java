/*
 * Edits a controller's stick settings: a base tab of four value bars over the pad's settings
 * bytes, plus two chart tabs for stick response curves, with results sent to the pad through
 * CommandSender. onCreateView inflates and wires the views once and caches them in rootView.
 * onHiddenChanged reloads keyValues and the joy and axis fields from MyApplication.bleDevice each
 * time the page is shown. The static helpers read those fields back: sendJoystickConfig merges
 * them into a 20-byte packet, while applyChartCurves and applyFoldCurves copy one chart's curves
 * to bleDevice and send them. KeySettingManager and the fold chart call in through listeners that
 * are set on each view and cleared in onDestroyView.
 */
package app.keymap.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.InfoDialog;
import app.listeners.TextAppendUtil;
import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.popup.JoystickMenuPopup;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.Joystick;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.HandleView;
import com.qx.gamepadspace.views.JoyChartView;
import com.qx.gamepadspace.views.JoyFoldChartView;

/**
 * Joystick settings screen with three tabs: base values, fold curves and chart curves. While its
 * view exists it receives key packets from KeySettingManager.
 */
public class StickSettingsFragment extends BaseFragment {
   /**
    * Cached inflated layout. Once it is set, onCreateView skips inflation, lookups and click
    * wiring, and only registers the two data listeners again.
    */
   public View rootView;
   public TextView baseTab;
   public TextView customTab;
   public TextView macroTab;
   public FrameLayout baseLayout;

   public Button saveButton;
   public HandleView handleView;
   public LinearLayout applyLayout;
   public TextView applyText;
   public TextView resetText;
   public ImageView resetIcon;
   public ImageView applyIcon;
   public LinearLayout baseSettingsLayout;
   public LinearLayout valueLayoutA;
   public TextView valueTitle;
   public SeekBar valueSeekBarA;
   public TextView valueLabelA;

   public SeekBar valueSeekBarB;
   public LinearLayout valueLayout;
   public TextView valueLabelB;

   public SeekBar valueSeekBarC;
   public TextView valueLabelC;

   public SeekBar valueSeekBarD;
   /**
    * Working values for the config packet. onHiddenChanged loads them from keyValues, and
    * sendJoystickConfig writes joy1 into bytes 3 to 5, joy2 into 6 to 8, axis1 into 15 and 16 and
    * axis2 into 17 and 18. All start at 0.
    */
   public int joy2ValueA = 0;
   public int joy2ValueB = 0;
   public int joy1ValueB = 0;
   public int joy1ValueA = 0;
   public int axis2ValueB = 0;
   public int axis2ValueA = 0;
   public int axis1ValueB = 0;
   public int axis1ValueA = 0;
   /**
    * Decoded from the pad's joystick data by KeyIconResources each time the page is shown, and
    * null before that.
    */
   public Joystick joystick;
   public InfoDialog loadingDialog;

   public FrameLayout chartLayout;
   public JoyChartView leftJoyChart;
   public FrameLayout foldLayout;
   public JoyFoldChartView rightJoyFoldChart;
   public ImageView leftLockIcon;
   public ImageView rightLockIcon;
   public ScrollView chartScrollView;
   public ScrollView foldScrollView;
   public ImageView leftMinusIcon;
   public ImageView leftPlusIcon;
   public SeekBar leftSeekBar;
   public ImageView leftResetIcon;
   public TextView leftValueText;
   public ImageView rightMinusIcon;
   public ImageView rightPlusIcon;
   public SeekBar rightSeekBar;
   public ImageView rightResetIcon;
   public TextView rightValueText;
   public boolean leftLocked = false;
   public boolean rightLocked = false;
   /**
    * Which side the fold chart shows. The starting values go to setShowState in onCreateView, and
    * updateFoldIcons reads them to pick each lock icon's image.
    */
   public boolean leftFoldOpen = true;
   public boolean rightFoldOpen = false;

   /**
    * Curve control positions, which start at 0. onCreateView passes them to leftJoyChart with 128,
    * and the chart branch of applyTab copies them into the seek bars and value labels.
    */
   public int leftProgress;
   public int rightProgress;
   public JoystickMenuPopup joystickMenu;
   /**
    * Pad settings bytes, read in onHiddenChanged. This stays null until the page has been shown
    * once, and sendJoystickConfig reads entries 3 to 19 from it.
    */
   public int[] keyValues;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if (getArguments() != null) {
         getArguments().getString("key");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // All lookups and listener wiring sit inside this check, so a re-created view reuses the
      // same widgets and never gets a second set of click or seek listeners.
      if (this.rootView == null) {
         this.rootView = inflater.inflate(2131427383, container, false);
         this.baseTab = this.rootView.findViewById(2131230987);
         this.customTab = this.rootView.findViewById(2131230988);
         // macroTab is the third tab and, as applyTab shows, the one highlighted for the fold
         // views.
         this.macroTab = this.rootView.findViewById(2131230989);
         this.baseLayout = this.rootView.findViewById(2131230960);
         this.saveButton = this.rootView.findViewById(2131230951);
         this.handleView = this.rootView.findViewById(2131230961);
         // Each known project name picks the same product name for the handle view. Any other name
         // falls back to "S820".
         if (MyApplication.bleDevice.getProjectName().equals("Q31")) {
            this.handleView.setProduct("Q31");
         } else if (MyApplication.bleDevice.getProjectName().equals("S820")) {
            this.handleView.setProduct("S820");
         } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
            this.handleView.setProduct("S821");
         } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
            this.handleView.setProduct("S818");
         } else if (MyApplication.bleDevice.getProjectName().equals("Z8s")) {
            this.handleView.setProduct("Z8s");
         } else if (MyApplication.bleDevice.getProjectName().equals("S03")) {
            this.handleView.setProduct("S03");
         } else {
            this.handleView.setProduct("S820");
         }

         // The apply row also hosts the handler for sendJoystickConfig's delayed send.
         this.applyLayout = this.rootView.findViewById(2131230975);
         this.applyText = this.rootView.findViewById(2131230974);
         this.resetText = this.rootView.findViewById(2131230976);
         this.resetIcon = this.rootView.findViewById(2131230973);
         this.applyIcon = this.rootView.findViewById(2131230972);
         this.baseSettingsLayout = this.rootView.findViewById(2131230950);
         this.valueLayoutA = this.rootView.findViewById(2131230966);
         this.valueTitle = this.rootView.findViewById(2131230968);
         this.valueSeekBarA = this.rootView.findViewById(2131230967);
         this.valueLabelA = this.rootView.findViewById(2131230964);
         this.valueSeekBarB = this.rootView.findViewById(2131230963);
         this.valueLayout = this.rootView.findViewById(2131230982);
         this.valueLabelB = this.rootView.findViewById(2131230984);
         this.valueSeekBarC = this.rootView.findViewById(2131230983);
         this.valueLabelC = this.rootView.findViewById(2131230979);
         this.valueSeekBarD = this.rootView.findViewById(2131230978);

         this.chartLayout = this.rootView.findViewById(2131230953);
         // Despite the name, leftJoyChart receives both sides' curves and is the only source
         // applyChartCurves reads.
         this.leftJoyChart = this.rootView.findViewById(2131230952);
         this.chartScrollView = this.rootView.findViewById(2131230954);
         this.leftMinusIcon = this.rootView.findViewById(2131230970);
         this.leftPlusIcon = this.rootView.findViewById(2131230965);
         this.leftSeekBar = this.rootView.findViewById(2131230969);
         this.leftResetIcon = this.rootView.findViewById(2131230962);
         this.leftValueText = this.rootView.findViewById(2131230971);
         this.rightMinusIcon = this.rootView.findViewById(2131230980);
         this.rightPlusIcon = this.rootView.findViewById(2131230981);
         this.rightSeekBar = this.rootView.findViewById(2131230985);
         this.rightResetIcon = this.rootView.findViewById(2131230977);
         this.rightValueText = this.rootView.findViewById(2131230986);
         this.foldLayout = this.rootView.findViewById(2131230957);
         this.rightJoyFoldChart = this.rootView.findViewById(2131230955);
         this.leftLockIcon = this.rootView.findViewById(2131230956);
         this.rightLockIcon = this.rootView.findViewById(2131230958);
         this.foldScrollView = this.rootView.findViewById(2131230959);
         // Every listener below is constructed with this fragment, so it holds a reference to the
         // fragment rather than copies of its values.
         this.baseTab.setOnClickListener(new BaseClickListener(this));
         this.customTab.setOnClickListener(new CurvePresetClickListener(this));
         this.macroTab.setOnClickListener(new CustomCurveClickListener(this));
         this.saveButton.setOnClickListener(new ConnectionCheckClickListener(this));
         this.applyLayout.setOnClickListener(new ShowDropDownClickListener(this));
         // Each of the four value bars gets its own listener class that holds this fragment.
         this.valueSeekBarA.setOnSeekBarChangeListener(new LeftDeadZoneRowSeekListener(this));
         this.valueSeekBarB.setOnSeekBarChangeListener(new LeftDeadZoneColSeekListener(this));
         this.valueSeekBarC.setOnSeekBarChangeListener(new RightDeadZoneRowSeekListener(this));
         this.valueSeekBarD.setOnSeekBarChangeListener(new RightDeadZoneColSeekListener(this));
         this.leftMinusIcon.setOnClickListener(new DialogClickListener(this));
         this.rightMinusIcon.setOnClickListener(new HelpClickListener(this));
         this.leftSeekBar.setOnSeekBarChangeListener(new LeftCurveSeekListener(this));
         this.leftPlusIcon.setOnClickListener(new LeftCurveDecrementListener(this));
         this.leftResetIcon.setOnClickListener(new LeftCurveIncrementListener(this));
         this.rightSeekBar.setOnSeekBarChangeListener(new RightCurveSeekListener(this));
         this.rightPlusIcon.setOnClickListener(new RightCurveDecrementListener(this));
         this.rightResetIcon.setOnClickListener(new RightCurveIncrementListener(this));
         // Both charts start from the pad's stick curves and need them before their first layout.
         if (MyApplication.bleDevice.getLeftJoyCurveData() != null) {
            this.leftJoyChart.setCurve(MyApplication.bleDevice.getLeftJoyCurveData(), MyApplication.bleDevice.getRightJoyCurveData());
            // Control values go in right after the curves. On first creation both progress fields
            // are still 0.
            this.leftJoyChart.setLeftCurveCtrl(this.leftProgress, 128);
            this.leftJoyChart.setRightCurveCtrl(this.rightProgress, 128);
            // The fold chart gets the same two curves but no control values.
            this.rightJoyFoldChart.setCurve(MyApplication.bleDevice.getLeftJoyCurveData(), MyApplication.bleDevice.getRightJoyCurveData());
         }
         this.leftLockIcon.setOnClickListener(new ShowStateOnClickListener(this));
         this.rightLockIcon.setOnClickListener(new ShowStateOffClickListener(this));
         // The chart starts on the side the fold flags open, as a lock icon's tap sets it.
         this.rightJoyFoldChart.setShowState(this.leftFoldOpen, this.rightFoldOpen);
      }
      // Set on each new view, as onDestroyView clears them. KeySettingManager holds a single
      // listener, so this replaces whatever listener was registered before.
      this.rightJoyFoldChart.setOnFoldUpdate(new FoldChartListener(this));
      KeySettingManager.INSTANCE.joystickListener = new StickKeyDataReceiver(this);

      // The cached view is returned as it is, so widgets keep their progress and visibility when
      // the view is re-created.
      return this.rootView;
   }

   /**
    * Both the left and the right curve are taken from leftJoyChart. They are stored on the
    * application first, and the stored copies are what gets sent as payloads 66 and 67.
    */
   public static void applyChartCurves(StickSettingsFragment fragment) {
      // leftJoyChart was given both curves in onCreateView, so this one chart supplies both
      // tables.
      MyApplication.bleDevice.setLeftJoyCurveData(fragment.leftJoyChart.getLeftCurveData());
      MyApplication.bleDevice.setRightJoyCurveData(fragment.leftJoyChart.getRightCurveData());
      CommandSender.sendLeftCurveTable(MyApplication.bleDevice.getLeftJoyCurveData());
      CommandSender.sendRightCurveTable(MyApplication.bleDevice.getRightJoyCurveData());
   }

   /**
    * Same as applyChartCurves, but the source is the fold chart.
    */
   public static void applyFoldCurves(StickSettingsFragment fragment) {
      // The fold chart was also given both curves in onCreateView, so this sends whatever it now
      // holds for each side.
      MyApplication.bleDevice.setLeftJoyCurveData(fragment.rightJoyFoldChart.getLeftCurveData());
      MyApplication.bleDevice.setRightJoyCurveData(fragment.rightJoyFoldChart.getRightCurveData());
      CommandSender.sendLeftCurveTable(MyApplication.bleDevice.getLeftJoyCurveData());
      CommandSender.sendRightCurveTable(MyApplication.bleDevice.getRightJoyCurveData());
   }

   /**
    * Builds a 20-byte config packet and sends it 30 ms later. keyValues must hold at least 20
    * entries. Each (byte) cast keeps only the low 8 bits, so 300 becomes 44.
    */
   public static void sendJoystickConfig(StickSettingsFragment fragment) {
      // three header bytes, then the stored values; dead zones below overwrite parts of them
      byte[] packet = new byte[20];
      // The header values 16, 20 and 38 match TriggerSettingsFragment.sendSettings, which builds
      // the same packet layout from its own fields.
      packet[0] = 16;
      packet[1] = 20;
      packet[2] = 38;
      // All of bytes 3 to 19 are copied first, so slots this page never edits, such as 9 to 14, go
      // out with the pad's stored values.
      packet[3] = (byte)fragment.keyValues[3];
      packet[4] = (byte)fragment.keyValues[4];
      packet[5] = (byte)fragment.keyValues[5];
      packet[6] = (byte)fragment.keyValues[6];
      packet[7] = (byte)fragment.keyValues[7];
      packet[8] = (byte)fragment.keyValues[8];
      packet[9] = (byte)fragment.keyValues[9];
      packet[10] = (byte)fragment.keyValues[10];
      packet[11] = (byte)fragment.keyValues[11];
      packet[12] = (byte)fragment.keyValues[12];
      packet[13] = (byte)fragment.keyValues[13];
      packet[14] = (byte)fragment.keyValues[14];
      packet[15] = (byte)fragment.keyValues[15];
      packet[16] = (byte)fragment.keyValues[16];
      packet[17] = (byte)fragment.keyValues[17];
      packet[18] = (byte)fragment.keyValues[18];
      packet[19] = (byte)fragment.keyValues[19];
      // Joystick 1 writes A into bytes 3 and 5 and B into byte 4. Joystick 2 below reverses this:
      // B goes into bytes 6 and 8 and A into byte 7. With a count of 0, bytes 3 to 8 keep the
      // stored values.
      if (MyApplication.bleDevice.getMaxJoystick() > 0) {
         // A count of exactly 1 runs only this block, and 2 or more also runs the next one. For
         // example, joy1ValueA 45 and joy1ValueB 30 give bytes 45, 30, 45.
         packet[3] = (byte)fragment.joy1ValueA;
         packet[4] = (byte)fragment.joy1ValueB;
         packet[5] = (byte)fragment.joy1ValueA;
      }

      if (MyApplication.bleDevice.getMaxJoystick() > 1) {
         // Byte 6 pairs with joy2ValueB because onHiddenChanged loaded joy2ValueB from
         // keyValues[6], so an untouched send writes back the same bytes.
         packet[6] = (byte)fragment.joy2ValueB;
         packet[7] = (byte)fragment.joy2ValueA;
         packet[8] = (byte)fragment.joy2ValueB;
      }

      // Bit 0 of keyValues[19] enables axis 1 in bytes 15 and 16, and bit 1 enables axis 2 in
      // bytes 17 and 18. Byte 19 itself is copied unchanged, so the flags are sent along.
      if ((fragment.keyValues[19] & 1) == 1) {
         // Runs for flag values 1 or 3. With 2 only the next block runs, and with 0 bytes 15 to 18
         // keep their stored values.
         packet[15] = (byte)fragment.axis1ValueA;
         packet[16] = (byte)fragment.axis1ValueB;
      }

      if ((fragment.keyValues[19] & 2) == 2) {
         // axis2ValueA came from keyValues[17] in onHiddenChanged, so byte 17 goes back unchanged
         // when nothing has edited it.
         packet[17] = (byte)fragment.axis2ValueA;
         packet[18] = (byte)fragment.axis2ValueB;
      }

      // The application state is updated from the packet now, before the delayed send runs.
      MyApplication.bleDevice.setJoystickDeathZone(MacroKeyUtils.bytesToUnsignedInts(packet));

      // The send is posted on applyLayout's handler with the packet array as it stands after the
      // overrides above.
      fragment.applyLayout.postDelayed(new ByteSendTask(fragment, packet), 30L);
   }

   /**
    * Each time the page is shown it takes the pad's current settings bytes and stick options, so
    * what is sent from here keeps what other pages or presets have set.
    */
   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
         this.keyValues = MyApplication.bleDevice.getJoystickDeathZone();
         this.joystick = KeyIconResources.decodeJoystick(MyApplication.bleDevice.getJoystickData());
         // Bars hold tenths of a stored byte: a keyValues[4] of 45 sets valueSeekBarA to 4, and
         // integer division drops the remainder. Bar A pairs with byte 4 and bar B with byte 3,
         // while bar C pairs with byte 7 and bar D with byte 6.
         this.valueSeekBarA.setProgress(this.keyValues[4] / 10);
         this.valueSeekBarB.setProgress(this.keyValues[3] / 10);
         this.valueSeekBarC.setProgress(this.keyValues[7] / 10);
         this.valueSeekBarD.setProgress(this.keyValues[6] / 10);
         // These assignments come after the setProgress calls, so the exact stored bytes replace
         // anything the bar listeners may have set as the progress moved. A stored 45 is sent
         // again as 45, not 40.
         this.joy1ValueA = this.keyValues[3];
         this.joy1ValueB = this.keyValues[4];
         this.joy2ValueA = this.keyValues[7];
         this.joy2ValueB = this.keyValues[6];
         // No bar here is loaded from slots 15 to 18. The axis fields reach a packet only when the
         // matching bit of keyValues[19] is set.
         this.axis1ValueA = this.keyValues[15];
         this.axis1ValueB = this.keyValues[16];
         this.axis2ValueA = this.keyValues[17];
         this.axis2ValueB = this.keyValues[18];
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Both listeners are cleared because they reference this fragment. rootView survives, and
      // the next onCreateView registers new ones.
      this.rightJoyFoldChart.setOnFoldUpdate(null);
      KeySettingManager.INSTANCE.joystickListener = null;
   }


   /**
    * Each lock icon shows one of two images, chosen only by its own fold flag.
    */
   public void updateFoldIcons() {
      // Both icons use the same image pair, so open and closed look the same on either side.
      if (this.leftFoldOpen) {
         this.leftLockIcon.setImageResource(2131558454);
      } else {
         this.leftLockIcon.setImageResource(2131558453);
      }

      if (this.rightFoldOpen) {
         this.rightLockIcon.setImageResource(2131558454);
      } else {
         this.rightLockIcon.setImageResource(2131558453);
      }
   }

   /**
    * The dialog is created on first use and reused after that. Calling this while it is showing
    * only replaces the texts and never opens a second dialog.
    */
   public void showMessage(String title, String message) {
      if (this.loadingDialog == null) {
         this.loadingDialog = new InfoDialog(this.getActivity());
      }

      if (!this.loadingDialog.isShowing()) {
         this.loadingDialog.show();
      }

      this.loadingDialog.setTexts(title, message);
   }

   /**
    * Only "base" and "custom" are matched exactly. Any other value takes the last branch, and tab
    * must not be null. The "custom" branch highlights macroTab and shows the fold views, while the
    * last branch highlights customTab and shows the chart views.
    */
   public void applyTab(String tab) {
      if (tab.equals("base")) {
         // Each branch gives one tab the selected background and white text and gives the other
         // two the plain background and colour. It then shows one content container with its
         // scroll view and hides the others.
         Resources resources = this.getResources();
         this.baseTab
             .setBackground(resources.getDrawable(2131558464, null));
         this.baseTab.setTextColor(Color.WHITE);
         this.customTab.setBackground(this.getResources().getDrawable(2131034225, null));
         this.customTab
             .setTextColor(-10782814);
         this.macroTab.setBackground(this.getResources().getDrawable(2131034225, null));
         this.macroTab
             .setTextColor(-10782814);
         this.baseLayout.setVisibility(View.VISIBLE);
         this.chartLayout.setVisibility(View.GONE);
         this.foldLayout.setVisibility(View.GONE);
         this.baseSettingsLayout.setVisibility(View.VISIBLE);
         this.chartScrollView.setVisibility(View.GONE);
         this.foldScrollView.setVisibility(View.GONE);
      } else if (tab.equals("custom")) {
         Resources resources = this.getResources();
         this.baseTab.setBackground(resources.getDrawable(2131034225, null));
         this.baseTab
             .setTextColor(-10782814);
         this.customTab.setBackground(this.getResources().getDrawable(2131034225, null));
         this.customTab
             .setTextColor(-10782814);
         this.macroTab
             .setBackground(this.getResources().getDrawable(2131558464, null));
         this.macroTab.setTextColor(Color.WHITE);
         this.baseLayout.setVisibility(View.GONE);
         this.chartLayout.setVisibility(View.GONE);
         this.foldLayout.setVisibility(View.VISIBLE);
         this.baseSettingsLayout.setVisibility(View.GONE);
         this.chartScrollView.setVisibility(View.GONE);
         this.foldScrollView.setVisibility(View.VISIBLE);
      } else {
         // Reached by any tab string other than the two above, including one that differs only in
         // case, such as "Base".
         Resources resources = this.getResources();
         this.baseTab.setBackground(resources.getDrawable(2131034225, null));
         this.baseTab
             .setTextColor(-10782814);
         this.customTab
             .setBackground(this.getResources().getDrawable(2131558464, null));
         this.customTab.setTextColor(Color.WHITE);
         this.macroTab.setBackground(this.getResources().getDrawable(2131034225, null));
         this.macroTab
             .setTextColor(-10782814);
         this.baseLayout.setVisibility(View.GONE);
         this.chartLayout.setVisibility(View.VISIBLE);
         this.foldLayout.setVisibility(View.GONE);
         this.baseSettingsLayout.setVisibility(View.GONE);
         this.chartScrollView.setVisibility(View.VISIBLE);
         this.foldScrollView.setVisibility(View.GONE);
         // Only this branch pushes leftProgress and rightProgress back into the seek bars and
         // labels, so they are resynced each time the chart tab is shown.
         this.leftSeekBar.setProgress(this.leftProgress);
         // The labels show the raw progress value, which TextAppendUtil appends to an empty
         // StringBuilder.
         TextView valueText = this.leftValueText;
         TextAppendUtil.appendAndSetText(new StringBuilder(""), this.leftProgress, valueText);
         this.rightSeekBar.setProgress(this.rightProgress);
         valueText = this.rightValueText;
         TextAppendUtil.appendAndSetText(new StringBuilder(""), this.rightProgress, valueText);
      }
   }
}
