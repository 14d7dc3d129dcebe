package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.AboutPopupCallback;
import app.listeners.PopupCallback;
import app.listeners.SleepPopupCallback;
import app.macro.ProtocolConstants;
import app.setup.SetupAdapter;
import app.utils.ToastUtils;

/**
 * 设置项点击事件
 */
public class SetupItemClickListener implements AdapterView.OnItemClickListener {
    public final SetupMenuPopup popup;

    public SetupItemClickListener(SetupMenuPopup popup) {
        this.popup = popup;
    }

    /**
     * Dispatches on the tapped item's flag. Throws if the callback is null or not a PopupCallback,
     * or if the flag is null. Unknown flags do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String flag = popup.items.get(position).getFlag();
        PopupCallback callback = (PopupCallback) popup.callback;
        Objects.requireNonNull(callback);
        int tag = ProtocolConstants.defaultValue;
        switch (flag) {
            case "firmware_upgrade": {
                // The normal upgrade starts only when the connection state is 1 and firmware info
                // is loaded. In state 1 without info, a different message is shown. In any other
                // state the same message appears, whether or not a project name is known.
                if (MyApplication.deviceInfo.getConnectionState() == 1 && MyApplication.firmwareInfo != null) {
                    MainActivity.startFirmwareUpgrade(callback.activity, false);
                } else if (MyApplication.deviceInfo.getConnectionState() == 1 && MyApplication.firmwareInfo == null) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131624156));
                } else if (MyApplication.deviceInfo.getConnectionState() != 1
                        && TextUtils.isEmpty(MyApplication.deviceInfo.getProjectName())) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                } else {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                }
                break;
            }
            case "device_info": {
                // Only acts outside state 1; in state 1 this item does nothing here.
                if (MyApplication.deviceInfo.getConnectionState() != 1) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                }
                break;
            }
            case "test_firmwareUpgrade": {
                // Same checks using the test firmware info; passing true starts the test upgrade.
                if (MyApplication.deviceInfo.getConnectionState() == 1 && MyApplication.testFirmwareInfo != null) {
                    MainActivity.startFirmwareUpgrade(callback.activity, true);
                } else if (MyApplication.deviceInfo.getConnectionState() != 1) {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131623985));
                } else {
                    MainActivity activity = callback.activity;
                    ToastUtils.show(activity.getString(2131624156));
                }
                break;
            }
            case "reset_device": {
                // The reset confirmation is offered only in state 1.
                if (MyApplication.deviceInfo.getConnectionState() != 1) {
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
                // The popup is created once and reused, but its item list is rebuilt on every open
                // so the version name and the new-version marker are current.
                MainActivity activity = callback.activity;
                if (activity.aboutPopup == null) {
                    activity.aboutPopup = new AboutPopup(activity.context);
                }
                Context context = activity.context;
                ArrayList<SetupItems> list = new ArrayList<>();
                list.add(new SetupItems(context.getString(2131624158), "official_website",
                        "https://gamepad.example", false, context.getDrawable(2131558560), 1));
                list.add(new SetupItems(context.getString(2131623984), "customer_hotline", "000-00000000",
                        false, context.getDrawable(2131558560), 1));
                list.add(new SetupItems(context.getString(2131624162), "privacy_policy", "", false,
                        context.getDrawable(2131558560), 1));
                list.add(new SetupItems(context.getString(2131624202), "user_agreement", "", false,
                        context.getDrawable(2131558560), 1));
                list.add(new SetupItems(context.getString(2131623977), "checkUpdates",
                        MyApplication.versionInfo.getVersionName(), false, context.getDrawable(2131558560), 1));
                activity.aboutItems = list;
                // Index 4 is the checkUpdates entry added last above; the list order must keep it
                // there.
                list.get(4).setNew(MyApplication.hasNewVersion);
                AboutPopup aboutPopup = activity.aboutPopup;
                aboutPopup.items = activity.aboutItems;
                SetupAdapter adapter = aboutPopup.adapter;
                // The popup and its adapter hold the same list, and the adapter then redraws.
                adapter.items = aboutPopup.items;
                adapter.notifyDataSetChanged();
                AboutPopup shownPopup = activity.aboutPopup;
                shownPopup.callback = new AboutPopupCallback(activity);
                shownPopup.setClippingEnabled(false);
                activity.aboutPopup.setFocusable(false);
                // Anchored at the activity's root view with zero offsets, with clipping off.
                activity.aboutPopup.showAtLocation(activity.rootView, 80, 0, 0);
                break;
            }
            case "sleep": {
                MainActivity activity = callback.activity;
                // Same reuse as above: created once, with its callback replaced on every open.
                if (activity.sleepPopup == null) {
                    activity.sleepPopup = new SleepPopup(activity.context);
                }
                SleepPopup sleepPopup = activity.sleepPopup;
                sleepPopup.callback = new SleepPopupCallback(activity);
                sleepPopup.setClippingEnabled(false);
                activity.sleepPopup.setFocusable(false);
                activity.sleepPopup.showAtLocation(activity.rootView, 80, 0, 0);
                break;
            }
            default:
                break;
        }
    }
}
