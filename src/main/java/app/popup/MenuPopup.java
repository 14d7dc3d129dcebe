/*
 * Shows the settings menu as a full-screen, focusable popup with a list over a background layout.
 * Row taps go to MenuItemClickListener, which looks rows up in items by position and reaches the
 * activity through listener. Taps on the background go to DismissOnClickListener, which closes the
 * activity's advanced popup. Both listeners read the popup's fields at tap time, so items and
 * listener may be filled after construction.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.setup.SetupAdapter;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.ArrayList;

/**
 * 菜单 弹出窗口 popup
 */
public class MenuPopup extends PopupWindow {
    public Context context;
    public ListView listView;
    public SetupAdapter adapter;
    public View contentView;
    public RelativeLayout backgroundLayout;

    public MenuListener listener;
    public ArrayList<SetupItems> items = new ArrayList<>();//列表数据

    public MenuPopup(Context context) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_top_menu, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        backgroundLayout = contentView.findViewById(R.id.pow_menu_bg);
        listView = contentView.findViewById(R.id.pow_menu_lv);

        adapter = new SetupAdapter(this.context);

        listView.setAdapter(adapter);

        // An empty View added as a footer puts one extra row after the adapter's items.
        listView.addFooterView(new View(this.context));
        listView.setOnItemClickListener(new MenuItemClickListener(this));

        // 设置关闭窗口监听器
        backgroundLayout.setOnClickListener(new DismissOnClickListener(this));
    }

    public interface MenuListener {
    }
}
