/*
 * Screen for viewing and changing a gamepad's key mapping and turbo settings. Key data arrives
 * through setMappingData, which keeps the mapping, turbo and macro lists, flags each mapping key
 * as turbo or macro, and splits the keys by fixed orgId orders into a left list, a right list and
 * a grid. The turbo buttons act on mTurboKeys through setTurboMode, which updates the screen and
 * sends the whole turbo table to the device. The choose-key button opens a KeySelectDialog for the
 * selected key. While the view exists, a KeyDataReceiver is held as KeySettingManager's
 * keyMappingListener.
 */
package app.keymap.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.KeySelectDialog;
import app.macro.CommandSender;
import app.macro.KeyFilter;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.popup.SpaceItemDecoration;
import app.popup.SpacingItemDecoration;
import toast.ToastUtils;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.adapter.KeyGridMappingAdapter;
import com.qx.gamepadspace.adapter.KeyMappingAdapter;
import com.qx.gamepadspace.adapter.KeySelAdapter;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.Joystick;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MappingKeys;
import com.qx.gamepadspace.entitys.TurboKeys;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.HandleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeyMappingFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public TextView keyNameText, turboOffView, turboMode1View, turboMode2View;
    public TextView speedText, zhHintText;
    public ImageView keyImage;
    public SeekBar speedSeekBar;
    public View rootView;
    public Button chooseKeyButton;
    public RecyclerView primaryKeyList;
    public RecyclerView secondaryKeyList;
    public RecyclerView gridKeyList;
    public LinearLayout contentLayout, emptyLayout;
    public ArrayList<MappingKeys> mappingKeys;
    public ArrayList<TurboKeys> turboKeys;
    public ArrayList<MacroKeys> macroKeys;
    /**
     * Turbo entry that the three mode buttons change. When it is null, setTurboMode sends nothing
     * and only rebuilds the lists.
     */
    public TurboKeys mTurboKeys;
    public HandleView handleView;
    public KeyMappingAdapter primaryKeyAdapter;
    public KeyMappingAdapter secondaryKeyAdapter;
    public KeyGridMappingAdapter gridAdapter;
    public KeySelectDialog keySelectDialog;
    /**
     * Tap counter that both setMappingData and resetTapCountTask set back to 0, so each new data
     * set starts counting from zero.
     */
    public int tapCount;
    public Runnable resetTapCountTask = () -> tapCount = 0;
    public int mCurrentIndex = DEFAULT_INDEX;
    public int pendingIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("key");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and its listeners are built only on the first call. Later calls return the
        // cached rootView, so the found views and the adapters persist when the view is recreated.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_key_mapping2, container,false);
            emptyLayout = rootView.findViewById(R.id.empty_layout);

            keyNameText = rootView.findViewById(R.id.key_name_text);
            TextView tv_tips1 = rootView.findViewById(R.id.key_name_tips);
            zhHintText = rootView.findViewById(R.id.zh_text_hint);
            keyImage = rootView.findViewById(R.id.key_image);
            Locale curLocale = this.getResources().getConfiguration().locale;
            String languageCode = curLocale.getLanguage();
            // The language check is a substring match, so any language code containing "zh" shows
            // the hint. Every other language hides it with GONE, which also gives up its layout
            // space.
            if (languageCode.contains("zh")) {
                zhHintText.setVisibility(View.VISIBLE);
            } else {
                zhHintText.setVisibility(View.GONE);
            }
            turboOffView = rootView.findViewById(R.id.turbo_off_text);
            turboMode1View = rootView.findViewById(R.id.turbo_mode_1);
            turboMode2View = rootView.findViewById(R.id.turbo_mode_2);
            speedText = rootView.findViewById(R.id.turbo_speed_text);
            speedSeekBar = rootView.findViewById(R.id.turbo_speed_bar);
            chooseKeyButton = rootView.findViewById(R.id.choose_key_button);
            contentLayout = rootView.findViewById(R.id.content_layout);
            handleView = rootView.findViewById(R.id.handle_view);
            // Known project names are passed to the handle drawing unchanged; any other name falls
            // back to the S820 drawing.
            String projectName = MyApplication.bleDevice.getProjectName();
            if (projectName.equals("Q31")) {
                handleView.setProduct("Q31");
            } else if (projectName.equals("S820")) {
                handleView.setProduct("S820");
            } else if (projectName.equals("S821")) {
                handleView.setProduct("S821");
            } else if (projectName.equals("S818")) {//S818
                handleView.setProduct("S818");
            } else if (projectName.equals("Z8s")) {
                handleView.setProduct("Z8s");
            } else if (projectName.equals("S03")) {//S03
                handleView.setProduct("S03");
            } else {
                handleView.setProduct("S820");
            }
            primaryKeyList = rootView.findViewById(R.id.list1);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(requireContext());
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            primaryKeyList.addItemDecoration(new SpacingItemDecoration(MacroKeyUtils.dpToPx(requireContext(), 16)));
            primaryKeyList.setLayoutManager(layoutManager1);
            // Posted so the left panel's height work runs after this method returns, rather than
            // during inflation.
            primaryKeyList.post(new LeftPanelHeightRunnable(this));

            // Adapters start with no data; setMappingData fills them.
            primaryKeyAdapter = new KeyMappingAdapter(null);
            primaryKeyList.setAdapter(primaryKeyAdapter);

            secondaryKeyList = rootView.findViewById(R.id.list2);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(requireContext());
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            secondaryKeyList.setLayoutManager(layoutManager2);
            secondaryKeyList.addItemDecoration(new SpacingItemDecoration(MacroKeyUtils.dpToPx(requireContext(), 16)));
            secondaryKeyAdapter = new KeyMappingAdapter(null);
            secondaryKeyList.setAdapter(secondaryKeyAdapter);
            secondaryKeyList.post(new RightPanelHeightRunnable(this));

            gridKeyList = rootView.findViewById(R.id.grid_list);
            // The grid lays its keys out in one horizontal row. setMappingData later sizes each
            // item to a quarter of the row width, less the gaps.
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(requireContext());
            layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
            gridKeyList.setLayoutManager(layoutManager3);

            gridAdapter = new KeyGridMappingAdapter(null);
            gridKeyList.setAdapter(gridAdapter);

            turboOffView.setOnClickListener(this);
            turboMode1View.setOnClickListener(this);
            turboMode2View.setOnClickListener(this);
            chooseKeyButton.setOnClickListener(this);
            // Item clicks in each of the three lists go to separate listener classes. Each is
            // given this fragment so it can reach the shared adapters and fields.
            primaryKeyAdapter.setOnItemClickListener(new PrimaryKeyClickListener(this));
            secondaryKeyAdapter.setOnItemClickListener(new SecondaryKeyClickListener(this));
            gridAdapter.setOnItemClickListener(new GridKeyClickListener(this));
            speedSeekBar.setOnSeekBarChangeListener(new TurboSeekBarListener(this));
            handleView.setOnClickListener(new OfficialModeToggleListener(this));
        }
        // Set on every call, even when the cached view is reused, because onDestroyView clears it.
        // Without this, a view restored from the cache would have no listener registered.
        KeySettingManager.INSTANCE.keyMappingListener = new KeyDataReceiver(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field means the manager holds no receiver for this fragment while its view
        // is gone.
        KeySettingManager.INSTANCE.keyMappingListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every key's flags are cleared first, so a key that has left the turbo or macro list loses
     * its flag. A key is then marked turbo when any turbo entry with its orgId has a nonzero
     * property, and marked as a macro key when any macro entry shares its orgId. For example, a
     * turbo entry for orgId 5 with property 0 leaves key 5 unmarked, while property 2 marks it.
     * Empty turbo and macro lists leave every flag false.
     */
    public void markKeyFlags(ArrayList<MappingKeys> mappingKeys, ArrayList<TurboKeys> tmpList, ArrayList<MacroKeys> macroKeys) {
        for (int i = 0; i < mappingKeys.size(); i++) {
            mappingKeys.get(i).setTurbo(false);
            mappingKeys.get(i).setHongKey(false);
        }
        for (int k = 0; k < mappingKeys.size(); k++) {
            for (int h = 0; h < tmpList.size(); h++) {
                if (mappingKeys.get(k).getOrgId() == tmpList.get(h).getOrgId()) {
                    if (tmpList.get(h).getTurboProperty() == 0) {

                    } else {
                        mappingKeys.get(k).setTurbo(true);
                    }
                }

            }
        }
        for (int k = 0; k < mappingKeys.size(); k++) {
            for (int h = 0; h < macroKeys.size(); h++) {
                if (mappingKeys.get(k).getOrgId() == macroKeys.get(h).getOrgId()) {
                    mappingKeys.get(k).setHongKey(true);
                }

            }
        }
    }

    /**
     * Linear scan that returns the last turboKeys entry whose orgId equals id, or null when none
     * matches. turboKeys must already have been set by setMappingData.
     */
    public TurboKeys findTurboKey(int id) {
        TurboKeys result = null;
        for (int i = 0; i < turboKeys.size(); i++) {
            if (id == turboKeys.get(i).getOrgId()) {
                result = turboKeys.get(i);
            }
        }
        return result;
    }

    //主按钮（左边）
    public List<MappingKeys> getPrimaryKeys() {
        List<MappingKeys> list = new ArrayList<>();
        // The result follows this fixed orgId order, not the order of mappingKeys. Each id takes
        // the first matching key, and ids with no key are skipped, so the list can hold fewer than
        // seven items. With keys for ids 8, 4 and 6 only, the result is [8, 4, 6].
        int[] items = {8, 10, 12, 4, 7, 5, 6};
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < mappingKeys.size(); j++) {
                MappingKeys mappingKey = mappingKeys.get(j);
                if (mappingKey.getOrgId() == items[i]) {
                    list.add(mappingKey);
                    break;
                }
            }
        }
        return list;
    }

    //主按钮（左边/下）
    public List<MappingKeys> getGridKeys() {
        List<MappingKeys> gridKeys = new ArrayList<>();
        // Ids 18 to 21, in this order, give at most four items, which is the count the item width
        // calculation in setMappingData divides by.
        int[] items = {18, 19, 20, 21};
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < mappingKeys.size(); j++) {
                MappingKeys mappingKey = mappingKeys.get(j);
                if (mappingKey.getOrgId() == items[i]) {
                    gridKeys.add(mappingKey);
                    break;
                }
            }
        }
        return gridKeys;
    }

    //主按钮（右边）
    public List<MappingKeys> getSecondaryKeys() {
        List<MappingKeys> list = new ArrayList<>();
        // Same lookup as getPrimaryKeys with the right-side order; for example, mappingKeys
        // holding ids 0 and 13 yields [13, 0].
        int[] items = {9, 11, 13, 2, 3, 1, 0};
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < mappingKeys.size(); j++) {
                MappingKeys mappingKey = mappingKeys.get(j);
                if (mappingKey.getOrgId() == items[i]) {
                    list.add(mappingKey);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * The lists are stored before the adapter check, so data handed in before onCreateView is
     * kept. The screen itself is refreshed only when the adapters already exist.
     */
    public void setMappingData(Joystick dataPro, ArrayList<MappingKeys> mappingKeys, ArrayList<TurboKeys> turboKeys, ArrayList<MacroKeys> macroKeys) {
        tapCount = 0;
        this.mappingKeys = mappingKeys;
        this.turboKeys = turboKeys;
        this.macroKeys = macroKeys;

        if (primaryKeyAdapter == null) {
            return;
        }
        markKeyFlags(mappingKeys, turboKeys, macroKeys);
        primaryKeyAdapter.setNewInstance(getPrimaryKeys());
        secondaryKeyAdapter.setNewInstance(getSecondaryKeys());
        gridAdapter.setNewInstance(getGridKeys());
        // Clearing the selection in all three lists means the choose-key button finds no key until
        // the user picks one again.
        primaryKeyAdapter.selectPosition(-1);
        secondaryKeyAdapter.selectPosition(-1);
        gridAdapter.selectPosition(-1);
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        handleView.resetKeyImages();//重置按钮图片
        //摇杆
        handleView.setLeftStick(128, 128);
        handleView.setRightStick(128, 128);
        gridKeyList.post(new Runnable() {
            @Override
            public void run() {
                // Posted twice so the grid's width is read after layout has settled and
                // secondaryKeyAdapter.itemHeight has been filled in.
                gridKeyList.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = gridKeyList.getWidth();
                        gridAdapter.itemHeight = secondaryKeyAdapter.itemHeight;
                        // Four items share the width with three 16 dp gaps between them. For
                        // example, a 1000 px grid at 2 px per dp gives (1000 - 3 * 32) / 4 = 226
                        // px per item. Item height is copied from the right list so the grid cells
                        // match its rows.
                        gridAdapter.itemWidth = (width - MacroKeyUtils.dpToPx(gridAdapter.getContext(), 16) * 3) / 4;
                        gridAdapter.notifyDataSetChanged();
                        // The spacing decoration is added only once, so repeated setMappingData
                        // calls do not stack extra gaps. It keeps the width and item width from
                        // the moment it was added.
                        if (gridKeyList.getItemDecorationCount() == 0) {
                            gridKeyList.addItemDecoration(new SpaceItemDecoration(getGridKeys().size(), gridKeyList.getWidth(), gridAdapter.itemWidth));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the whole turbo table from turboKeys, two bytes per key indexed by orgId. It stores
     * the table on the device object, then sends the stored table. A connection state of 0 only
     * shows a not-connected message and sends nothing.
     */
    public void sendTurboData() {
        //若无连接-退出
        if (MyApplication.bleDevice.getConnectionState() == 0) {
            ToastUtils.show(getString(R.string.msg_not_connect));
            return;
        }
        BleDevice bleDevice = MyApplication.bleDevice;
        ArrayList<TurboKeys> turboKeysList = turboKeys;
        byte[] dataSend;
        // Map version 1 uses a 44-byte table and any other version a 46-byte one. orgIds must
        // therefore stay below 22 or 23; a larger id throws ArrayIndexOutOfBoundsException.
        if (bleDevice.getMapVersion() == 1) {
            dataSend = new byte[44];
        } else {
            dataSend = new byte[46];
        }
        for (int i = 0; i < turboKeysList.size(); i++) {
            // Byte 2 * orgId holds the turbo property and the next byte the burst cycle. For
            // example, orgId 5 with property 1 and cycle 4 writes 1 at index 10 and 4 at index 11.
            // Keys without a turbo entry keep 0 in both bytes, and the (byte) casts keep only the
            // low 8 bits.
            dataSend[2 * turboKeysList.get(i).getOrgId()] = (byte) turboKeysList.get(i).getTurboProperty();
            dataSend[2 * turboKeysList.get(i).getOrgId() + 1] = (byte) turboKeysList.get(i).getTurboBurstCycle();
        }
        bleDevice.setKeyTurboDataPro(dataSend);
        // The table sent is the one read back from bleDevice, not the local array.
        CommandSender.sendTurboTable(MyApplication.bleDevice.getKeyTurboDataPro());
    }

    /**
     * Sets the pressed state on every grid item whose orgId equals key, then redraws the whole
     * grid. A key that is not in the grid only triggers the redraw.
     */
    public void setGridKeyPressed(int key, boolean state) {
        for (int i = 0; i < gridAdapter.getData().size(); i++) {
            if (key == gridAdapter.getData().get(i).getOrgId()) {
                gridAdapter.getData().get(i).setPre(state);
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    public final void setTurboMode(int modeTurbo) {
        // The macro table is decoded from the device's stored macro data on each call, so the
        // check sees the current bindings.
        ArrayList<MacroKeys> macroFinal = KeyIconResources.decodeMacroKeys(requireContext(), MyApplication.bleDevice.getKeyMacroDataPro());
        boolean bMacro = mTurboKeys != null && MacroKeyUtils.containsOrgId(mTurboKeys.getOrgId(), macroFinal);
        // Turning turbo on (mode 1 or 2) is refused for a key bound to a macro. Mode 0 always
        // passes, so turbo can still be switched off on such a key.
        if (modeTurbo != 0 && bMacro) {
            ToastUtils.show(requireContext().getString(R.string.msg_cannot_set_turbo_to_hong));//当前按键已绑定宏，不能设置连发
            return;
        }
        //本地更新UI，同时发送蓝牙指令到手柄
        if (mTurboKeys != null) {
            mTurboKeys.setTurboProperty(modeTurbo);
            updateTurboUi(mTurboKeys);
            // A burst cycle of 0 is sent as 4, the cycle decodeTurboKeys reads for 0.
            if (mTurboKeys.getTurboBurstCycle() == 0) {
                mTurboKeys.setTurboBurstCycle(4);
            }
            sendTurboData();
        }
        for (int i = 0; i < turboKeys.size(); i++) {
            turboKeys.get(i).toString();
        }
        // Flags and all three lists are rebuilt even when mTurboKeys is null, so the turbo markers
        // follow the current turboKeys entries.
        markKeyFlags(mappingKeys, turboKeys, macroKeys);
        primaryKeyAdapter.setNewInstance(getPrimaryKeys());
        secondaryKeyAdapter.setNewInstance(getSecondaryKeys());
        gridAdapter.setNewInstance(getGridKeys());
    }

    /**
     * Shows the given turbo entry: the key's name as text for extra keys or its icon otherwise,
     * one highlighted mode button, and the speed bar position. A null entry only shows a failure
     * message.
     */
    public void updateTurboUi(TurboKeys mTurboKeys) {
        /*
         *               ---------键位选择框----------
         *               ---------速度选择框----------
         *    -关-----   -模式1-----      -模式2------  连发状态
         * */

        if (mTurboKeys == null) {
            ToastUtils.show(R.string.fail_get_turbo);
            return;
        }
        boolean isExtraKey = KeyIconResources.isExtraKey(mTurboKeys.getOrgId());
        // INVISIBLE rather than GONE keeps both the text slot and the image slot in the layout
        // when one of them is hidden.
        if (isExtraKey) {
            keyNameText.setVisibility(View.VISIBLE);
            keyImage.setVisibility(View.INVISIBLE);
            keyNameText.setText(mTurboKeys.getName());
        } else {
            keyNameText.setVisibility(View.INVISIBLE);
            keyImage.setVisibility(View.VISIBLE);
            keyImage.setImageDrawable(mTurboKeys.getOrgDrawable());
        }
        // Only properties 0, 1 and 2 change the button backgrounds; any other value leaves the
        // previous highlight in place.
        if (mTurboKeys.getTurboProperty() == 0) {
            turboOffView.setBackground(getResources().getDrawable(R.mipmap.bg_ff9b58, null));
            turboMode1View.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
            turboMode2View.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
        } else if (mTurboKeys.getTurboProperty() == 1) {
            turboOffView.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
            turboMode1View.setBackground(getResources().getDrawable(R.mipmap.bg_ff9b58, null));
            turboMode2View.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
        } else if (mTurboKeys.getTurboProperty() == 2) {
            turboOffView.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
            turboMode1View.setBackground(getResources().getDrawable(R.color.control_box_bg, null));
            turboMode2View.setBackground(getResources().getDrawable(R.mipmap.bg_ff9b58, null));
        }
        //seekBar
        int curSeekBar = 1;
        // Shorter burst cycles map to a higher speed step: cycles 0 to 2 give 7, 3 gives 6, and so
        // on down to 7 and 8, which give 2. A negative cycle gives 7 and anything above 8 gives 1.
        // For example, cycle 4 sets the bar to 5 and the text to the speed label followed by 5.
        switch (mTurboKeys.getTurboBurstCycle()) {
            case 0:
                curSeekBar = 7;
                break;
            case 1:
                curSeekBar = 7;
                break;
            case 2:
                curSeekBar = 7;
                break;
            case 3:
                curSeekBar = 6;
                break;
            case 4:
                curSeekBar = 5;
                break;
            case 5:
                curSeekBar = 4;
                break;
            case 6:
                curSeekBar = 3;
                break;
            case 7:
                curSeekBar = 2;
                break;
            case 8:
                curSeekBar = 2;
                break;
            default:
                curSeekBar = mTurboKeys.getTurboBurstCycle() < 0 ? 7 : 1;
                break;
        }
        speedSeekBar.setProgress(curSeekBar);
        speedText.setText(getString(R.string.set_speed) + curSeekBar);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // R ids are not constants in this build, so the ids are compared one by one.
        if (id == R.id.turbo_off_text) {
                // Each turbo button passes its mode number to setTurboMode: 0 for off, and 1 and 2
                // for the two modes.
                setTurboMode(0);
        } else if (id == R.id.turbo_mode_1) {
                setTurboMode(1);
        } else if (id == R.id.turbo_mode_2) {
                setTurboMode(2);
        } else if (id == R.id.choose_key_button) {
                //遍历所有列表（primaryKeyAdapter，secondaryKeyAdapter，gridAdapter）找到当前选择项
                MappingKeys mappingKey = null;
                // The selected key comes from the first list that has a selection, checked left,
                // then right, then grid. With nothing selected, the button does nothing.
                if (primaryKeyAdapter.findSelectedPosition() != -1) {
                    mappingKey = primaryKeyAdapter.getData().get(primaryKeyAdapter.findSelectedPosition());
                } else if (secondaryKeyAdapter.findSelectedPosition() != -1) {
                    mappingKey = secondaryKeyAdapter.getData().get(secondaryKeyAdapter.findSelectedPosition());
                } else if (gridAdapter.findSelectedPosition() != -1) {
                    mappingKey = gridAdapter.getData().get(gridAdapter.findSelectedPosition());
                }
                if (mappingKey != null) {
                    ArrayList<MacroKeys> macroFinal = KeyIconResources.decodeMacroKeys(requireContext(), MyApplication.bleDevice.getKeyMacroDataPro());
                    boolean bMacro = MacroKeyUtils.containsOrgId(mappingKey.getOrgId(), macroFinal);
                    // A key bound to a macro cannot be remapped, so the dialog is not opened for
                    // it.
                    if (bMacro) {
                        ToastUtils.show(requireContext().getString(R.string.msg_cannot_set_mapping_to_hong));//当前按键已绑定宏，不能改键
                        return;
                    }
                    // One dialog is reused across clicks. Only its callback is replaced, so the
                    // chosen key is applied to the key selected at this click.
                    if (keySelectDialog == null) {
                        keySelectDialog = new KeySelectDialog(requireContext());//创建对话框对象
                    }
                    //设置按键选择回调
                    keySelectDialog.callback = new MappingKeyBinder(this, mappingKey);
                    //点击显示对话框
                    keySelectDialog.show();
                    //改左侧按键图标
                    Drawable orgDrawable = KeyIconResources.getKeyDrawable(requireContext().getApplicationContext(), mappingKey.getOrgId());
                    if (keySelectDialog.leftImage != null) {
                        keySelectDialog.leftImage.setImageDrawable(orgDrawable);
                    }
                    //更新默认选项（遍历，按ID加载图标）
                    ArrayList<Keys> all = new ArrayList<>();
                    // Candidates are orgIds 0 to 21 that KeyFilter enables, each built with its
                    // own icon and name. The key's current mapping id is then marked as selected.
                    for (int i = 0; i < 22; i++) {
                        if (!KeyFilter.isKeyEnabled(i)) continue;
                        Keys candidate = new Keys();
                        candidate.setOrgId(i);
                        candidate.setOrgDrawable(KeyIconResources.getKeyDrawable(requireContext(), i));
                        candidate.setName(KeyIconResources.getKeyName(i));
                        all.add(candidate);
                    }
                    keySelectDialog.adapter.setNewInstance(all);
                    KeySelAdapter selAdapter = keySelectDialog.adapter;
                    if (selAdapter != null) {
                        selAdapter.setSelectedMappingId(mappingKey.getMappingId());
                    }
                }
        }
    }
}
