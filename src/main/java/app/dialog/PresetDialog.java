/*
 * The constructor builds both list adapters before any view exists, so setSettings can load data
 * before the first show(). That first show() runs onCreate, which inflates the layout, attaches
 * each adapter to its RecyclerView, wires the row, tab, refresh and share listeners and selects
 * the official tab. Each listener is handed this dialog as its owner. rowMenu and rowMenuClosed
 * are public state for those listeners, and DismissFlagListener sets the flag back to true.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.macro.MacroKeyUtils;
import app.network.JsonUtils;
import app.popup.ActionPopup;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.PreSetOfficialListAdapter;
import com.qx.gamepadspace.adapter.PresetCustomizeListAdapter;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.utils.MMKVUtils;

import java.util.List;

/**
 * Preset dialog with two tabs: the official presets from the server and the presets saved on this
 * phone. Row buttons go to SettingItemClickListener (official) and KeySettingItemClickListener
 * (saved); the share button asks for a share code. listener must be a PresetPopupCallback.
 */
public class PresetDialog extends AlertDialog {
    public Context context;
    /**
     * Read once at construction, so a later rotation does not change the size that show() applies.
     */
    public int[] screenSize;

    public TextView officialTab, customTab, shareButton;
    public View officialContainer, customContainer;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView officialListView, customListView;

    /** Made in the constructor, so setSettings can fill them before the dialog is first shown. */
    public PreSetOfficialListAdapter officialAdapter;
    public PresetCustomizeListAdapter customAdapter;

    /** Row menu of the saved presets, created on first use. */
    public ActionPopup rowMenu;
    /** False while the row menu is open, so only one opens at a time. */
    public boolean rowMenuClosed = true;

    public interface PresetDialogListener {
    }

    public PresetDialogListener listener;

    public PresetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Mode 1 gives {long side, short side}.
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 1);
        // Both adapters start with no data; rows appear once a list is set on them.
        officialAdapter = new PreSetOfficialListAdapter(null);
        customAdapter = new PresetCustomizeListAdapter(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preset_list);

        // The notch flag is applied only when NotchUtils reports a notch on this context.
        if (NotchUtils.isNotchScreen(context)) {
            NotchUtils.applyNotchFlag(getWindow());
        }
        // Back and a tap outside both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View decorView = getWindow().getDecorView();
        // The bars stay hidden, and the LAYOUT_ flags keep the content from shifting when they
        // briefly appear.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        // All of these lookups depend on setContentView above; before the first show() every view
        // field is null.
        officialTab = findViewById(R.id.preset_official_tab);
        customTab = findViewById(R.id.preset_custom_tab);
        shareButton = findViewById(R.id.preset_share_button);
        officialContainer = findViewById(R.id.preset_official_container);
        customContainer = findViewById(R.id.preset_custom_container);
        refreshLayout = findViewById(R.id.preset_official_container);
        officialListView = findViewById(R.id.preset_official_list);
        customListView = findViewById(R.id.preset_custom_list);

        // Each list gets its own vertical LinearLayoutManager, since a RecyclerView lays out no
        // rows without one.
        officialListView.setLayoutManager(new LinearLayoutManager(context));
        officialListView.setAdapter(officialAdapter);
        // item_setting_btn applies the preset, item_setting_delete shows its description.
        officialAdapter.addChildClickViewIds(R.id.item_setting_btn, R.id.item_setting_delete);
        // The listener is given this dialog, so a row click can reach its adapters, rowMenu and
        // rowMenuClosed.
        officialAdapter.setOnItemChildClickListener(new SettingItemClickListener(this));

        customListView.setLayoutManager(new LinearLayoutManager(context));
        customListView.setAdapter(customAdapter);
        // item_setting_btn applies the preset, item_setting_more opens its row menu.
        customAdapter.addChildClickViewIds(R.id.item_setting_btn, R.id.item_setting_more);
        // This is the same pattern as the official list, but with a separate listener class for
        // the saved presets.
        customAdapter.setOnItemChildClickListener(new KeySettingItemClickListener(this));

        // Pull-to-refresh is attached only on the official side.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Each tab and button listener is built with this dialog as its owner.
        officialTab.setOnClickListener(new FirstTabClickListener(this));
        customTab.setOnClickListener(new SecondTabClickListener(this));
        shareButton.setOnClickListener(new ShowDialogClickListener(this));

        // Opens on the official tab.
        officialTab.callOnClick();
    }

    /**
     * Sizing comes after super.show(), once the window exists: 60% of the long side by 85% of the
     * short side, e.g. 1440 x 918 on a 2400 x 1080 screen.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setLayout(60 * screenSize[0] / 100, 85 * screenSize[1] / 100);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Shows the official presets and marks the one saved under USE_PRESET as in use.
     */
    public void setSettings(List<SettingBean> settings) {
        // The list is set before the selection, so the single notifyDataSetChanged below redraws
        // the rows with both in place.
        officialAdapter.setNewInstance(settings);
        // The in-use preset is read back from storage as JSON on every call, so a preset saved
        // elsewhere shows as selected the next time the settings are set.
        String usePreset = MMKVUtils.store.decodeString("USE_PRESET");
        officialAdapter.selectedPreset = JsonUtils.fromJson(usePreset, PresetUseBean.class);
        // A full refresh is needed because selectedPreset is a plain field, and the adapter is not
        // told when it changes.
        officialAdapter.notifyDataSetChanged();
    }
}
