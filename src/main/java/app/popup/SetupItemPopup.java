/*
 * Full-screen popup holding a list of setup entries. It inflates popup_setup_items, binds a
 * SetupAdapter to the ListView, sends row taps to SetupItemClickListener, and closes when the
 * background layout or the close button is tapped. The public callback and items fields are state
 * that the owner sets and the listeners read back from this popup.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.setup.SetupAdapter;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.ArrayList;

/**
 * 设置菜单 弹出窗口 popup
 */
public class SetupItemPopup extends PopupWindow {
    public Context context;
    public ListView listView;
    public SetupAdapter adapter;
    public View contentView;
    public RelativeLayout backgroundLayout;
    public ImageView closeButton;

    /**
     * Not set in the constructor, so it stays null until the owner assigns it.
     */
    public SetupListener callback;
    public ArrayList<SetupItems> items = new ArrayList<>();//列表数据

    public SetupItemPopup(Context context) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_setup_items, null);
        setContentView(contentView);

        // Fills the screen so the background layout behind the list catches the taps that close
        // it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The transparent background keeps the full-screen window see-through, so only the
        // layout's own views draw over the screen behind it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Focusable lets the popup take key events such as back, which dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        backgroundLayout = contentView.findViewById(R.id.setup_items_bg);
        closeButton = contentView.findViewById(R.id.setup_items_close);
        listView = contentView.findViewById(R.id.setup_items_lv);

        // SetupItemClickListener reads entries from items by position, so items must stay in the
        // same order as the adapter's rows.
        adapter = new SetupAdapter(this.context);

        // The adapter keeps its own list, separate from this popup's items, so no rows show until
        // the owner fills the adapter and notifies it.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SetupItemClickListener(this));

        // 设置关闭窗口监听器
        backgroundLayout.setOnClickListener(new ClosePopupClickListener(this));
        closeButton.setOnClickListener(new ClosePopupClickListener(this));
    }

    /**
     * Declares no methods. The click listeners cast it to app.listeners.PopupCallback.
     */
    public interface SetupListener {
    }
}
