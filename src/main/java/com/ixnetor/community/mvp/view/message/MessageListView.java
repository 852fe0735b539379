/*
 * Wraps the chat list widget and its adapter: paged loads are inserted while the scroll position
 * is kept and the pull-to-refresh state is ended, and single messages are added and redrawn.
 */
package com.ixnetor.community.mvp.view.message;

import android.view.ViewTreeObserver;

import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.ui.adapter.ChatMessageAdapter;
import com.ixnetor.community.ui.view.scrolltorefresh.ScrollToRefreshListView;

import java.util.List;

/**
 * @类名:MessageListView
 */
public class MessageListView {
    private ScrollToRefreshListView listView;
    private ChatMessageAdapter adapter;

    public MessageListView(ScrollToRefreshListView listView) {
        this.listView = listView;
    }

    public void setAdapter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void appendMessages(List<BaseMessage> messages) {
        int oldPosition = listView.getFirstVisiblePosition();
        adapter.addMessages(messages);
        listView.setAdapter(adapter);
        // The selection moves by the page size: first visible 5 with 30 new messages gives 35, and
        // an empty page leaves it at 5. messages must not be null.
        listView.setSelection(oldPosition + messages.size());
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so this runs only for the next draw.
                listView.getViewTreeObserver().removeOnPreDrawListener(this);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                return true;
            }
        });
    }

    public void addMessage(BaseMessage message) {
        adapter.addMessage(message);
        adapter.notifyDataSetChanged();
    }
}
