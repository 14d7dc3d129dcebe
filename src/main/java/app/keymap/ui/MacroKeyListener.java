package app.keymap.ui;

import android.widget.TextView;

import app.dialog.KeySelDialog;
import app.macro.KeyIconResources;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.HongKeyRvAdapter;
import com.qx.gamepadspace.entitys.Keys;

import java.util.ArrayList;

/**
 * Key list callbacks for the macro screen. Both handlers select the item first so the UI and step
 * list match the position.
 */
public class MacroKeyListener implements HongKeyRvAdapter.OnKeyClickListener{

    private final MacroKeyFragment f;

    public MacroKeyListener(MacroKeyFragment tmpF) {
        f = tmpF;
    }

    @Override
    public void onItemSelect(int position) {
        f.keyAdapter.selectItem(position);
        f.currentStep = position;
        MacroKeyFragment.updateUi(f);
    }

    @Override
    public void onItemDelete(int position) {
        f.keyAdapter.selectItem(position);
        f.currentStep = position;
        MacroKeyFragment.updateUi(f);
        // An orgId of 22 shows an empty step list with no selection. Any other key shows its macro
        // steps with the first one selected.
        if (f.macroKeys.get(position).getOrgId() == 22) {
            f.emptyItems.clear();
            f.stepAdapter.setStepList(f.emptyItems);
            f.stepAdapter.selectItem(-1);
        } else {
            f.stepAdapter.setStepList(f.macroKeys.get(position).getMacroKeysItemsList());
            f.stepAdapter.selectItem(0);
        }
        //自定义选按键弹窗
        if (f.keyMapHelper == null) {
            f.keyMapHelper = new KeySelDialog(f.requireContext());//创建对话框对象
        }
        //设置按键选择回调
        f.keyMapHelper.callback = new KeySelectCallback(f, position);
        //点击显示对话框
        f.keyMapHelper.show();
        //设置键位选择框的标题
        String tmp = f.getString(R.string.set_macro_real_tip);
        TextView titleView = f.keyMapHelper.titleView;
        if (titleView != null) {
            titleView.setText(tmp);
        }
        ArrayList<Keys> list = KeyIconResources.buildKeyList(f.requireContext());
        f.keyMapHelper.adapter.setNewInstance(list);
        f.keyMapHelper.recyclerView.scrollToPosition(0);
    }
}
