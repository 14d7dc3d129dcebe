/*
 * Popup holding a vertical list of seven on/off rows for joystick options, plus a reset view below
 * them. Row taps go to JoyMenuItemClickListener and reset taps go to ResetJoystickClickListener.
 * Both listeners cast callback to a PopupCallback to reach the host fragment, so callback must be
 * set before the popup is used. syncWithJoystick pushes a Joystick's flags into the rows and
 * shades the reset view grey when any flag is on.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.JoyMenuRvAdapter;
import com.qx.gamepadspace.entitys.JoyMenuItemBean;
import com.qx.gamepadspace.entitys.Joystick;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇杆操作弹窗
 */
public class JoystickMenuPopup extends PopupWindow {

    public Context context;
    public View contentView;
    public RecyclerView recyclerView;
    public JoyMenuRvAdapter adapter;
    /**
     * Starts null and is assigned by the code that shows the popup. The listeners cast it without
     * checking, so any other type fails on the first click.
     */
    public JoystickCallback callback;
    public TextView resetView;
    
    public interface JoystickCallback {
    }

    /**
     * menuWidth is used directly as the popup width in pixels; the height wraps the list.
     */
    public JoystickMenuPopup(Context context, int menuWidth) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(2131427411, null);
        setContentView(contentView);
        setWidth(menuWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        recyclerView = contentView.findViewById(2131231157);
        resetView = contentView.findViewById(2131231158);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The decoration's constructor loads the theme's list divider first. That divider is
        // replaced just below with the app's own shape drawable.
        SimpleDividerDecoration simpleDividerDecoration = new SimpleDividerDecoration(this.context, LinearLayoutManager.VERTICAL);

        Drawable dividerDrawable = this.context.getResources().getDrawable(R.drawable.shape_item_divider, this.context.getTheme());
        if (dividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        // Assigning the field directly bypasses the constructor's theme lookup. Item offsets and
        // drawing both use this drawable's intrinsic height.
        simpleDividerDecoration.divider = dividerDrawable;
        recyclerView.addItemDecoration(simpleDividerDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // Every row starts off. The order of these seven entries is the index order that the
        // listener and syncWithJoystick map onto joystick flags.
        List<JoyMenuItemBean> joyMenuItems = new ArrayList<JoyMenuItemBean>();
        String item1 = context.getString(2131624082);
        joyMenuItems.add(new JoyMenuItemBean(item1, false));
        String item2 = context.getString(2131624083);
        joyMenuItems.add(new JoyMenuItemBean(item2, false));
        String item3 = context.getString(2131624081);
        joyMenuItems.add(new JoyMenuItemBean(item3, false));
        String item4 = context.getString(2131624084);
        joyMenuItems.add(new JoyMenuItemBean(item4, false));
        String item5 = context.getString(2131624085);
        joyMenuItems.add(new JoyMenuItemBean(item5, false));
        String item6 = context.getString(2131624086);
        joyMenuItems.add(new JoyMenuItemBean(item6, false));
        String item7 = context.getString(2131624087);
        joyMenuItems.add(new JoyMenuItemBean(item7, false));
        adapter = new JoyMenuRvAdapter(joyMenuItems);
        recyclerView.setAdapter(adapter);
        // Each listener keeps a reference to this popup so it can reach the adapter, the callback
        // and the reset view.
        adapter.setOnItemClickListener(new JoyMenuItemClickListener(this));
        resetView.setOnClickListener(new ResetJoystickClickListener(this));
    }

    /**
     * Requires at least seven rows in the adapter; fewer would throw on the indexed get calls.
     */
    public void syncWithJoystick(Joystick joystick) {
        if (adapter == null) return; // 保险起见，防空指针
        adapter.getData().get(0).setOpen(joystick.isExchangeJoystick());
        adapter.getData().get(1).setOpen(joystick.isLeftJoystickToArrowKeys());
        adapter.getData().get(2).setOpen(joystick.isArrowKeysToLeftJoystick());
        adapter.getData().get(3).setOpen(joystick.isLeftJoystickXReverse());
        adapter.getData().get(4).setOpen(joystick.isLeftJoystickYReverse());
        adapter.getData().get(5).setOpen(joystick.isRightJoystickXReverse());
        adapter.getData().get(6).setOpen(joystick.isRightJoystickYReverse());
        adapter.notifyDataSetChanged();

        // Stops at the first open row. For example, if only the right Y reverse (index 6) is on,
        // the loop reaches index 6 and the view turns grey 0xFFCCCCCC; with every flag off it
        // turns white.
        boolean anyOpen = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isOpen()) {
                anyOpen = true;
                break;
            }
        }
        if (anyOpen) {
            resetView.setBackgroundColor(0xFFCCCCCC);
        } else {
            resetView.setBackgroundColor(Color.WHITE);
        }
    }
}
