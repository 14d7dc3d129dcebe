/*
 * Shows a full-screen, focusable list of sleep-time choices: 5, 15, 30 and 60, plus a manual entry
 * with time 0. The entry whose time equals the device's current sleep time starts selected, and if
 * no entry matches, none is marked. Item taps go to SleepTimeItemClickListener and background taps
 * go to SleepTimeDismissListener, both given this popup.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.adapter.SleepTimeSelAdapter;
import com.qx.gamepadspace.entitys.SleepTimeBean;

import java.util.ArrayList;

public class SleepTimePopup extends PopupWindow {
    public Context context;
    public SleepTimeSelAdapter adapter;
    public View contentView;
    public RecyclerView recyclerView;
    public RelativeLayout backgroundLayout;

    public SleepTimeListener listener;

    public SleepTimePopup(Context context) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_sleep_sel, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        backgroundLayout = contentView.findViewById(R.id.pow_sleep_bg);
        recyclerView = contentView.findViewById(R.id.pow_sleep_rv);

        ArrayList<SleepTimeBean> list = new ArrayList<>();
        // Labels for the timed entries are the numbers themselves; only the manual entry's label
        // comes from a string resource.
        list.add(new SleepTimeBean("5", 5, false));
        list.add(new SleepTimeBean("15", 15, false));
        list.add(new SleepTimeBean("30", 30, false));
        list.add(new SleepTimeBean("60", 60, false));
        list.add(new SleepTimeBean(this.context.getString(R.string.manual), 0, false));

        // Read once at construction; the initial selection comes only from this value.
        int sleepTime = MyApplication.bleDevice.getSleepTime();

        // Compares each entry's time with the device value: 30 marks the third entry and 0 marks
        // the manual one, and an equal time on two entries would mark both.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTime() == sleepTime) {
                list.get(i).setSel(true);
            }
        }

        adapter = new SleepTimeSelAdapter(list);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this.context);
        ((LinearLayoutManager)manager ).setOrientation(LinearLayoutManager.VERTICAL);

        // 选项之间的分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this.context,DividerItemDecoration.VERTICAL);
        // Loaded with the context's theme, this drawable replaces the decoration's default
        // divider.
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.bg_dialog_divider,this.context.getTheme());
        decoration.setDrawable(drawable);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener( new SleepTimeItemClickListener(this));

        // 设置关闭窗口监听器
        backgroundLayout.setOnClickListener(new SleepTimeDismissListener(this));
    }

    public interface SleepTimeListener {

    }

}
