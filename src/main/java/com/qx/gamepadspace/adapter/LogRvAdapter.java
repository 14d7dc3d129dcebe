/*
 * Shows each log string unchanged in the log_info view of one item_log row; the protected
 * constructor limits creation to this package and subclasses.
 */
package com.qx.gamepadspace.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;

public class LogRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.log_info,item);

    }

    protected LogRvAdapter() {
        super(R.layout.item_log);
    }
}
