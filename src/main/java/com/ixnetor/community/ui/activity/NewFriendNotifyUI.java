/*
 * Shows pending friend notifications from FriendApplyManager in a swipe list, where each row has a
 * red delete action and a tap opens a single chat with that contact. On start it registers for
 * event bus messages, clears the unread count of the recent-chat entry keyed 10 and fills the
 * list, and an empty list shows a placeholder that opens AddFriendActivity. The delete action or a
 * ViewControlEventBus message of type 4 reloads the list from the manager, and once the list is
 * empty the recent-chat entry keyed 10 is removed as well.
 */
package com.ixnetor.community.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.swipe.menu.SwipeMenu;
import com.swipe.menu.SwipeMenuCreator;
import com.swipe.menu.SwipeMenuItem;
import com.swipe.menu.SwipeMenuListView;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.DbBeans.ContactDbBean;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.YzEmptyView;
import com.ixnetor.community.ui.view.ZhaiXinListItemView;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.RecentChatManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 好友通知ui
 */
@EActivity(R.layout.activity_new_friend)
public class NewFriendNotifyUI extends BaseActivity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
    @ViewById
    YZTitleBar yzTitleBar;
    @ViewById
    SwipeMenuListView swipe_menu_listview;
    @ViewById
    YzEmptyView empty_layout;
    private FriendAdapter adapter;
    //加好友通知列表ui通知
    private List<ContactDbBean> mNewFriendBeanList = new ArrayList<ContactDbBean>();

    //初始化删除好友的菜单
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void invokeIntGetView(View v, int itemPos) {
        }

        @Override
        public void create(com.swipe.menu.SwipeMenu menu, int position) {
            SwipeMenuItem deleteSwipe = new SwipeMenuItem(context);
            deleteSwipe.setBackground(new ColorDrawable(Color.RED));
            // set item delete title
            deleteSwipe.setTitle(context.getString(R.string.delete));
            deleteSwipe.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteSwipe);

        }

    };

    /**
     * Other event types are ignored, and EventBus delivers this handler on the main thread, so it
     * can touch the adapter directly.
     */
    public void onEventMainThread(ViewControlEventBus message) {
        if (message.getEvenType() == 4) {
            updateNewFriendAdapter();
        }
    }

    @AfterViews
    public void initData() {
        registerEventBus();
        // Opening the screen clears the unread count of the recent-chat entry with key 10, the
        // same entry updateNewFriendAdapter removes when nothing is left.
        RecentChatManager.getInstance().clearUnread(Integer.valueOf(10), null);
        empty_layout.setTextDescription(getString(R.string.new_friend_tips));
        swipe_menu_listview.setEmptyView(empty_layout);
        swipe_menu_listview.setOnMenuItemClickListener(this);
        swipe_menu_listview.setMenuCreator(creator);
        // The adapter receives this same list object, which updateNewFriendAdapter later clears
        // and refills in place instead of replacing.
        mNewFriendBeanList.addAll(FriendApplyManager.getInstance().getFriendList());
        adapter = new FriendAdapter(context, mNewFriendBeanList);
        swipe_menu_listview.setAdapter(adapter);
        swipe_menu_listview.setOnItemClickListener(this);
        empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendActivity_.intent(context).start();
            }
        });
    }

    //点击删除好友调用
    @Override
    public boolean onMenuItemClick(int position, com.swipe.menu.SwipeMenu menu, int index) {
        // The delete action passes the contact to saveFriend, removes its notification by uid,
        // then reloads; any exception, such as a position no longer in the list, is printed and
        // swallowed so the screen stays open.
        try {
            //加好友通知列表的实体类
            ContactDbBean contactBean = mNewFriendBeanList.get(position);
            if (contactBean != null) {
                FriendApplyManager.getInstance().saveFriend(contactBean);
                ChatMessageManager.getInstance().removeFriendNotify(contactBean.uid);
            }
            updateNewFriendAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void updateNewFriendAdapter() {
        mNewFriendBeanList.clear();
        mNewFriendBeanList.addAll(FriendApplyManager.getInstance().getFriendList());
        adapter.notifyDataSetChanged();
        // Once no notifications remain, the entry keyed 10 is looked up and removed from
        // RecentChatManager.
        if (mNewFriendBeanList.size() == 0) {
            RecentChatManager.getInstance().removeChat(RecentChatManager.getInstance().getChat(Integer.valueOf(10), null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter at the clicked position, and its uid becomes the chat
        // target.
        ContactDbBean item = (ContactDbBean) parent.getAdapter().getItem(position);
        SingleChatActivity_.intent(context).uid(item.uid).start();
    }

    public class FriendAdapter extends BaseListAdapter<ContactDbBean> {
        public FriendAdapter(Context context, List<ContactDbBean> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZhaiXinListItemView binding;
            // A recycled row is reused as a ZhaiXinListItemView, so every field below is set again
            // on each call and no data from an earlier contact stays visible.
            if (convertView == null) {
                binding = new ZhaiXinListItemView(context);
            } else {
                binding = (ZhaiXinListItemView) convertView;
            }
            ContactDbBean contactBean = items.get(position);
            binding.setSexAgeAndConstellationVisibility(View.GONE);
            binding.setViewAcqLabelVisibility(View.GONE);

            binding.setTitle(contactBean.nickName);
            binding.setSubtitle(null, contactBean.constellation);
            binding.loadHeadImage(contactBean.faceImg, contactBean.sex);
            binding.setUnread(contactBean.level);
            binding.setTime(contactBean.time);
            binding.setExtraInfo(contactBean.sex, contactBean.age, contactBean.constellation);
            return binding;
        }
    }


}
