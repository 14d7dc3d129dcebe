/*
 * Reacts to item events in MacroKeyFragment's key list by selecting the item in keyAdapter,
 * storing its index in selectedKeyIndex and refreshing through MacroKeyFragment.updateUi.
 * onItemDelete does the same, then fills stepAdapter with that key's macro steps. It then opens a
 * KeySelDialog, titled with the real-key prompt, whose callback is tied to that position.
 */
package app.keymap.ui;

import android.widget.TextView;

import app.dialog.KeySelDialog;
import app.macro.KeyIconResources;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.HongKeyRvAdapter;
import com.qx.gamepadspace.entitys.Keys;

import java.util.ArrayList;

public class MacroKeyListener implements HongKeyRvAdapter.OnKeyClickListener{

    private final MacroKeyFragment owner;

    public MacroKeyListener(MacroKeyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelect(int position) {
        owner.keyAdapter.selectItem(position);
        owner.selectedKeyIndex = position;
        MacroKeyFragment.updateUi(owner);
    }

    @Override
    public void onItemDelete(int position) {
        owner.keyAdapter.selectItem(position);
        owner.selectedKeyIndex = position;
        MacroKeyFragment.updateUi(owner);
        // An entry with orgId 22 gets the shared emptyItems list, cleared first, with no step
        // selected. Any other entry shows its own step list with the first step selected.
        if (owner.macroKeys.get(position).getOrgId() == 22) {
            owner.emptyItems.clear();
            owner.stepAdapter.setStepList(owner.emptyItems);
            owner.stepAdapter.selectItem(-1);
        } else {
            owner.stepAdapter.setStepList(owner.macroKeys.get(position).getMacroKeysItemsList());
            owner.stepAdapter.selectItem(0);
        }
        //自定义选按键弹窗
        if (owner.keySelDialog == null) {
            owner.keySelDialog = new KeySelDialog(owner.requireContext());//创建对话框对象
        }
        //设置按键选择回调
        owner.keySelDialog.callback = new KeySelectCallback(owner, position);
        //点击显示对话框
        owner.keySelDialog.show();
        //设置键位选择框的标题
        String title = owner.getString(R.string.set_macro_real_tip);
        TextView titleView = owner.keySelDialog.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
        ArrayList<Keys> list = KeyIconResources.buildKeyList(owner.requireContext());
        owner.keySelDialog.adapter.setNewInstance(list);
        owner.keySelDialog.recyclerView.scrollToPosition(0);
    }
}
