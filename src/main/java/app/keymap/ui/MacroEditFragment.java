/*
 * Edits per-key macros shown as a horizontal list of macro keys. Each key has a vertical list of
 * steps, and each step holds keys plus a time and a pause counted in 15 ms units. macroKeys is the
 * working model. selectedIndex and the step adapter's selected position pick the key and the step
 * that every button and seek bar edits. After each edit the step list is rebound and the same step
 * reselected. Data is decoded from bleDevice when the page is shown or when KeySettingManager
 * reports a change. It is serialized into bleDevice and sent through CommandSender by saveMacros.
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
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.popup.HintPopup;
import app.popup.SpacingItemDecoration;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.adapter.HongKeyRvAdapter;
import com.qx.gamepadspace.adapter.HongStepV2RvAdapter;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroKeysItems;
import com.qx.gamepadspace.entitys.MacroStepKey;
import com.qx.gamepadspace.service.KeySettingManager;
import app.network.JsonUtils;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MacroEditFragment extends BaseFragment {
    public static final int    NONE     = 0;
    /**
     * Index into macroKeys of the key being edited. Nearly every handler reads
     * macroKeys.get(selectedIndex), so it has to stay inside the list whenever macroKeys is
     * replaced or shortened. setMacroKeys moves it to the first key whose orgId is not 23, and
     * KeyAdapterListener sets it on a tap.
     */
    public int selectedIndex = 0;
    private static final String key = "key";
    /**
     * Replaced as a whole, not refilled, by setMacroKeys and the KeySettingManager callback. The
     * listeners read it through the fragment on each event, so they always see the current list.
     */
    public  ArrayList<MacroKeys> macroKeys = new ArrayList<>();
    /**
     * This shared list is shown for orgId 23 keys and is cleared before it is bound. Such a key
     * gets a copy of it when the add button gives that key its first step.
     */
    public  final ArrayList<MacroKeysItems> macroKeysItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(key);
        }
    }
    public View rootView;
    public RecyclerView keyList,stepList;
    /**
     * keyAdapter shows macroKeys and marks selectedIndex. stepAdapter shows the selected key's
     * step list and owns the selected step position that all timing controls edit.
     */
    public HongKeyRvAdapter keyAdapter;
    public HongStepV2RvAdapter stepAdapter;
    public LinearLayout addStepButton;
    public TextView deleteStepButton;
    public ScrollView emptyScroll;
    public LinearLayout keyBox;
    public ImageView keyIcon;
    public TextView keyLabel;

    public LinearLayout stepBox;
    public ImageView stepIcon;
    public TextView stepLabel;
    public TextView stepTitle;
    public LinearLayout stepPanel;

    public ImageView timeMinus;
    public ImageView timeAdd;
    public LinearLayout timeRow;
    public SeekBar timeSeek;
    public TextView timeValue;

    public LinearLayout pauseRow;
    public SeekBar pauseSeek;
    public TextView pauseValue;
    public ImageView pauseMinus;
    public ImageView pausePlus;

    public TextView limitText;

    /**
     * Created on first use inside showTipPopup's delayed task and dismissed in onPause.
     */
    public HintPopup tipPopup;
    /**
     * Created once by KeyAdapterListener and reused across deletes. The step pickers in this class
     * build a fresh KeySelDialog each time instead.
     */
    public KeySelDialog keySelectDialog;

    /**
     * Time and pause of the selected step in 15 ms units. showStepDetail loads both. The time
     * buttons and pauseMinus step from these fields rather than from the model, so they must be
     * reloaded whenever another step is shown.
     */
    public int currentTime = 0;
    public int currentPause = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a view recreated from the back stack reuses it and its
        // listeners are wired only once; the manager's callbacks below are set on each new view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_macro_edit, container, false);

            keyList = rootView.findViewById(R.id.keyList);
            stepList = rootView.findViewById(R.id.stepList);
            emptyScroll = rootView.findViewById(R.id.emptyScroll);

            addStepButton = rootView.findViewById(R.id.addStepButton);
            deleteStepButton = rootView.findViewById(R.id.deleteStepButton);

            keyBox = rootView.findViewById(R.id.keyBox);
            keyIcon = rootView.findViewById(R.id.keyIcon);
            keyLabel = rootView.findViewById(R.id.keyLabel);
            stepBox = rootView.findViewById(R.id.stepBox);

            stepIcon = rootView.findViewById(R.id.stepIcon);
            stepLabel = rootView.findViewById(R.id.stepLabel);
            stepTitle = rootView.findViewById(R.id.stepTitle);
            stepPanel = rootView.findViewById(R.id.stepPanel);

            timeMinus = rootView.findViewById(R.id.timeMinus);
            timeAdd = rootView.findViewById(R.id.timeAdd);
            timeRow = rootView.findViewById(R.id.timeRow);
            timeSeek = rootView.findViewById(R.id.timeSeek);
            timeValue = rootView.findViewById(R.id.timeValue);

            pauseRow = rootView.findViewById(R.id.pauseRow);
            pauseSeek = rootView.findViewById(R.id.pauseSeek);
            pauseValue = rootView.findViewById(R.id.pauseValue);
            pauseMinus = rootView.findViewById(R.id.pauseMinus);
            pausePlus = rootView.findViewById(R.id.pausePlus);

            limitText = rootView.findViewById(R.id.limitText);

            // The limit hint joins the one string, bleDevice's getMaxMacroPoint value and the
            // strokes string. A max of 8 gives one + "8" + strokes.
            String limitStr = getString(R.string.one) + MyApplication.bleDevice.getMaxMacroPoint() + getString(R.string.strokes);
            limitText.setText(limitStr);

            // 初始化宏按键适配器
            LinearLayoutManager keyLayoutManager = new LinearLayoutManager(getContext());
            keyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            keyList.setLayoutManager(keyLayoutManager);

            // Both adapters start without data. The key list is bound just below; the step list is
            // bound only when a key is selected or rebuilt.
            keyAdapter = new HongKeyRvAdapter(null);
            keyList.setAdapter(keyAdapter);

            // 初始化步骤适配器
            stepAdapter = new HongStepV2RvAdapter(null);
            LinearLayoutManager stepLayoutManager = new LinearLayoutManager(getContext());
            stepLayoutManager.setOrientation(RecyclerView.VERTICAL);
            stepList.setLayoutManager(stepLayoutManager);

            // 添加间距
            stepList.addItemDecoration(new SpacingItemDecoration(MacroKeyUtils.dpToPx(getContext(), 6.0F)));
            stepList.setAdapter(stepAdapter);

            // 初始化数据
            macroKeys.size();
            // Binds whatever macroKeys holds at creation. Later lists are bound by setMacroKeys,
            // refreshMacroList and the manager callback.
            keyAdapter.setKeyList(macroKeys);

            // Key taps go to KeyAdapterListener. Step taps and step callbacks go to
            // MacroItemClickListener and MacroAdapterListener, which edit this fragment's fields.
            keyAdapter.listener = new KeyAdapterListener(this);
            stepAdapter.setOnItemClickListener(new MacroItemClickListener(this));
            stepAdapter.listener = new MacroAdapterListener(this);
            // Callbacks for the keys inside a step. onItemSelect adds the given key id to the
            // selected step through addStepKey. onItemDelete removes one key by index.
            // onItemViewClick opens a picker and adds its choice.
            stepAdapter.onAddButtonListener = new HongStepV2RvAdapter.OnStepItemClickListener() {
                @Override
                public void onItemSelect(MacroStepKey key) {
                    addStepKey(key.getStepKeyId());
                }

                @Override
                public void onItemDelete(int position) {
                    // The macro key comes from selectedIndex and the step from the adapter's
                    // selection. position indexes the keys within that step.
                    int stepPosition = stepAdapter.getSelectedPosition();
                    ArrayList<MacroStepKey> stepKeys = macroKeys.get(selectedIndex).getMacroKeysItemsList().get(stepPosition).getMacroStepKeyList();
                    // An index past the end is ignored, but the empty check below still runs on
                    // the unchanged list.
                    if (position < stepKeys.size()) {
                        stepKeys.remove(position);
                        stepAdapter.setStepList(macroKeys.get(selectedIndex).getMacroKeysItemsList());
                        stepAdapter.selectItem(stepPosition);
                    }

                    // A step may not stay empty. Once its last key goes, a picker opens at once.
                    // Cancelling it (key -1) only shows a toast and leaves the step without keys.
                    if(stepKeys.isEmpty()){
                        ArrayList<Keys> keysDialogList = KeyIconResources.buildKeyList(getContext());
                        // Removes the built list's entries at indexes 2, 3 and 0. The first
                        // remove(2) shifts old index 3 down to 2, the second remove(2) takes it,
                        // and index 0 goes last, so old index 1 becomes the first entry. The other
                        // pickers trim the list the same way.
                        keysDialogList.remove(2);
                        keysDialogList.remove(2);
                        keysDialogList.remove(0);
                        new KeySelDialog(getContext()).show(keysDialogList,
                                1,
                                key->{
                                    if(key==-1){
                                        ToastUtils.show(R.string.step_cannot_empty);
                                    }else{
                                        addStepKey(key);
                                    }
                                });
                    }
                }

                @Override
                public void onItemViewClick() {
                    ArrayList<Keys> keysDialogList = KeyIconResources.buildKeyList(getContext());
                    keysDialogList.remove(2);
                    keysDialogList.remove(2);
                    keysDialogList.remove(0);
                    new KeySelDialog(getContext()).show(keysDialogList,
                            0,
                            key->{
                        addStepKey(key);
                    });
                }
            };
            // Appends a step to the selected key and selects it. The first branch runs when the
            // adapter reports no step data. The second refuses to add while the selected step has
            // no keys. Both end with the step limit check.
            addStepButton.setOnClickListener(v -> {
                if (stepAdapter.getStepData() == null) {
                    // An orgId 23 key first gets a copy of the shared list, so the new step has a
                    // list of the key's own to join.
                    if (macroKeys.get(selectedIndex).getOrgId() == 23) {
                        macroKeys.get(selectedIndex).setMacroKeysItemsList(new ArrayList<>(macroKeysItems));
                    }

                    // The third argument is the key's current step count, for example 2 when two
                    // steps exist. That equals the index the new step takes after the add below.
                    MacroKeysItems macroKeysItem = new MacroKeysItems(
                            macroKeys.get(selectedIndex).getOrgId(), new ArrayList<>(),
                            macroKeys.get(selectedIndex).getMacroKeysItemsList().size(),
                            1, 1
                    );
                    macroKeys.get(selectedIndex).getMacroKeysItemsList().add(macroKeysItem);
                    // The key's own list is rebound so the adapter holds the new step before it is
                    // selected.
                    stepAdapter.setStepList(macroKeys.get(selectedIndex).getMacroKeysItemsList());
                    // A key still at 23 keeps that orgId here (the add button is hidden for such
                    // keys), and refreshMacroList redraws it.
                    if (macroKeys.get(selectedIndex).getOrgId() == 23) {
                        macroKeys.get(selectedIndex).setOrgId(macroKeys.get(selectedIndex).getOrgId());
                        refreshMacroList(this);
                    }
                    // Selects the step just appended at size - 1, for example index 0 for a key's
                    // first step.
                    stepAdapter.selectItem(macroKeys.get(selectedIndex).getMacroKeysItemsList().size() - 1);
                    deleteStepButton.setVisibility(View.VISIBLE);
                } else {
                    // A new step is refused while the selected one is empty. The picker opens to
                    // fill that step instead, and the return skips the limit check below.
                    if (stepAdapter.getStepData().getMacroStepKeyList().isEmpty()) {
                        ToastUtils.show(R.string.step_cannot_empty);
                        ArrayList<Keys> keysDialogList = KeyIconResources.buildKeyList(getContext());
                        keysDialogList.remove(2);
                        keysDialogList.remove(2);
                        keysDialogList.remove(0);
                        new KeySelDialog(getContext()).show(keysDialogList,
                                1,
                                key -> {
                                    if (key == -1) {
                                        ToastUtils.show(R.string.step_cannot_empty);
                                    } else {
                                        addStepKey(key);
                                    }
                                });
                        return;
                    }
                    // refreshMacroList takes its orgId 23 branch here: it clears the shared list
                    // and hides both step buttons. The lines after rebind the key's own list and
                    // show the delete button, and the limit check shows the add button again.
                    if (macroKeys.get(selectedIndex).getOrgId() == 23) {
                        macroKeys.get(selectedIndex).setMacroKeysItemsList(new ArrayList<>(macroKeysItems));
                        refreshMacroList(this);
                    }

                    MacroKeysItems macroKeysItem = new MacroKeysItems(
                            macroKeys.get(selectedIndex).getOrgId(), new ArrayList<>(),
                            macroKeys.get(selectedIndex).getMacroKeysItemsList().size(),
                            1,1
                    );
                    macroKeys.get(selectedIndex).getMacroKeysItemsList().add(macroKeysItem);
                    stepAdapter.setStepList(macroKeys.get(selectedIndex).getMacroKeysItemsList());
                    stepAdapter.selectItem(macroKeys.get(selectedIndex).getMacroKeysItemsList().size() - 1);
                    deleteStepButton.setVisibility(View.VISIBLE);
                }
                // 检查是否达到最大点击次数
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
                    addStepButton.setVisibility(View.GONE);
                } else {
                    addStepButton.setVisibility(View.VISIBLE);
                }
            });
            // Removes the selected step and reselects a neighbour. Deleting index 2 of three steps
            // leaves two, so index 1 is selected. Deleting index 0 keeps index 0, which is now the
            // former second step. A selection of -1 removes nothing but still runs the checks
            // below.
            deleteStepButton.setOnClickListener(v -> {
                int stepPosition = stepAdapter.getSelectedPosition();
                if (stepPosition >= 0 && stepPosition < macroKeys.get(selectedIndex).getMacroKeysItemsList().size()) {
                    macroKeys.get(selectedIndex).getMacroKeysItemsList().remove(stepPosition);
                    stepAdapter.setStepList(macroKeys.get(selectedIndex).getMacroKeysItemsList());
                    // 重新选择（处理越界）
                    int newSelected = stepPosition >= macroKeys.get(selectedIndex).getMacroKeysItemsList().size() ?
                            macroKeys.get(selectedIndex).getMacroKeysItemsList().size() - 1 : stepPosition;
                    stepAdapter.selectItem(newSelected);
                }
                // 检查是否达到最大点击次数
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
                    addStepButton.setVisibility(View.GONE);
                } else {
                    addStepButton.setVisibility(View.VISIBLE);
                }
                // 如果集合被全部清空，显示空滚动区域
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {
                    emptyScroll.setVisibility(View.VISIBLE);
                    deleteStepButton.setVisibility(View.GONE);
                    stepList.setVisibility(View.GONE);
                    stepTitle.setText("");
                    stepPanel.setVisibility(View.GONE);
                }
            });
            // keyBox sets the key's type to 0 and stepBox sets it to 1. updateKeyTypeView then
            // highlights the box matching that type.
            keyBox.setOnClickListener(v -> {
                macroKeys.get(selectedIndex).setType((byte) 0);
                updateKeyTypeView(macroKeys.get(selectedIndex));
            });
            stepBox.setOnClickListener(v -> {
                macroKeys.get(selectedIndex).setType((byte) 1);
                updateKeyTypeView(macroKeys.get(selectedIndex));
            });
            // Time is kept in 15 ms units and stops at 17, since 17 × 15 = 255 while 18 × 15 =
            // 270. The step's pause is read back from the model, so only the time changes.
            timeAdd.setOnClickListener(v -> {
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList() != null
                        && !macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {

                    int nowPosition = stepAdapter.getSelectedPosition();
                    if ((currentTime + 1) * 15 > 255) {
                        ToastUtils.show(R.string.beyond);
                        return;
                    }
                    currentTime++;
                    // Neither the time seek bar nor the time label is moved here. Only the model
                    // and the step list change.
                    updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), currentTime, macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroPauseTime());
                } else {
                    ToastUtils.show(R.string.check_empty);
                }
                // Logic for time add

            });
            // Lowers the time by one unit, down to 0. At 0 the click does nothing and shows no
            // toast. A key with no steps still gets the check_empty toast.
            timeMinus.setOnClickListener(v -> {
                // Logic for time minus
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList() != null
                        && !macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {
                    int nowPosition = stepAdapter.getSelectedPosition();
                    if (currentTime > 0) {
                        currentTime--;
                        updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), currentTime, macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroPauseTime());
                    }
                } else {
                    ToastUtils.show(R.string.check_empty);
                }
            });
            // Dragging stores progress as the step's time. Values above 17 (18 × 15 = 270) show a
            // toast and write nothing, and the bar stays where it was dragged. setProgress also
            // fires this listener, so showStepDetail writes the shown time back into the selected
            // step.
            timeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (macroKeys.get(selectedIndex).getMacroKeysItemsList() != null
                            && !macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {
                        int nowPosition = stepAdapter.getSelectedPosition();
                        if(progress*15>255){
                            ToastUtils.show(R.string.beyond);
                            return;
                        }
                        currentTime = progress;
                        updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), progress, macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroPauseTime());
                    }
                }
                @Override public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override public void onStopTrackingTouch(SeekBar seekBar) {}
            });

            // The top pause values are special. 255 hides the row and is stored directly. 254 is
            // stored through updateStepTiming without the cap of 17. Any other value above 17
            // shows a toast and is not stored.
            pauseSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // 检查是否为特殊值255
                    if (progress == 255) {
                        // 当进度为255时，隐藏延迟时间行
                        pauseRow.setVisibility(View.GONE);
                        // Written straight into the step without updateStepTiming, so the step
                        // list is not rebound for this value.
                        macroKeys.get(selectedIndex).getMacroKeysItemsList()
                                .get(stepAdapter.getSelectedPosition())
                                .setMacroPauseTime(255);
                    } else if (progress == 254) {
                        // 显示延迟时间行
                        pauseRow.setVisibility(View.VISIBLE);

                        int nowPosition = stepAdapter.getSelectedPosition();
                        currentPause = progress;
                        updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(),  macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime(),progress);
                    }else{
                        // 显示延迟时间行
                        pauseRow.setVisibility(View.VISIBLE);
                        int nowPosition = stepAdapter.getSelectedPosition();
                        if(progress*15>255){
                            ToastUtils.show(R.string.beyond);
                            return;
                        }
                        currentPause = progress;
                        updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime(), progress);
                    }
                }

                @Override public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            // Lowers the pause from currentPause after syncing currentTime from the model. From
            // 255 it drops two units to 253, lowers the bar's max to 254 and shows the row again.
            // From any other value above 0 it drops one unit; at 0 nothing happens.
            pauseMinus.setOnClickListener(v -> {
                // Logic for pause minus
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList() != null
                        && !macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {
                    int nowPosition = stepAdapter.getSelectedPosition();
                    currentTime = macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime();
                    if (currentPause > 0) {
                        if (currentPause == 255) {
                            currentPause--;
                            pauseSeek.setMax(254);
                            pauseRow.setVisibility(View.VISIBLE);
                            currentPause--;
                            pauseSeek.setProgress(currentPause);
                            // Reading the bar back keeps currentPause inside the bar's range,
                            // since setProgress clamps out-of-range values to the max.
                            currentPause = pauseSeek.getProgress();
                            // The pause seek listener never writes pauseValue, so the label is set
                            // here. A pause of 5 gives 75 ms.
                            pauseValue.setText(currentPause * 15 + getString(R.string.ms));
                            updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime(), currentPause);
                        } else {
                            currentPause--;
                            pauseSeek.setProgress(currentPause);
                            currentPause = pauseSeek.getProgress();
                            pauseValue.setText(currentPause * 15 + getString(R.string.ms));
                            updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime(), currentPause);
                        }
                    }
                } else {
                    ToastUtils.show(R.string.check_empty);
                }

            });
            // Unlike pauseMinus, this reloads currentPause from the selected step before stepping
            // up.
            pausePlus.setOnClickListener(v -> {
                // Logic for pause plus
                if (macroKeys.get(selectedIndex).getMacroKeysItemsList() != null
                        && !macroKeys.get(selectedIndex).getMacroKeysItemsList().isEmpty()) {
                    int nowPosition = stepAdapter.getSelectedPosition();
                    currentPause = macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroPauseTime();

                    // 如果当前是特殊值255，不处理
                    if (currentPause == 255) {
                        ToastUtils.show(R.string.beyond);
                        return;
                    }else if (currentPause == 254){
                        // 254 moves straight to 255. The row hides and the value is written
                        // through the adapter's item, while the seek bar and currentPause stay at
                        // 254.
                        pauseRow.setVisibility(View.GONE);
                        stepAdapter.getItem(stepAdapter.getSelectedPosition()).setMacroPauseTime(255);
                        return;
                    }

                    // Like time, the pause stops at 17: 17 × 15 = 255, while 18 would give 270.
                    if ((currentPause + 1) * 15 > 255) {
                        ToastUtils.show(R.string.beyond);
                        return;
                    } else {
                        currentPause++;
                        // Moving the bar fires the pause seek listener, which already writes the
                        // new value once. updateStepTiming below writes it again after the label
                        // is set.
                        pauseSeek.setProgress(currentPause);
                        currentPause = pauseSeek.getProgress();
                        pauseValue.setText(currentPause * 15 + getString(R.string.ms));
                        updateStepTiming(selectedIndex, stepAdapter.getSelectedPosition(), macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroTime(), currentPause);
                    }
                } else {
                    ToastUtils.show(R.string.check_empty);
                }


            });

        }
        // 按键设置回调
        KeySettingManager.INSTANCE.callback = () -> {
            // This rebinds both lists after key settings change elsewhere. For an orgId 23
            // key, the shared list is cleared and nothing is selected.
            // The applied preset's macros, also when the page has not been shown yet.
            macroKeys = KeyIconResources.decodeMacroKeys(getActivity(), MyApplication.bleDevice.getKeyMacroDataPro());
            // The key index is kept across the reload. It must still fit the decoded list, because
            // refreshMacroList and the lines below read macroKeys.get(nowPosition) from it.
            int nowPosition = selectedIndex;
            refreshMacroList(this);
            if(macroKeys.get(nowPosition).getOrgId()!=23){
                stepAdapter.setStepList(macroKeys.get(nowPosition).getMacroKeysItemsList());
                stepAdapter.selectItem(0);
            }else{
                macroKeysItems.clear();
                stepAdapter.setStepList(macroKeysItems);
                stepAdapter.selectItem(-1);
            }
            // The lambda returns null because the callback's type declares a return value.
            return null;
        };
        // Live key reports add keys to the selected step; onDestroyView clears this again.
        KeySettingManager.INSTANCE.macroListener = new KeyDataListener(this);
        return rootView;
    }

    /**
     * The macro bytes this page last loaded or saved. Anything else in bleDevice (a preset applied
     * meanwhile) is not overwritten when the page is left.
     */
    public byte[] shownMacroData;

    /**
     * The page has no save button: when it is shown it loads the pad's macros, and when it is left
     * with changes they are checked and sent like MacroSaveClickListener does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page decodes bleDevice's current macro bytes and keeps that same array as
        // the baseline.
        if (!hidden) {
            shownMacroData = MyApplication.bleDevice.getKeyMacroDataPro();
            setMacroKeys(KeyIconResources.decodeMacroKeys(getActivity(), shownMacroData));
        } else if (!macroKeys.isEmpty() && shownMacroData == MyApplication.bleDevice.getKeyMacroDataPro()
                && !Arrays.equals(MacroKeyUtils.serializeMacroKeysV2(macroKeys), shownMacroData)) {
            // Reached only when three things hold: keys exist, bleDevice still holds the very
            // array loaded or saved here, and the re-serialized keys differ from it in content.
            // The check is by identity, so a newer array set elsewhere skips the save. The save
            // runs through MacroSaveClickListener's onClick with rootView.
            new MacroSaveClickListener(this).onClick(rootView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both hooks are cleared when the view is destroyed, so the manager stops calling into
        // this instance's views. onCreateView sets them again on the next view.
        KeySettingManager.INSTANCE.callback = null;
        KeySettingManager.INSTANCE.macroListener = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        // tipPopup exists only after showTipPopup has run, hence the null check.
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }
    /**
     * Adds key to the selected step of the key at selectedIndex, and ignores a key already
     * present. A step takes six keys at most. When hasExtendedStepKeys is true, a key in 14-21
     * replaces the first key already in 14-21, and a key in 22-29 replaces the first in 22-29,
     * even at six keys. If it reports true for [3, 15, 24], adding 18 gives [3, 18, 24]. Any other
     * key is appended only below six. The step list is then rebound, the step reselected and the
     * delete button shown.
     */
    public final void addStepKey(int key) {
        int nowPosition = stepAdapter.getSelectedPosition();
        // Duplicates are checked first, so re-adding a key changes nothing and shows no toast.
        if(MacroKeyUtils.containsStepKey(macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroStepKeyList(),key)){
            return;
        }
        ArrayList<MacroStepKey> currentKeys = macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroStepKeyList();
        boolean hasExistingSpecialKey = MacroKeyUtils.hasExtendedStepKeys(currentKeys);
        int newSize = macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroStepKeyList().size();
        // Without extended keys, a full step is refused here. With them, the replacement cases
        // below can still act at six keys.
        if (newSize >= 6 && !hasExistingSpecialKey) {
            ToastUtils.show(R.string.one_point_limit);
            return;
        }
        if (hasExistingSpecialKey) {
            // 查找现有特殊按键（14-21）
            int existingSpecialIndex = -1;
            // Only the first match in each range is found. If a step holds two keys of one range,
            // only the earlier one is replaced.
            for (int i = 0; i < currentKeys.size(); i++) {
                if (currentKeys.get(i).getStepKeyId() >= 14 && currentKeys.get(i).getStepKeyId() <= 21) {
                    existingSpecialIndex = i;
                    break;
                }
            }

            // 查找现有关闭按键（22-29）
            int existingCloseIndex = -1;
            for (int i = 0; i < currentKeys.size(); i++) {
                if (currentKeys.get(i).getStepKeyId() >= 22 && currentKeys.get(i).getStepKeyId() <= 29) {
                    existingCloseIndex = i;
                    break;
                }
            }

            // 判断当前选择的键类型
            boolean isNewSpecialKey = (key >= 14 && key <= 21);
            boolean isNewCloseKey = (key >= 22 && key <= 29);

            // 情况1：选择了特殊按键（14-21）
            if (isNewSpecialKey && existingSpecialIndex != -1) {
                // 直接替换现有特殊按键
                currentKeys.set(existingSpecialIndex,
                        MacroKeyUtils.createMacroStepKey(getContext(), key));
            }
            // 情况2：选择了关闭按键（22-29）
            else if (isNewCloseKey && existingCloseIndex != -1) {
                // 直接替换现有关闭按键
                currentKeys.set(existingCloseIndex,
                        MacroKeyUtils.createMacroStepKey(getContext(), key));
            }
            // 情况3：其他按键添加到现有按键后面
            else if (newSize < 6) { // 还有空间
                // 创建新的按键对象并添加到末尾
                MacroStepKey newKey = new MacroStepKey(
                        MacroKeyUtils.getStepKeyDrawable(getContext(), key),
                        key,
                        MacroKeyUtils.getButtonLabel(key)
                );
                currentKeys.add(newKey);
            }
            // 情况4：空间不足
            else {
                // Reached when a full step meets either a key outside both ranges or a range with
                // no key to replace. The list stays as it was.
                ToastUtils.show(R.string.one_point_limit);
            }
        } else {
            // 没有特殊按键，可以自由添加
            MacroStepKey newKey = new MacroStepKey(
                    MacroKeyUtils.getStepKeyDrawable(getContext(), key),
                    key,
                    MacroKeyUtils.getButtonLabel(key)
            );
            macroKeys.get(selectedIndex).getMacroKeysItemsList().get(nowPosition).getMacroStepKeyList().add(newKey);
        }

        // This rebind and reselect also run after the toast above, so an unchanged list is shown
        // again.
        stepAdapter.setStepList(macroKeys.get(selectedIndex).getMacroKeysItemsList());
        stepAdapter.selectItem(nowPosition);
        deleteStepButton.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds the key list, marks selectedIndex and then shows that key. For an orgId other than
     * 23 it shows the step list, sets the add button by the step limit, updates the type boxes
     * and, if the key has steps, selects and shows step 0. For orgId 23 it empties the shared
     * list, selects no step and hides both step buttons, the title and the panel. selectedIndex
     * must be a valid index into macroKeys.
     */
    public static void refreshMacroList(MacroEditFragment fragment) {
        fragment.macroKeys.size();
        Thread.currentThread().getName();
        for (int i = 0; i < fragment.macroKeys.size(); i++) {
            MacroKeys keys = fragment.macroKeys.get(i);
            keys.toString();
            if (keys.getMacroKeysItemsList() != null) {
                keys.getMacroKeysItemsList().size();
            }
        }
        fragment.keyAdapter.setKeyList(fragment.macroKeys);
        fragment.keyAdapter.selectItem(fragment.selectedIndex);
        if(fragment.macroKeys.get(fragment.selectedIndex).getOrgId() !=23) {
            fragment.stepAdapter.setStepList(fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList());
            // With a max of 8, a key with 8 steps hides the add button and a key with 7 shows it.
            if (fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().size() >= MyApplication.bleDevice.getMaxMacroPoint()) {
                fragment.addStepButton.setVisibility(View.GONE);
            } else {
                fragment.addStepButton.setVisibility(View.VISIBLE);
            }
            fragment.updateKeyTypeView(fragment.macroKeys.get(fragment.selectedIndex));
            if (fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList() != null &&  fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().size() > 0) {
                fragment.deleteStepButton.setVisibility(View.VISIBLE);
                // The first step is selected and shown whenever the key has any steps. It is
                // selected first, because showing it writes the seek bar values into the selection.
                fragment.stepAdapter.selectItem(0);
                fragment.showStepDetail(fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().get(0));
            } else {
                // With no steps, only the delete button is hidden here.
                fragment.deleteStepButton.setVisibility(View.GONE);
            }
        }else{
            fragment.macroKeysItems.clear();
            fragment.stepAdapter.setStepList(fragment.macroKeysItems);
            fragment.stepAdapter.selectItem(-1);
            fragment.addStepButton.setVisibility(View.GONE);
            fragment.deleteStepButton.setVisibility(View.GONE);
            fragment.stepTitle.setText("");
            fragment.stepPanel.setVisibility(View.GONE);
            // Passing null also hides the time and pause rows, besides the title and panel cleared
            // above.
            fragment.showStepDetail(null);
        }
    }

    /**
     * The step list shows when at least one key has an orgId other than 23; otherwise emptyScroll
     * takes its place. selectedIndex plays no part.
     */
    public void updateScrollVisibility() {
        boolean hasMacroKey = false;
        // 检查是否有 orgId 不为 23 的宏键
        for (int i = 0; i < macroKeys.size(); i++) {
            if (macroKeys.get(i).getOrgId() !=23) {
                hasMacroKey = true;
                break;
            }
        }

        if (hasMacroKey) {
            // 隐藏emptyScroll，显示stepList
            emptyScroll.setVisibility(View.GONE);
            stepList.setVisibility(View.VISIBLE);
        } else {
            // 显示emptyScroll，隐藏stepList
            emptyScroll.setVisibility(View.VISIBLE);
            stepList.setVisibility(View.GONE);
        }
    }
    /**
     * The same scan without touching any views. An empty macroKeys gives false.
     */
    public boolean hasMacroKeys() {
        boolean hasMacroKey = false;
        // 检查是否有 orgId 不为 23 的宏键
        for (int i = 0; i < macroKeys.size(); i++) {
            if (macroKeys.get(i).getOrgId() !=23) {
                hasMacroKey = true;
                break;
            }
        }

        return hasMacroKey;
    }

    /**
     * Replaces the model, hides both step buttons and selects the first key whose orgId is not 23,
     * showing its steps as refreshMacroList does. If no key qualifies, selectedIndex keeps its old
     * value, both buttons stay hidden, and a hint popup is anchored to the key list.
     */
    public void setMacroKeys(ArrayList<MacroKeys> keys) {
        macroKeys = keys;
        addStepButton.setVisibility(View.GONE);
        deleteStepButton.setVisibility(View.GONE);
        keyAdapter.setKeyList(macroKeys);
        macroKeys.size();
        for (int i = 0; i < macroKeys.size(); i++) {
            MacroKeys keysOne = macroKeys.get(i);
            JsonUtils.toJson(keysOne);
            if (keysOne.getMacroKeysItemsList() != null) {
                keysOne.getMacroKeysItemsList().size();
            }
        }
        for (int i = 0; i < macroKeys.size(); i++) {
            // Each orgId 23 key met before the first other key clears and binds the shared list
            // again, and showStepDetail(null) hides the step panel.
            if(macroKeys.get(i).getOrgId()==23){
                macroKeysItems.clear();
                stepAdapter.setStepList(macroKeysItems);
                showStepDetail(null);
            }else{
                keyAdapter.selectItem(i);
                selectedIndex = i;
                stepAdapter.setStepList(macroKeys.get(i).getMacroKeysItemsList());
                if(macroKeys.get(i).getMacroKeysItemsList().size()>= MyApplication.bleDevice.getMaxMacroPoint()){
                    addStepButton.setVisibility(View.GONE);
                }else{
                    addStepButton.setVisibility(View.VISIBLE);
                }
                updateKeyTypeView(macroKeys.get(i));
                if (macroKeys.get(i).getMacroKeysItemsList() != null && macroKeys.get(i).getMacroKeysItemsList().size() > 0) {
                    stepAdapter.selectItem(0);
                    showStepDetail(macroKeys.get(i).getMacroKeysItemsList().get(0));
                    deleteStepButton.setVisibility(View.VISIBLE);
                } else {
                    deleteStepButton.setVisibility(View.GONE);
                }
               // Stops at the first such key, so later keys never change the selection.
               break;
            }
        }
        // Runs whether or not a key was selected. With no qualifying key, the empty area shows and
        // the hint below appears.
        updateScrollVisibility();
        if(!hasMacroKeys()){
            // Position 1 gives the hint a 30 px left shift in showTipPopup.
            showTipPopup(keyList, 1, getString(R.string.check_broadcast));
        }
    }
    /**
     * Passes macroKeys to clearEmptyMacros and serializes the list afterwards. The result is
     * stored in bleDevice and sent to macro slot 0 with macroIndex set to 0. Both adapters' key
     * list is rebound and a saved toast shown.
     */
    public void saveMacros() {
        ArrayList<MacroKeys> macroKeysList = macroKeys;
        MacroKeyUtils.clearEmptyMacros(macroKeysList);
        macroKeys = macroKeysList;
        // 保存到MyApplication
        MyApplication.bleDevice.setKeyMacroDataPro(MacroKeyUtils.serializeMacroKeysV2(macroKeys));
        // Read back from bleDevice rather than kept locally, so the identity check in
        // onHiddenChanged compares against the array bleDevice holds.
        shownMacroData = MyApplication.bleDevice.getKeyMacroDataPro();

        // 发送命令
        MyApplication.macroIndex = 0;
        CommandSender.sendMacroSlot(0, MyApplication.bleDevice.getKeyMacroDataPro());
        keyAdapter.setKeyList(macroKeys);
        keyAdapter.selectItem(selectedIndex);
        ToastUtils.show(R.string.saved);
    }
    /**
     * Type 0 highlights the key box and any other type highlights the step box. The highlighted
     * box gets the active icon, white text and bg_selected. The other box gets the inactive icon,
     * the 0xFF5B77A2 text color and no background.
     */
    public void updateKeyTypeView(MacroKeys key) {
        if (key.getType() == 0) {
            keyIcon.setImageResource(R.drawable.ic_tap_active);
            keyLabel.setTextColor(0xFFFFFFFF);
            keyBox.setBackgroundResource(R.drawable.bg_selected);

            stepIcon.setImageResource(R.drawable.ic_hold_inactive);
            stepLabel.setTextColor(0xFF5B77A2);
            stepBox.setBackgroundResource(0);
        } else {
            keyIcon.setImageResource(R.drawable.ic_tap_inactive);
            keyLabel.setTextColor(0xFF5B77A2);
            keyBox.setBackgroundResource(0);

            stepIcon.setImageResource(R.drawable.ic_hold_active);
            stepLabel.setTextColor(0xFFFFFFFF);
            stepBox.setBackgroundResource(R.drawable.bg_selected);
        }
    }
    /**
     * Shows text in a hint popup anchored to view after a 100 ms delay, posted on addStepButton.
     * The popup is created on first use. position picks the offset: 0 and 10 centre it
     * horizontally, 2 aligns the right edges, 11 places it above the anchor, and 1 shifts it 30 px
     * left. Other values use no offset.
     */
    public void showTipPopup(final View view, final int position, final String text) {
        // 延迟 100ms 后显示提示气泡
        addStepButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipPopup == null) {
                    tipPopup = new HintPopup(getContext());
                }
                int popupWidth = tipPopup.getContentView().getWidth();
                int popupHeight = tipPopup.getContentView().getHeight();
                int xOffset = 0;
                int yOffset = 0;
                int anchorWidth = view.getWidth();
                int anchorHeight = view.getHeight();
                // 根据位置设置不同的偏移量
                switch (position) {
                    case 0:
                        // An anchor 300 px wide and a popup 100 px wide give 150 - 50 = 100.
                        xOffset = (anchorWidth / 2) - (popupWidth / 2); // 水平居中
                        break;
                    case 10:
                        xOffset = (anchorWidth / 2) - (popupWidth / 2); // 水平居中
                        break;
                    case 2:
                        xOffset = anchorWidth - popupWidth; // 右对齐
                        break;
                    case 11:
                        // A dropdown starts below the anchor, so subtracting both heights puts the
                        // popup's bottom at the anchor's top.
                        yOffset = -anchorHeight - popupHeight;
                        break;
                    case 1:
                        xOffset = -30;
                        break;
                    default:
                        break;
                }

                // 显示气泡提示
                tipPopup.showMessage(text, position);
                if (!tipPopup.isShowing()) {
                    tipPopup.showAsDropDown(view, xOffset, yOffset);
                }
            };

        }, 100);
    }
    /**
     * Loads one step into the detail panel. null hides the title, the panel and both rows.
     * Otherwise both rows and the panel show, the seek bars and currentTime and currentPause take
     * the step's values, and the labels show units × 15 ms.
     */
    public final void showStepDetail(MacroKeysItems macroStepKeys) {
        if(macroStepKeys==null){
            stepTitle.setText("");
            stepPanel.setVisibility(View.GONE);
            timeRow.setVisibility(View.GONE);
            pauseRow.setVisibility(View.GONE);
        }else{
            timeRow.setVisibility(View.VISIBLE);
            pauseRow.setVisibility(View.VISIBLE);
            // The title counts from 1, so getStepNum 0 is shown as step 1.
            stepTitle.setText(getString(R.string.step) + (macroStepKeys.getStepNum() + 1));

            // 显示步骤面板
            stepPanel.setVisibility(View.VISIBLE);

            // 根据macroTime设置时间进度条
            int macroTime = macroStepKeys.getMacroTime();
            currentTime = macroTime;
            timeSeek.setProgress(macroTime);
            // A time of 4 units is shown as 60 ms.
            timeValue.setText(macroTime * 15 + getString(R.string.ms));

            // 根据pauseTime设置延迟进度条，255 时隐藏延迟时间行
            int pauseTime = macroStepKeys.getMacroPauseTime();
            pauseValue.setText(pauseTime*15+getString(R.string.ms));
            // 255 hides the pause row and lifts the max to 255. Any other value keeps max 254, so
            // dragging cannot reach 255. The max is set first, so 255 is not clipped to 254.
            if(pauseTime==255){
                pauseSeek.setMax(255);
                pauseRow.setVisibility(View.GONE);
            }else{
                pauseSeek.setMax(254);
                pauseRow.setVisibility(View.VISIBLE);
            }
            // Set after the max, so a pause of 255 is not clipped on the bar. currentPause copies
            // the model value.
            pauseSeek.setProgress(pauseTime);
            currentPause = pauseTime;
        }

        }





    /**
     * Writes both values into step stepPosition of the key at index nowPosition, then rebinds the
     * step list and reselects that step. Callers pass the model's current value for whichever
     * field they are not changing. No labels or seek bars are touched here.
     */
    public void updateStepTiming(int nowPosition, int stepPosition, int updateTime, int updatePause) {
        macroKeys.get(nowPosition).getMacroKeysItemsList().get(stepPosition).setMacroTime(updateTime);
        macroKeys.get(nowPosition).getMacroKeysItemsList().get(stepPosition).setMacroPauseTime(updatePause);
        // Rebinding and then reselecting stepPosition keeps the edited step highlighted.
        stepAdapter.setStepList(macroKeys.get(nowPosition).getMacroKeysItemsList());
        stepAdapter.selectItem(stepPosition);
    }
}
