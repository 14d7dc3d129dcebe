/*
 * Routes a tap on a settings menu row by the row's flag. Three flags open WebActivity with a
 * different config key, and one asks the owning activity to check for an app update. Rows are
 * looked up in the popup's items list by position, so items must match the rows shown. The
 * activity is reached by casting the popup's listener.
 */
package app.popup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.ActivityCallbackHolder;

import com.qx.gamepadspace.activity.WebActivity;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.Objects;

/**
 * 点击菜单项的监听器
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuPopup popup;

    public MenuItemClickListener(MenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuPopup.MenuListener listener = this.popup.listener;
        SetupItems itemBean = popup.items.get(position);
        ActivityCallbackHolder activityCallbackHolder = (ActivityCallbackHolder) listener;
        // A missing listener or flag throws NullPointerException here instead of being skipped.
        Objects.requireNonNull(activityCallbackHolder);
        Intent intent;
        String tag = itemBean.getFlag();

        Objects.requireNonNull(tag);
        // Flags not listed match no case, so the tap does nothing.
        switch (tag) {
            case "user_agreement":
                intent = new Intent( activityCallbackHolder.activity,WebActivity.class);
                // Only the extra's value differs between the three web cases.
                intent.putExtra("web_view_config_key", "config_yhfw");
                activityCallbackHolder.activity.startActivity(intent);
                break;
            case "privacy_policy":
                intent = new Intent( activityCallbackHolder.activity,WebActivity.class);
                intent.putExtra("web_view_config_key", "config_yszc");
                activityCallbackHolder.activity.startActivity(intent);
                break;
            case "official_website":
                intent = new Intent( activityCallbackHolder.activity,WebActivity.class);
                intent.putExtra("web_view_config_key", "config_official_website");
                activityCallbackHolder.activity.startActivity(intent);
                break;
            case "checkUpdates":
                // 检查应用更新
                activityCallbackHolder.activity.checkAppVersion(true);
                break;
        }

    }
}
