/*
 * Lists messages by title, showing an unread dot on each MessageItem whose is_read is "0".
 */
package com.dalvebex.rider.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvebex.rider.R;
import com.dalvebex.rider.bean.MessageItem;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {

    public MessageAdapter(int layoutResId, @Nullable List<MessageItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        bundData(helper, item);
    }

    private void bundData(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.tv_content, item.getTitle());
        // Only "0" and "1" are handled. Any other value leaves img_dot as it was on the reused
        // row.
        if (item.getIs_read().equals("0")) {
            helper.setVisible(R.id.img_dot, true);
        } else if (item.getIs_read().equals("1")) {
            helper.setVisible(R.id.img_dot, false);
        }
    }

}
