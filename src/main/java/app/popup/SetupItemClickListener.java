/*
 * Dispatches taps in the settings list by the clicked item's flag string. Device actions check the
 * Bluetooth connection state and the stored firmware info, then either start the upgrade flow,
 * open a reset confirmation or show a toast. The about entry rebuilds and shows the activity's
 * advanced menu popup, and sleep shows the sleep-time popup; both popups are created lazily and
 * kept on the activity. Flags not listed are ignored.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.ActivityCallbackHolder;
import app.listeners.NoOpActivityCallback;
import app.listeners.PopupCallback;
import app.setup.SetupAdapter;

import toast.ToastUtils;

/**
 * 设置项点击事件
 */
public class SetupItemClickListener implements AdapterView.OnItemClickListener {
    public final SetupItemPopup popup;

    public SetupItemClickListener(SetupItemPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes popup.items directly, so the list must match what the adapter
        // shows. A null flag would throw in the switch.
        String flag = popup.items.get(position).getFlag();
        PopupCallback callback = (PopupCallback) popup.callback;
        // Fails fast with a NullPointerException when no callback was set, before any branch runs.
        Objects.requireNonNull(callback);
        switch (flag) {
            case "firmware_upgrade": {
                // The upgrade only starts when the state is 1 and firmware info is present. State
                // 1 without info gives one toast. Every other case, whatever the project name,
                // gives the same other toast, because the last two branches are identical.
                if (MyApplication.bleDevice.getConnectionState() == 1 && MyApplication.fwInfo != null) {
                    MainActivity.checkLocationAndUpgrade(callback.activity, false);
                } else if (MyApplication.bleDevice.getConnectionState() == 1 && MyApplication.fwInfo == null) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131624156));
                } else if (MyApplication.bleDevice.getConnectionState() != 1
                        && TextUtils.isEmpty(MyApplication.bleDevice.getProjectName())) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                } else {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                }
                break;
            }
            case "device_info": {
                // Only the unconnected case does anything here; when the state is 1 this click has
                // no effect.
                if (MyApplication.bleDevice.getConnectionState() != 1) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                }
                break;
            }
            case "test_firmwareUpgrade": {
                // Same checks as firmware_upgrade but using testFwInfo, and it passes true to
                // start the test upgrade.
                if (MyApplication.bleDevice.getConnectionState() == 1 && MyApplication.testFwInfo != null) {
                    MainActivity.checkLocationAndUpgrade(callback.activity, true);
                } else if (MyApplication.bleDevice.getConnectionState() != 1) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                } else {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131624156));
                }
                break;
            }
            case "reset_device": {
                // The reset confirmation dialog appears only when the state is 1.
                if (MyApplication.bleDevice.getConnectionState() != 1) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                } else {
                    MainActivity activity = callback.activity;
                    MainActivity.showResetDialog(activity, activity.getString(2131624165),
                            callback.activity.getString(2131624164));
                }
                break;
            }
            case "about": {
                MainActivity activity = callback.activity;
                // The popup is built once and kept on the activity; its item list is rebuilt on
                // every click.
                if (activity.advancedPopup == null) {
                    activity.advancedPopup = new MenuPopup(activity.context);
                }
                Context context = activity.context;
                // Five entries in a fixed order. Index 4 is the update check, which shows the app
                // version name taken from appInfo.
                ArrayList<SetupItems> list = new ArrayList<>();
                list.add(new SetupItems(context.getString(2131624158), "official_website",
                        "https://gamepad.example", false, context.getDrawable(2131558560), SetupItems.MY_GONE));
                list.add(new SetupItems(context.getString(2131623984), "customer_hotline", "000-00000000",
                        false, context.getDrawable(2131558560), SetupItems.MY_GONE));
                list.add(new SetupItems(context.getString(2131624162), "privacy_policy", "", false,
                        context.getDrawable(2131558560), SetupItems.MY_GONE));
                list.add(new SetupItems(context.getString(2131624202), "user_agreement", "", false,
                        context.getDrawable(2131558560), SetupItems.MY_GONE));
                list.add(new SetupItems(context.getString(2131623977), "checkUpdates",
                        MyApplication.appInfo.getVersionName(), false, context.getDrawable(2131558560), SetupItems.MY_GONE));
                activity.advancedItems = list;
                // Marks the update-check entry as new when an update is available, so the adapter
                // draws it that way.
                list.get(4).setNew(MyApplication.updateAvailable);
                MenuPopup aboutPopup = activity.advancedPopup;
                aboutPopup.items = activity.advancedItems;
                SetupAdapter adapter = aboutPopup.adapter;
                adapter.items = aboutPopup.items;
                adapter.notifyDataSetChanged();
                MenuPopup shownPopup = activity.advancedPopup;
                shownPopup.listener = new ActivityCallbackHolder(activity);
                // Disabling clipping lets the popup extend past the screen edges when it is
                // anchored at the bottom of flRoot.
                shownPopup.setClippingEnabled(false);
                activity.advancedPopup.setFocusable(false);
                activity.advancedPopup.showAtLocation(activity.flRoot, Gravity.BOTTOM, 0, 0);
                break;
            }
            case "sleep": {
                MainActivity activity = callback.activity;
                // Created once and kept on the activity. A fresh NoOpActivityCallback listener is
                // assigned on every showing.
                if (activity.configPopup == null) {
                    activity.configPopup = new SleepTimePopup(activity.context);
                }
                SleepTimePopup sleepPopup = activity.configPopup;
                sleepPopup.listener = new NoOpActivityCallback(activity);
                sleepPopup.setClippingEnabled(false);
                activity.configPopup.setFocusable(false);
                activity.configPopup.showAtLocation(activity.flRoot, Gravity.BOTTOM, 0, 0);
                break;
            }
            // Unknown flags fall through with no action.
            default:
                break;
        }
    }
}
