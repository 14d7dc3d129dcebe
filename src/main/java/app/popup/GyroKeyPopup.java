/*
 * Shows a two-column grid of keys the gyro can be bound to, built once in the constructor from a
 * fixed list of key ids filtered by KeyFilter. A tap on a grid item goes to
 * KeySelectItemClickListener, which reads the item back from the adapter. That listener also uses
 * the listener field as its handle to the owning fragment, so listener must be set before the grid
 * is tapped. The popup does not take focus but accepts touches, including taps outside it.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.macro.KeyFilter;
import app.macro.KeyIconResources;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.GyroKeySelAdapter;
import com.qx.gamepadspace.entitys.Keys;

import java.util.ArrayList;
import java.util.List;

public class GyroKeyPopup extends PopupWindow {
    public Context context;
    public GyroKeySelAdapter adapter;
    public View contentView;
    public RecyclerView recyclerView;

    public KeyPickListener listener;

    public GyroKeyPopup(Context context,int menuWidth) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_gyro_key_sel, null);
        setContentView(contentView);

        // The width comes from the caller, and the height wraps the grid.
        setWidth(menuWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);

        recyclerView = contentView.findViewById(R.id.pow_key_sel_rv);

        // 设置为网格布局，并设置每行显示两个item（列数为2）
        RecyclerView.LayoutManager manager = new GridLayoutManager(this.context, 2);
        recyclerView.setLayoutManager(manager);

        // The order of insertion below is the grid order, filled left to right with two per row;
        // ids that are not enabled leave no gap.
        ArrayList<Keys> list = new ArrayList<>();

        addKeyIfEnabled(list, 8);
        addKeyIfEnabled(list, 10);
        addKeyIfEnabled(list, 9);
        addKeyIfEnabled(list, 11);
        addKeyIfEnabled(list, 18);
        addKeyIfEnabled(list, 19);
        addKeyIfEnabled(list, 20);
        addKeyIfEnabled(list, 21);

        adapter = new GyroKeySelAdapter(list);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener( new KeySelectItemClickListener(this));

        contentView.measure(0, 0);
        contentView.getMeasuredHeight();
    }

    /**
     * Adds the key for keyId only when KeyFilter.isKeyEnabled allows it, building the entry with
     * KeyIconResources.createKey.
     */
    public void addKeyIfEnabled(List<Keys> list, int keyId) {
        if (KeyFilter.isKeyEnabled(keyId)) {
            list.add(KeyIconResources.createKey(context, keyId));
        }
    }

    public interface KeyPickListener {

    }
}
