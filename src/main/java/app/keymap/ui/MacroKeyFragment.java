/*
 * Fragment screen for editing the pad's key macros: a horizontal list of keys, a vertical list of
 * the selected key's steps, and seek bars for one step's repeat and pause values. Macro data comes
 * from MyApplication.bleDevice through onHiddenChanged into setMacroKeys, which trims it and
 * selects the first key that has a macro. Listener objects created in onCreateView are each given
 * this fragment. The public methods addStepKey, updateStep, showStepDetail and updateUi edit or
 * redraw the shared macroKeys list at selectedKeyIndex. saveMacros serializes that list back onto
 * the device object and sends it as slot 0, and a key whose org id is 22 is treated throughout as
 * having no macro.
 */
package app.keymap.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.KeySelDialog;
import app.macro.CommandSender;
import app.macro.KeyFilter;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.popup.HintPopup;
import app.popup.SpacingItemDecoration;
import app.network.JsonUtils;
import toast.ToastUtils;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.adapter.HongKeyRvAdapter;
import com.qx.gamepadspace.adapter.HongStepRvAdapter;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroKeysItems;
import com.qx.gamepadspace.entitys.MacroStepKey;
import com.qx.gamepadspace.service.KeySettingManager;

import java.util.ArrayList;

public class MacroKeyFragment extends BaseFragment {

    public View rootView;
    public KeySelDialog keySelDialog;

    public RecyclerView macroKeysList;
    public RecyclerView stepList;
    public ScrollView stepScroll;
    public LinearLayout addStepButton;
    public TextView clearStepButton;
    public TextView stepTitle;
    public LinearLayout stepPanel;

    public ImageView timeDecButton;
    public ImageView timeIncButton;
    public LinearLayout timePanel;
    public SeekBar timeSeekBar;
    public TextView timeText;

    public LinearLayout pausePanel;
    public SeekBar pauseSeekBar;
    public TextView pauseText;
    public ImageView pauseDecButton;
    public ImageView pauseIncButton;
    public TextView maxPointsText;

    public HongKeyRvAdapter keyAdapter;
    public HongStepRvAdapter stepAdapter;

    /**
     * All keys and their macros as decoded from the device. setMacroKeys replaces it as a whole,
     * saveMacros writes it back, and every editing method indexes into it with selectedKeyIndex.
     */
    public ArrayList<MacroKeys> macroKeys = new ArrayList<>();
    /**
     * Index of the key whose steps are shown; the methods here assume it is a valid index into
     * macroKeys.
     */
    public int selectedKeyIndex = 0;

    /**
     * Created lazily by showTip and reused for later tips; onPause dismisses it.
     */
    public HintPopup tipPopup;

    /**
     * Repeat and pause values of the step last shown by showStepDetail.
     */
    public int selectedTime = 0;
    public int selectedPauseTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String key = getArguments().getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so lookups, adapters and view listeners are set up only on
        // the first call. Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(2131427381, container, false);

            macroKeysList = rootView.findViewById(R.id.macro_keys_list);
            stepList = rootView.findViewById(R.id.step_list);
            rootView.findViewById(2131230943);
            stepScroll = rootView.findViewById(R.id.step_scrollview);
            addStepButton = rootView.findViewById(R.id.macro_add_step_layout);
            clearStepButton = rootView.findViewById(R.id.macro_delete_button);
            stepTitle = rootView.findViewById(R.id.macro_step_title);
            stepPanel = rootView.findViewById(R.id.macro_control_panel);

            timeDecButton = rootView.findViewById(R.id.time_dec_button);
            timeIncButton = rootView.findViewById(R.id.time_inc_button);
            timePanel = rootView.findViewById(R.id.speed_control_panel);
            timeSeekBar = rootView.findViewById(R.id.speed_seek_bar);
            timeText = rootView.findViewById(R.id.current_repeat_speed);

            pausePanel = rootView.findViewById(R.id.delay_control_panel);
            pauseSeekBar = rootView.findViewById(R.id.delay_seek_bar);
            pauseText = rootView.findViewById(R.id.current_delay_speed);
            pauseDecButton = rootView.findViewById(R.id.step_add_button);
            pauseIncButton = rootView.findViewById(R.id.step_del_button);

            maxPointsText = rootView.findViewById(R.id.tip_max_macro_points);
            // The tip reads a prefix string, then the device's maximum step count, then a suffix
            // string; a maximum of 8 gives prefix + "8" + suffix.
            String maxTip = getString(2131624071) + MyApplication.bleDevice.getMaxMacroPoint() + getString(2131624069);
            maxPointsText.setText(maxTip);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            macroKeysList.setLayoutManager(layoutManager);
            // Both adapters start with no data; setKeyList below and later setMacroKeys fill them.
            keyAdapter = new HongKeyRvAdapter(null);
            macroKeysList.setAdapter(keyAdapter);

            stepAdapter = new HongStepRvAdapter(null);
            LinearLayoutManager stepLayoutManager = new LinearLayoutManager(getActivity());
            stepLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            stepList.setLayoutManager(stepLayoutManager);
            // Adds 6 dp of spacing, converted to pixels, between step rows.
            stepList.addItemDecoration(new SpacingItemDecoration(MacroKeyUtils.dpToPx(getActivity(), 6.0F)));
            stepList.setAdapter(stepAdapter);

            int keySize = macroKeys.size();
            keyAdapter.setKeyList(macroKeys);

            // Each listener gets this fragment so it can reach its fields and methods.
            keyAdapter.listener = new MacroKeyListener(this);
            stepAdapter.setOnItemClickListener(new MacroKeyStepClickListener(this));
            stepAdapter.listener = new MacroStepSelectListener(this);

            addStepButton.setOnClickListener(new MacroAddStepClickListener(this));
            clearStepButton.setOnClickListener(new MacroNextClickListener(this));

            timeDecButton.setOnClickListener(new TimeIncreaseClickListener(this));
            timeIncButton.setOnClickListener(new TimeDecreaseClickListener(this));
            timeSeekBar.setOnSeekBarChangeListener(new TimeSeekListener(this));

            pauseDecButton.setOnClickListener(new PauseIncreaseClickListener(this));
            pauseIncButton.setOnClickListener(new PauseDecreaseClickListener(this));
            pauseSeekBar.setOnSeekBarChangeListener(new PauseSeekListener(this));
        }
        // The singleton holds this fragment through the listener. onDestroyView clears it
        // again, so each new view sets it.
        KeySettingManager.INSTANCE.legacyMacroListener = new PacketKeyListener(this);
        return rootView;
    }

    /**
     * Each time the page is shown it loads the pad's macros.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Decodes the device's stored macro data and passes it through setMacroKeys, which
            // also trims steps and picks the key to show.
            setMacroKeys(KeyIconResources.decodeMacroKeys(getActivity(), MyApplication.bleDevice.getKeyMacroDataPro()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeySettingManager.INSTANCE.legacyMacroListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the tip so it does not stay on screen after the page is paused.
        if (tipPopup != null) tipPopup.dismiss();
    }

    /**
     * Assumes selectedKeyIndex and the adapter's selected step point at an existing step. One step
     * holds at most 6 keys. A key already in the step is ignored without any message.
     */
    public final void addStepKey(int keyCode) {
        // Keys rejected by KeyFilter are dropped before any step lookup.
        if (!KeyFilter.isKeyEnabled(keyCode)) return;

        int stepIndex = stepAdapter.getSelectedPosition();
        // A step already holding 6 keys gets a toast and no change.
        if (macroKeys.get(selectedKeyIndex).getMacroKeysItemsList().get(stepIndex).getMacroStepKeyList().size() >= 6) {
            ToastUtils.show(2131624067);
        } else {
            if (!MacroKeyUtils.containsStepKey(
                    macroKeys.get(selectedKeyIndex).getMacroKeysItemsList().get(stepIndex).getMacroStepKeyList(), keyCode)) {
                macroKeys.get(selectedKeyIndex).getMacroKeysItemsList().get(stepIndex).getMacroStepKeyList()
                        .add(new MacroStepKey(KeyIconResources.getKeyIcon(getActivity(), keyCode), keyCode, KeyIconResources.getKeyName(keyCode)));
                // Setting the list again and reselecting stepIndex refreshes the rows while the
                // same step stays highlighted.
                stepAdapter.setStepList(macroKeys.get(selectedKeyIndex).getMacroKeysItemsList());
                stepAdapter.selectItem(stepIndex);
                // The step now holds at least one key, so the clear button is shown.
                clearStepButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the step list when any key has a macro and the scroll view otherwise; an empty
     * macroKeys list counts as having no macros.
     */
    public void updateScrollVisibility() {
        boolean hasContent = false;
        for (int i = 0; i < macroKeys.size(); i++) {
            if (macroKeys.get(i).getOrgId() != 22) {
                hasContent = true;
                break;
            }
        }
        if (hasContent) {
            stepScroll.setVisibility(View.GONE);
            stepList.setVisibility(View.VISIBLE);
        } else {
            stepScroll.setVisibility(View.VISIBLE);
            stepList.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same test as updateScrollVisibility: true as soon as one key's org id differs from
     * 22, false for an empty list.
     */
    public boolean hasMacros() {
        boolean hasValid = false;
        for (int i = 0; i < macroKeys.size(); i++) {
            if (macroKeys.get(i).getOrgId() != 22) {
                hasValid = true;
                break;
            }
        }
        return hasValid;
    }

    /**
     * Takes the given list as its own, so later edits and saveMacros change it in place. Both step
     * buttons are hidden first and shown again only for the key that ends up selected.
     */
    public void setMacroKeys(ArrayList<MacroKeys> macroKeylist) {
        this.macroKeys = macroKeylist;
        addStepButton.setVisibility(View.GONE);
        clearStepButton.setVisibility(View.GONE);
        keyAdapter.setKeyList(macroKeys);
        int size = macroKeys.size();

        for (int i = 0; i < macroKeys.size(); i++) {
            MacroKeys key0 = macroKeys.get(i);
            JsonUtils.toJson(key0);
            if (key0.getMacroKeysItemsList() != null) {
                key0.getMacroKeysItemsList().size();
            }
        }

        // 移除首键为 22 的步骤，最后一步的停顿时间设为 255
        for (int i = 0; i < macroKeys.size(); i++) {
            MacroKeys item = macroKeys.get(i);
            if (item.getOrgId() != 22) {
                ArrayList<MacroKeysItems> key = item.getMacroKeysItemsList();
                if (key != null && key.size() > 0) {
                    for (int j = 0; j < key.size(); j++) {
                        MacroKeysItems item2 = key.get(j);
                        ArrayList<MacroStepKey> key2 = item2.getMacroStepKeyList();
                        // Only steps whose first key has id 22 are removed; steps with no keys
                        // stay in the list.
                        if (key2 != null && key2.size() != 0 && key2.get(0).getStepKeyId() == 22) {
                            boolean b = key.remove(item2);
                            // Stepping j back keeps the loop on the element that slid into slot j.
                            // With steps [A, X, B] and X starting with key 22, X is removed at
                            // j=1, j goes to 0 and then back to 1, and B is checked; the result is
                            // [A, B].
                            j--;
                        }
                    }
                    if (key.size() != 0) {
                        // Only the last remaining step gets pause 255, and showStepDetail hides
                        // the pause controls for that value.
                        key.get(key.size() - 1).setMacroPauseTime(255);
                    }
                }
            }
        }

        // Selects the first key whose org id is not 22 and stops there. Keys with id 22 before it
        // clear the step list and the detail panel. If no key qualifies, selectedKeyIndex keeps
        // its old value and the panels stay empty.
        for (int i = 0; i < macroKeys.size(); i++) {
            MacroKeys key = macroKeys.get(i);
            if (key.getOrgId() == 22) {
                emptyItems.clear();
                stepAdapter.setStepList(emptyItems);
                showStepDetail(null);
                continue;
            }
            keyAdapter.selectItem(i);
            selectedKeyIndex = i;
            stepAdapter.setStepList(macroKeys.get(i).getMacroKeysItemsList());
            // At the device's maximum step count no more steps can be added, so the add button is
            // hidden.
            if (macroKeys.get(i).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
                addStepButton.setVisibility(View.GONE);
            } else {
                addStepButton.setVisibility(View.VISIBLE);
            }
            if (macroKeys.get(i).getMacroKeysItemsList() != null && macroKeys.get(i).getMacroKeysItemsList().size() > 0) {
                // The first step is selected and shown in detail.
                stepAdapter.selectItem(0);
                key = macroKeys.get(i);
                MacroKeysItems key1 = key.getMacroKeysItemsList().get(0);
                showStepDetail(key1);
                clearStepButton.setVisibility(View.VISIBLE);
            } else {
                clearStepButton.setVisibility(View.GONE);
            }
            break;
        }
        updateScrollVisibility();
        // With no macro at all, a hint is anchored to the key list with arrow code 1.
        if (!hasMacros()) {
            showTip(macroKeysList, 1, getString(2131624062));
        }
    }

    public void saveMacros() {
        ArrayList<MacroKeys> macroKeys = this.macroKeys;
        for (int i = 0; i < macroKeys.size(); i++) {
            if (macroKeys.get(i).getOrgId() != 22) {
                for (int j = 0; j < macroKeys.get(i).getMacroKeysItemsList().size(); j++) {
                    // A step with no keys marks its whole key with org id 22, the no-macro value,
                    // while the key's steps stay in the list.
                    if (macroKeys.get(i).getMacroKeysItemsList().get(j).getMacroStepKeyList().size() == 0) {
                        macroKeys.get(i).setOrgId(22);
                    }
                    MacroKeysItems key = macroKeys.get(i).getMacroKeysItemsList().get(j);
                    int num = key.getOrgId();
                    key = macroKeys.get(i).getMacroKeysItemsList().get(j);
                    int size = key.getMacroStepKeyList().size();
                }
            }
        }

        this.macroKeys = macroKeys;

        // The serialized data is stored on the device object first, and that stored value is then
        // sent as slot 0, so the cached copy and the sent data match. macroIndex is reset to 0
        // along with it.
        MyApplication.bleDevice.setKeyMacroDataPro(MacroKeyUtils.serializeMacroKeysV1(macroKeys));
        MyApplication.macroIndex = 0;
        CommandSender.sendMacroSlotV1(0, MyApplication.bleDevice.getKeyMacroDataPro());
        keyAdapter.setKeyList(macroKeys);
        // Reselects the key so the highlight survives the list refresh.
        keyAdapter.selectItem(selectedKeyIndex);
        ToastUtils.show(2131624064);
    }

    public void showTip(final View anchor, final int position, final String insertText) {
        // Runs 100 ms later through the add button's handler, so the popup and anchor sizes are
        // read at that time rather than at call time.
        addStepButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipPopup == null) {
                    tipPopup = new HintPopup(getActivity());
                }
                // Offsets are relative to the anchor's bottom-left corner, which is where
                // showAsDropDown places the popup.
                int popupWidth = tipPopup.getContentView().getWidth();
                int popupHeight = tipPopup.getContentView().getHeight();
                int anchorWidth = anchor.getWidth();
                int anchorHeight = anchor.getHeight();
                int offsetX = 0;
                int offsetY = 0;

                // 根据箭头方向计算弹窗偏移
                if (position == 0) {
                    // Codes 0 and 10 centre the popup on the anchor: an anchor 200 px wide with a
                    // popup 120 px wide gives offsetX = 100 - 60 = 40.
                    int x = anchorWidth / 2;
                    int xx = popupWidth / 2;
                    offsetX = x - xx;
                } else if (position == 10) {
                    int x = anchorWidth / 2;
                    int xx = popupWidth / 2;
                    offsetX = x - xx;
                } else if (position == 2) {
                    // Code 2 lines up the right edges of the popup and the anchor.
                    offsetX = anchorWidth - popupWidth;
                } else if (position == 11) {
                    // Code 11 moves the popup from below the anchor to above it.
                    offsetY = -(anchorHeight + popupHeight);
                } else if (position == 1) {
                    // Code 1 shifts the popup 30 px left; any other code keeps both offsets at
                    // zero.
                    offsetX = -30;
                }

                tipPopup.showMessage(insertText, position);
                // A popup that is already showing only gets the new text; its position does not
                // change.
                if (!tipPopup.isShowing()) {
                    tipPopup.showAsDropDown(anchor, offsetX, offsetY);
                }
            }
        }, 100);
    }

    /**
     * Fills the detail panel from one step, or hides every panel when the step is null.
     */
    public final void showStepDetail(MacroKeysItems step) {
        if (step == null) {
            stepTitle.setText("");
            stepPanel.setVisibility(View.GONE);
            timePanel.setVisibility(View.GONE);
            pausePanel.setVisibility(View.GONE);
            return;
        }
        timePanel.setVisibility(View.VISIBLE);
        pausePanel.setVisibility(View.VISIBLE);
        // Step numbers are zero-based, so step 0 is titled with 1.
        stepTitle.setText(getString(2131624068) + (step.getStepNum() + 1));
        stepPanel.setVisibility(View.VISIBLE);

        int repeat = step.getMacroTime();
        selectedTime = repeat;
        // The displayed text is the seek value times 15: a repeat of 4 shows 60 followed by the
        // unit string.
        timeSeekBar.setProgress(repeat);
        timeText.setText(String.valueOf(repeat * 15) + getString(2131624061));

        int pauseTime = step.getMacroPauseTime();
        pauseSeekBar.setProgress(pauseTime);
        pauseText.setText(String.valueOf(pauseTime * 15) + getString(2131624061));
        // 255 marks the last step, so its pause controls are hidden. For other steps a maximum of
        // 254 keeps the seek bar from reaching that value.
        if (pauseTime == 255) {
            pauseSeekBar.setMax(255);
            pausePanel.setVisibility(View.GONE);
        } else {
            pauseSeekBar.setMax(254);
            pausePanel.setVisibility(View.VISIBLE);
        }
        selectedPauseTime = pauseTime;
    }

    /**
     * Stores repeat and pause for one step of one key, then reloads the step list and reselects
     * the step so the highlight stays.
     */
    public void updateStep(int macroPointIndex, int step, int repeat, int pause) {
        macroKeys.get(macroPointIndex).getMacroKeysItemsList().get(step).setMacroTime(repeat);
        macroKeys.get(macroPointIndex).getMacroKeysItemsList().get(step).setMacroPauseTime(pause);
        stepAdapter.setStepList(macroKeys.get(macroPointIndex).getMacroKeysItemsList());
        stepAdapter.selectItem(step);
    }

    public static final int ZERO = 0;
    /**
     * Shared empty list handed to the step adapter when the selected key has no macro; it is
     * cleared before each use so the adapter shows no rows.
     */
    public final ArrayList<MacroKeysItems> emptyItems = new ArrayList<>();

    /**
     * Rebuilds the key and step views around selectedKeyIndex, which must be a valid index into
     * macroKeys. Only the first step of the macro is shown in detail.
     */
    public static void updateUi(MacroKeyFragment keyFragment) {
        keyFragment.macroKeys.size();
        Thread.currentThread().getName();

        for (int i1 = 0; i1 < keyFragment.macroKeys.size(); i1++) {
            MacroKeys key = keyFragment.macroKeys.get(i1);
            key.toString();
            if (key.getMacroKeysItemsList() != null) {
                key.getMacroKeysItemsList().size();
            }
        }

        keyFragment.keyAdapter.setKeyList(keyFragment.macroKeys);
        keyFragment.keyAdapter.selectItem(keyFragment.selectedKeyIndex);
        // A key with org id 22 has no steps to show, so the else branch empties the list and hides
        // the step controls.
        if (keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getOrgId() != 22) {
            keyFragment.stepAdapter.setStepList(keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getMacroKeysItemsList());
            // The add button follows the same maximum-step rule as in setMacroKeys.
            if (keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
                keyFragment.addStepButton.setVisibility(View.GONE);
            } else {
                keyFragment.addStepButton.setVisibility(View.VISIBLE);
            }
            if (keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getMacroKeysItemsList() != null && keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getMacroKeysItemsList().size() > 0) {
                keyFragment.clearStepButton.setVisibility(View.VISIBLE);
                MacroKeysItems it = keyFragment.macroKeys.get(keyFragment.selectedKeyIndex).getMacroKeysItemsList().get(0);
                keyFragment.showStepDetail(it);
                keyFragment.stepAdapter.selectItem(0);
            } else {
                keyFragment.clearStepButton.setVisibility(View.GONE);
            }
        } else {
            keyFragment.emptyItems.clear();
            keyFragment.stepAdapter.setStepList(keyFragment.emptyItems);
            // -1 leaves no step selected.
            keyFragment.stepAdapter.selectItem(-1);
            keyFragment.addStepButton.setVisibility(View.GONE);
            keyFragment.clearStepButton.setVisibility(View.GONE);
            keyFragment.stepTitle.setText("");
            keyFragment.stepPanel.setVisibility(View.GONE);
            keyFragment.showStepDetail(null);
        }
    }
}
