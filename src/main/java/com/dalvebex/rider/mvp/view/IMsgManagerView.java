/*
 * Callbacks giving a view its message list and the position whose detail loaded.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.MessageItem;

import java.util.List;

public interface IMsgManagerView {
    void getMsgSuc(List<MessageItem> messageList);
    void getMsgDetailSuc(int position);

}
