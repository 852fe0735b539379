/*
 * One-to-one chat screen. Setup clears unread markers, loads the peer's profile from local friend
 * data and then from the server, and asks the presenter to load the message history. Outgoing
 * text, pictures and red packets are built with SingleMessageBuildHelper and handed to
 * SingleChatPresenter, which also displays incoming bus messages once they are filtered to this
 * conversation. The peer profile in userInfoEntity feeds the title, the block/friend bar and the
 * red-packet and live screens. Block and unblock responses post a SingleChatEvent, and the handler
 * at the end updates that profile. Unsent input is kept as a draft in RecentChatManager across
 * pause and resume, and customer-service uids get a different title, a help link and disabled
 * red-packet and live buttons.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ExpressionUtil;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PrivateLiveHelper;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.ViewEnableUtils;
import com.ixnetor.community.entity.ChatUserInfoEntity;
import com.ixnetor.community.entity.ExpressionEntity;
import com.ixnetor.community.entity.eventbus.ChangeFriendEvent;
import com.ixnetor.community.entity.eventbus.KeyboardEvent;
import com.ixnetor.community.entity.eventbus.SingleChatEvent;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.netbean.CancelDefriendResp;
import com.ixnetor.community.entity.netbean.SyncOthersResp;
import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.mvp.bus.EventBus;
import com.ixnetor.community.mvp.presenter.chat.SingleChatPresenter;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.fragment.BaseLiveFragment;
import com.ixnetor.community.ui.fragment.ChatSendPicFragment;
import com.ixnetor.community.ui.view.ChatBlackOperationView;
import com.ixnetor.community.ui.view.ChatPannelContentView;
import com.ixnetor.community.ui.view.CommandPopupWindow;
import com.ixnetor.community.ui.view.HookRelativeLayout;
import com.ixnetor.community.ui.view.SelectableLayout;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.ui.view.keyboardswitch.KeyboardUtil;
import com.ixnetor.community.ui.view.scrolltorefresh.ScrollToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 一对一聊天页面
 */
@EActivity(R.layout.activity_chat)
public class SingleChatActivity extends ChatBaseActivity implements ChatSendPicFragment.PicSendListener {
    /**
     * Root layout whose hook touch listener, set in bindEvents, collapses the keyboard and bottom
     * panel on any touch down.
     */
    @ViewById(R.id.main_layout)    HookRelativeLayout    mainLayout;
    @ViewById(R.id.yzTitleBar)     YZTitleBar            yzTitleBar;
    /**
     * Row of selectable buttons (camera, expression, red packet, live); its selection callback in
     * bindEvents decides whether the bottom panel is visible.
     */
    @ViewById(R.id.ll_selectable)  SelectableLayout      selectableLayout;
    @ViewById(R.id.panel_content)  ChatPannelContentView pannelContentView;
    /**
     * Bottom panel container; it is hidden by deselection, outside touches, the back key and
     * picture sending.
     */
    @ViewById(R.id.panel_root)     View                  panelLayout;
    @ViewById(R.id.lv_message_record) ScrollToRefreshListView lvMessageRecord;
    
    @ViewById(R.id.et_input) EditText etInput;
    @ViewById(R.id.btn_send) Button   btnSend;
    @ViewById(R.id.btn_hong_bao) View btnHongBao;
    @ViewById(R.id.btn_live) View btnLive;
    @ViewById(R.id.sv_input) View svInput;
    
    /**
     * Peer uid from the launching intent, replaced in onNewIntent; the red-packet and grab-result
     * paths parse uids with Long.valueOf, so those paths need numeric text.
     */
    @Extra String uid;
    /**
     * Presenter for this conversation: init(uid) must run before reloadRecords, and every send and
     * display of a message goes through it.
     */
    @Bean SingleChatPresenter messageRecordPresenter;
    
    /**
     * Peer profile; null until syncUserInfo fills it from local friend data or the server
     * response. The live, zone-page and grab-result paths fall back to the uid or sex 0 while it
     * is null.
     */
    private ChatUserInfoEntity userInfoEntity;// 聊天对象成员
    
    /**
     * Runs after view injection and again from onNewIntent with the new uid, so each step must
     * tolerate being repeated for a different peer.
     */
    @AfterViews void afterViews() {
        Logger.logInfo("SingleChat afterViews...uid-->>" + uid);
        // Returns at once because cleanBubble is posted to the UI thread with a 100 ms delay, so
        // the unread clearing happens after the rest of this setup.
        cleanBubble();
        syncUserInfo();
        EventBus.getInstance().register(commandHongBaoObserver);
        registerEventBus();
        addHeadView();
        // Binding the presenter to the uid has to come before reloadRecords, which loads that
        // conversation's history.
        messageRecordPresenter.init(uid);
        messageRecordPresenter.reloadRecords();
        bindEvents();
        // Customer-service conversations relabel the title and right button and disable the
        // red-packet and live buttons.
        if (LiveRoomLauncher.isCustomServiceUid(uid)) {
            ((TextView) yzTitleBar.getRightView()).setText(getString(R.string.help_and_feedback));
            ((TextView) yzTitleBar.getTitleView()).setText(R.string.my_service);
            ViewEnableUtils.setEnabled(btnHongBao, false);
            ViewEnableUtils.setEnabled(btnLive, false);
        }
    }
    
    /**
     * Adds only a log line on top of the base creation; the real setup is in afterViews.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("SingleChat onCreate...");
    }
    
    /**
     * When an existing instance receives a new intent, the uid extra is reread and the whole setup
     * is rerun so the screen switches to that conversation.
     */
    @Override protected void onNewIntent(Intent intent) {
        Logger.logInfo("SingleChat onNewIntent...");
        super.onNewIntent(intent);
        uid = intent.getStringExtra("uid");
        afterViews();
    }
    
    /**
     * Saves the input box as a draft, looking up the recent-chat record under the customer-service
     * or private type depending on the uid.
     */
    @Override protected void onPause() {
        super.onPause();
        RecentChat chat = null;
        if (LiveRoomLauncher.isCustomServiceUid(uid)) {
            chat = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_CUSTOM_SERVICE, uid);
        } else {
            chat = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_PRIVATE, uid);
        }
        // Saving is skipped only when there is no stored draft and the input is blank. If a draft
        // exists, even empty input is written, which overwrites it: draft "hi" plus a cleared box
        // leads to addDraftChat(uid, "").
        if (!(chat != null && !TextUtils.isEmpty(chat.draft)) && TextUtils.isEmpty(etInput.getText().toString().trim())) {
            return;
        }
        Logger.logInfo("" + etInput.getText().toString());
        // Stores the untrimmed text, so leading and trailing spaces survive in the draft.
        RecentChatManager.getInstance().addDraftChat(uid, etInput.getText().toString());
    }
    
    /**
     * Restores the draft saved in onPause into the input box. With no recent-chat record the box
     * is set to empty, and the text watcher added in bindEvents then updates the send button.
     */
    @Override protected void onResume() {
        super.onResume();
        RecentChat chat = null;
        if (LiveRoomLauncher.isCustomServiceUid(uid)) {
            chat = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_CUSTOM_SERVICE, uid);
        } else {
            chat = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_PRIVATE, uid);
        }
        if (chat != null) Logger.logInfo("" + chat.draft);
        etInput.setText(TextHelper.emptyIfBlank(chat == null ? "" : chat.draft));
    }
    
    /**
     * 清除泡泡
     */
    @UiThread(delay = 100) void cleanBubble() {
        if (!LiveRoomLauncher.isCustomServiceUid(uid)) {
            FriendApplyManager.getInstance().clearFriendBubble(uid);
            RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_FRIEND_APPLICATION, null);
            RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_PRIVATE, uid);
        } else {
            RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_CUSTOM_SERVICE, uid);
        }
    }
    
    /**
     * Customer service gets a local profile with a fixed nickname and no server call. Other peers
     * first use local friend data for an immediate title, then a server sync overwrites it.
     */
    private void syncUserInfo() {
        if (LiveRoomLauncher.isCustomServiceUid(uid)) {
            userInfoEntity = new ChatUserInfoEntity();
            userInfoEntity.uid = uid;
            userInfoEntity.nickname = getString(R.string.ixnetor_gf_my_custom_service);
            updateView();
            return;
        }
        Friend friend = FriendDataManager.getInstance().buildFriend(uid);
        if (friend != null) {// 本地已有好友信息
            userInfoEntity = new ChatUserInfoEntity(uid, friend.nickName, friend.sex, true, FriendDataManager.getInstance().isFriend(uid));
            userInfoEntity.face = friend.faceImg;
            userInfoEntity.constellation = friend.constellation;
            userInfoEntity.level = friend.level;
            userInfoEntity.remarkName = friend.remarkName;
            updateView();
        }
        // 另外去同步用户基本信息最新数据
        UserSyncHelper.syncOthers(uid, new UserSyncHelper.OtherSyncCallback() {
            @Override public void onSuccess(SyncOthersResp.OtherUser otherUser) {
                // With no local friend record, the profile is first created when the server
                // responds.
                if (userInfoEntity == null) {
                    userInfoEntity = new ChatUserInfoEntity();
                    userInfoEntity.inBlackList = FriendDataManager.getInstance().isFriend(uid);
                }
                userInfoEntity.nickname = otherUser.nickname;
                userInfoEntity.sex = otherUser.sex;
                userInfoEntity.isFriend = otherUser.isFriend();// 是否是你的好友
                userInfoEntity.face = otherUser.face;
                userInfoEntity.age = otherUser.age;
                userInfoEntity.constellation = otherUser.constellation;
                updateView();
                // When the profile is flagged as blocked, a block notice message with mode 0 is
                // inserted into the list.
                if (userInfoEntity.inBlackList) {
                    // 对方在黑名单中，插入提示消息
                    messageRecordPresenter.showMessage(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.nickname, 0));
                }
            }
            
            // Sync errors are ignored; the screen keeps the local profile, or none.
            @Override public void onError(int httpCode, String errorMsg) {
            }
        });
    }
    
    /**
     * Annotated to run on the UI thread so the sync callback can call it. It requires a non-null
     * userInfoEntity and rebinds the block/friend bar with the current profile each time.
     */
    @UiThread void updateView() {
        setTitle(userInfoEntity.getDisplayName());
        ((ChatBlackOperationView) findViewById(R.id.black_operation_view)).bind(userInfoEntity, onBlackOperationListener);
    }
    
    /**
     * Also used by the ChangeFriendEvent handler to show a new remark name.
     */
    @UiThread void setTitle(String remarkName) {
        ((TextView) yzTitleBar.getTitleView()).setText(remarkName);
    }
    
    /**
     * A 10 dp blank list header keeps the first message away from the top edge.
     */
    private void addHeadView() {
        View v = new View(context);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this, 10.0F)));
        lvMessageRecord.addHeaderView(v);
    }
    
    /**
     * Wires the panel buttons, outside-touch collapsing, pull-to-refresh reloading and the input
     * text watcher.
     */
    private void bindEvents() {
        selectableLayout.setOnSelectedListener(new SelectableLayout.OnSelectedListener() {
            
            @Override public void onSelected(View v, boolean isSelectable) {
                // The keyboard is hidden on every selection change so it never overlaps the panel.
                KeyboardUtil.hideKeyboard(etInput);
                if (isSelectable) {
                    boolean isShowPanel = true;
                    switch (v.getId()) {
                        // The camera button shows panel page 0 and the expression button page 1;
                        // only these two cases leave isShowPanel true.
                        case R.id.ibtn_camera:
                            showPannelFragment(0);
                            break;
                        case R.id.btn_expression:
                            showPannelFragment(1);
                            break;
                        case R.id.btn_hong_bao:
                            // Red packets can be sent only to peers in the friend list. The result
                            // comes back through the hongbao result overrides below, which build
                            // the outgoing message.
                            if (FriendDataManager.getInstance().findFriend(uid) != null) {
                                GivingRedPacketsActivity_.intent(context).isSingleChat(true).toUid(Long.valueOf(uid)).startForResult(REQUEST_RED_PACKET);
                            } else {
                                ToastUtils.showToast(getString(R.string.send_hongbao_warn));
                            }
                            // Buttons that open another screen clear their own selection and keep
                            // the panel closed.
                            cancelSelected();
                            isShowPanel = false;
                            break;
                        case R.id.btn_live:
                            // A private live is refused while a live fragment is active or a room
                            // id is set; otherwise it starts with the display name, or the uid
                            // before the profile loads. The activity finishes in every branch.
                            if (BaseLiveFragment.isLiveActive()) {
                                ToastUtils.showToast(getString(R.string.watch_live_please_over_current_live));
                            } else if (RoomSender.roomId > 0) {
                                ToastUtils.showToast(getString(R.string.current_open_live_please_over_live));
                            } else {
                                PrivateLiveHelper.getInstance().startPrivateLive(context, uid, userInfoEntity == null ? uid : userInfoEntity.getDisplayName());
                            }
                            finish();
                            cancelSelected();
                            isShowPanel = false;
                            break;
                        default:
                            isShowPanel = false;
                            break;
                    }
                    if (isShowPanel) {
                        panelLayout.setVisibility(View.VISIBLE);
                        // 滚动到最底部
                        lvMessageRecord.smoothScrollToPosition(lvMessageRecord.getBottom());
                    } else {
                        panelLayout.setVisibility(View.GONE);
                    }
                } else {
                    panelLayout.setVisibility(View.GONE);
                }
            }
        });
        // Only ACTION_DOWN is inspected, and false is always returned so the touch still reaches
        // the message list and other children.
        mainLayout.setOnHookTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (KeyboardUtil.isKeyboardShowing() || panelLayout.getVisibility() == View.VISIBLE) {
                        Logger.logInfo("on mainlayout action down");
                        KeyboardUtil.hideKeyboard(etInput);
                        panelLayout.setVisibility(View.GONE);
                        cancelSelected();
                    }
                }
                return false;
            }
        });
        lvMessageRecord.setOnRefreshCompleteListener(new ScrollToRefreshListView.RefreshCompleteListener() {
            @Override public void onRefreshComplete() {
                // Each completed pull-to-refresh asks the presenter to reload records.
                messageRecordPresenter.reloadRecords();
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Acts only when exactly one character, a ']', is about to be replaced. Example:
                // "hi[smile]" with backspace at the end gives start=8 and count=1.
                if (s.length() <= 0 || count != 1 || s.charAt(start) != ']') {
                    return;// 只处理删除单个 ] 的情况
                }
                String temp = s.toString();
                // Searches backward from the ']' for the nearest '['; in the example index is 2,
                // and the candidate is the substring "[smile]".
                int index = temp.lastIndexOf('[', start);// 找到前面[ 的位置
                if (index < 0) {
                    return;
                }
                ExpressionEntity entity = ExpressionUtil.getExpression(temp.substring(index, start + 1));
                if (entity != null) {// 是表情, 删除整个表情
                    // A recognised expression is removed whole, from '[' through ']', leaving "hi"
                    // with the cursor at 2. Unrecognised bracket text is left to the normal
                    // single-character deletion.
                    temp = temp.substring(0, index) + temp.substring(start + 1, s.length());
                    etInput.setText(temp);
                    etInput.setSelection(index);
                }
            }
            
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            // The send button is enabled for any non-empty text, including whitespace only;
            // clickSend ignores blank text.
            @Override public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                }
            }
        });
    }
    
    /**
     * Blank input sends nothing. Otherwise a text message is built with a string resource as its
     * second argument, and the box is cleared after the message is handed to the presenter.
     */
    @Click(R.id.btn_send) void clickSend() {
        if (!TextHelper.isBlank(etInput.getText().toString())) {// 发送文本消息
            messageRecordPresenter.send(SingleMessageBuildHelper.buildTextMessage(uid, getString(R.string.ha_ha_ha), etInput.getText().toString()));
            etInput.setText("");
        }
    }
    
    /**
     * Callback from the picture fragment: closes the panel, then sends one picture message per
     * selected photo, in list order, by original path.
     */
    @Override public void send(List<PhotoEntity> list) {
        Logger.logInfo("send picture");
        panelLayout.setVisibility(View.GONE);
        cancelSelected();
        for (PhotoEntity entity : list) {// 发送多张图片
            Logger.logInfo("photo path-->>" + entity.getOriginalPath());
            messageRecordPresenter.send(SingleMessageBuildHelper.buildPictureMessage(uid, entity.getOriginalPath()));
        }
    }
    
    /**
     * Appends the expression's name to the end of the input, not at the cursor.
     */
    @Override protected void onSendExpression(ExpressionEntity entity) {
        etInput.append(entity.name);
    }
    
    /**
     * Only the right title-bar button is handled: customer service opens the help page without
     * sharing, other peers open their zone page.
     */
    @Override public void titleBarClick(int clickType) {
        switch (clickType) {
            case YZTitleBar.CLICK_RIGHT:
                if (LiveRoomLauncher.isCustomServiceUid(uid)) {
                    WebViewActivity_.intent(context).url(ApiUrls.helpUrl).showTitleBar(true).showShare(false).start();
                } else {
                    // Until the profile is known, sex 0 goes, the zone's value when none is given.
                    OtherZonePageFragmentActivity_.intent(context).uid(uid).sex(userInfoEntity == null ? 0 : userInfoEntity.sex).start();
                }
                break;
        }
    }
    
    /**
     * Clears the panel button selection; the base class calls it after red-packet and other panel
     * flows.
     */
    @Override protected void cancelSelected() {
        selectableLayout.clearSelection();
    }
    
    /**
     * Common red packets are sent as hongbao type 1.
     */
    @Override protected void onCommonHongbaoResult(GivingRedPacketsActivity.RedPacketResult result) {
        messageRecordPresenter.send(SingleMessageBuildHelper.buildHongBaoMessage(uid, result.coin, result.msg, 1));
    }
    
    /**
     * Command red packets are sent as hongbao type 2.
     */
    @Override protected void onCommandHongbaoResult(GivingRedPacketsActivity.RedPacketResult result) {
        messageRecordPresenter.send(SingleMessageBuildHelper.buildHongBaoMessage(uid, result.coin, result.msg, 2));
    }
    
    /**
     * On back-key release, the selection is cleared first. A visible panel is hidden and the event
     * consumed, so one press only closes the panel. A showing keyboard is hidden, but the event
     * still goes on to the default back handling.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回键先收起面板和键盘
            selectableLayout.clearSelection();
            if (panelLayout.getVisibility() == View.VISIBLE) {
                panelLayout.setVisibility(View.GONE);
                return true;
            }
            if (KeyboardUtil.isKeyboardShowing()) {
                KeyboardUtil.hideKeyboard(etInput);
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Exposes the peer uid so other components can tell which conversation is open.
     */
    public String getUid() {
        return uid;
    }
    
    /**
     * 点进私聊页面
     * 选中问候语,并全选,发送时候可直接替换掉
     */
    public void setGreet(String greet) {
        // The greeting is fully selected so typing replaces it; greet must be non-null because its
        // length is read.
        etInput.setText(greet);
        etInput.requestFocus();
        etInput.setSelection(0, greet.length());
        if (!KeyboardUtil.isKeyboardShowing()) {
            KeyboardUtil.showKeyboard(etInput);
        }
    }
    
    /**
     * Clears the customer-service unread count for this uid whatever the peer type, and cancels
     * any pending private-live request.
     */
    @Override protected void onStop() {
        super.onStop();
        RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_CUSTOM_SERVICE, uid);
        PrivateLiveHelper.getInstance().cancelRequest();
    }
    
    /**
     * Releases the presenter and unregisters the command red-packet observer registered in
     * afterViews.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        messageRecordPresenter.onDestroy();
        EventBus.getInstance().unregister(commandHongBaoObserver);
    }
    
    /**
     * When this is the only entry in activityStacks, the main screen is started on finish.
     */
    @Override protected void onFinish() {
        if (YzApplication.activityStacks.size() == 1) {
            MainActivity2_.intent(this).start();
        }
    }
    
    /**
     * 命令红包放大
     *
     * @param command
     */
    private CommandPopupWindow commandHongBaoPopupWindow;
    
    /**
     * Dismisses any window already showing, then creates a new popup for the command anchored to
     * the input area. The keyboard handler calls this again to reposition it.
     */
    void showCommandPopupWindow(final String command) {
        if (commandHongBaoPopupWindow != null && commandHongBaoPopupWindow.isShowing()) {
            commandHongBaoPopupWindow.dismiss();
        }
        commandHongBaoPopupWindow = new CommandPopupWindow(context);
        commandHongBaoPopupWindow.setCommand(command);
        commandHongBaoPopupWindow.setOnCommandClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the command replaces the whole input with it, ready to send.
                etInput.setText(command);
                commandHongBaoPopupWindow.dismiss();
            }
        });
        commandHongBaoPopupWindow.show(svInput);
    }
    
    /**
     * 命令红包消息监听
     */
    private Action1<SingleHongBaoMessage> commandHongBaoObserver = new Action1<SingleHongBaoMessage>() {
        // Registered on EventBus in afterViews; every red-packet message delivered to it pops up
        // that message's command.
        @Override public void call(SingleHongBaoMessage singleHongBaoMessage) {
            showCommandPopupWindow(singleHongBaoMessage.getCommand());
        }
    };
    
    /**
     * 拉黑、取消拉黑、加好友操作
     */
    private ChatBlackOperationView.OnBlackOperationListener onBlackOperationListener = new ChatBlackOperationView.OnBlackOperationListener() {
        // Block request. On success, local friend info is rewritten with a null first argument,
        // and a SingleChatEvent(1) with no object is posted, which the handler below reads as "now
        // blocked".
        @Override public void onAddBlack() {
            ApiRequests.defriend(uid, new MainThreadCallback() {
                @Override public void mainThreadOnSuccess(Object result) {
                    onResult((ServerResult) result);
                }
                
                public void onResult(ServerResult serverResult) {
                    // Server-side failures show the server's detail message; transport failures
                    // show the generic network error.
                    if (serverResult.httpRequestSuccess()) {
                        FriendDataManager.getInstance().updateFriendInfo(null, uid, userInfoEntity.getDisplayName(), userInfoEntity.face, userInfoEntity.sex, userInfoEntity.age, userInfoEntity.constellation, userInfoEntity.level);
                        post(new SingleChatEvent(1));
                    } else {
                        serverResult.toastDetail();
                    }
                }
                
                @Override public void mainThreadOnFail() {
                    ToastUtils.showNetworkError();
                }
            });
        }
        
        // Unblock request. The response's setid is used to move the peer into that set locally,
        // then posted as the event object, which the handler reads as "now unblocked".
        @Override public void onCancelBlack() {
            ApiRequests.cancelDefriend(uid, new MainThreadCallback() {
                @Override public void mainThreadOnSuccess(Object result) {
                    onResult((CancelDefriendResp) result);
                }
                
                public void onResult(CancelDefriendResp resp) {
                    if (resp.httpRequestSuccess()) {
                        FriendDataManager.getInstance().moveFriendToSet(uid, resp.setid);
                        post(new SingleChatEvent(1, resp.setid));
                    } else {
                        resp.toastDetail();
                    }
                }
                
                @Override public void mainThreadOnFail() {
                    ToastUtils.showNetworkError();
                }
            });
        }
        
        @Override public void onAddFriend() {
            // Blocked peers cannot receive a friend request until they are unblocked.
            if (userInfoEntity.inBlackList) {
                ToastUtils.showToast(getString(R.string.user_already_block_please_cancel_add_friend));
            } else {
                // Sends the request with an empty second argument and a fixed greeting string.
                ApiRequests.sendFriendApply(uid, "", getString(R.string.apply_to_add_you_as_friends), new MainThreadCallback() {
                    @Override public void mainThreadOnSuccess(Object result) {
                        onResult((ServerResult) result);
                    }
                    
                    public void onResult(ServerResult serverResult) {
                        if (serverResult.httpRequestSuccess()) {
                            ToastUtils.showToast(getString(R.string.request_add_friend_succeed));
                        } else {
                            serverResult.toastDetail();
                        }
                    }
                    
                    @Override public void mainThreadOnFail() {
                        ToastUtils.showNetworkError();
                    }
                });
            }
        }
    };
    
    /**
     * Shows only messages that belong to this conversation. Messages from the peer always pass,
     * and messages from the current user pass only as content messages addressed to uid. Example:
     * a message from the current user to another uid returns early.
     */
    public void onEventMainThread(SingleMsgEvent singleMsgEvent) {
        SingleBaseMessage message = singleMsgEvent.getMessage();
        // 只处理当前会话对象的消息或自己发给他的消息
        if (!message.getFrom_uid().equals(uid)) {
            if (!UserSession.isCurrentUid(message.getFrom_uid()) || !(message instanceof SingleContentMessage && uid.equals(((SingleContentMessage) message).getTouid()))) {
                return;
            }
        }
        // Hongbao type 4 opens the grab-result screen and updates the stored state, and type 3
        // only updates the state. Both are then displayed like any other message.
        if (message.getMsg_type() == SingleBaseMessage.MSG_TYPE_HONG_BAO) {
            SingleHongBaoMessage hongBaoMessage = (SingleHongBaoMessage) message;
            if (hongBaoMessage.getType() == 4) { // 已抢到
                // The sender uid is the fallback name, and the face stays null until the profile
                // is loaded.
                String name = message.getFrom_uid();
                String faceUrl = null;
                if (userInfoEntity != null) {
                    name = userInfoEntity.getDisplayName();
                    faceUrl = userInfoEntity.face;
                }
                // Looks up stored messages with this packet's bId to find the original send, of
                // type 1 or 2 as built above. If several match, the last one wins, and its content
                // becomes the result page's text, otherwise "".
                List<BaseMessage> baseMessages = ChatMessageManager.getInstance().queryMessages(uid, "", ((SingleHongBaoMessage) message).getbId());
                SingleHongBaoMessage baseGrabMessage = null;
                if (baseMessages != null) {
                    for (BaseMessage message1 : baseMessages) {
                        if (message1.getMsg_type() == SingleBaseMessage.MSG_TYPE_HONG_BAO) {
                            if (((SingleHongBaoMessage) message1).getType() == 1
                                || ((SingleHongBaoMessage) message1).getType() == 2) {
                                baseGrabMessage = (SingleHongBaoMessage) message1;
                            }
                        }
                    }
                }
                // Requires a numeric sender uid for Long.valueOf; the sex shown is the current
                // user's.
                GettingRedPacketsResultActivity_.intent(this).bId(((SingleHongBaoMessage) message).getbId()).hongBaoType(2).face(faceUrl).status(1).fromUid(Long.valueOf(message.getFrom_uid())).content(baseGrabMessage != null ? baseGrabMessage.getContent() : "").coin(hongBaoMessage.getCoin()).isSingleChat(true).coinName(getString(R.string.zhai_bi)).nickname(name).sex(UserSession.getUser().sex).start();
                messageRecordPresenter.updateMessageState(hongBaoMessage.getbId(), hongBaoMessage.getState());
            } else if (hongBaoMessage.getType() == 3) {
                messageRecordPresenter.updateMessageState(hongBaoMessage.getbId(), hongBaoMessage.getState());
            }
        } else if (message.getMsg_type() == SingleBaseMessage.MSG_TYPE_BLACK_LIST_NOTIFY) {// 禁止发送消息
            ToastUtils.showToast(getString(R.string.friend_already_block_please_cancel));
            return;
        }
        messageRecordPresenter.showMessage(singleMsgEvent.getMessage());
    }
    
    /**
     * When the keyboard opens, the selection is cleared and the list scrolls down. An open command
     * popup is recreated so it follows the moved input area.
     */
    public void onEventMainThread(KeyboardEvent keyboardEvent) {
        if (keyboardEvent.keyboardShowing) {
            selectableLayout.clearSelection();// 开始输入了就不高亮
            lvMessageRecord.smoothScrollToPosition(lvMessageRecord.getBottom());// 滚动到最底部
        }
        if (commandHongBaoPopupWindow != null && commandHongBaoPopupWindow.isShowing()) {
            showCommandPopupWindow(commandHongBaoPopupWindow.getCommand().toString());
        }
    }
    
    /**
     * Only event type 501 is handled here; it retitles the screen with the new remark name.
     */
    public void onEventMainThread(ChangeFriendEvent changeFriendEvent) {
        switch (changeFriendEvent.eventType) {
            case 501:
                setTitle(changeFriendEvent.getRemarkName());
                break;
        }
    }
    
    /**
     * 主页面UI消息,比如清理小红点
     *
     * @param viewControlEventBus
     */
    public void onEventMainThread(ViewControlEventBus viewControlEventBus) {
        // Event type 1 tagged with this uid reruns the delayed unread clearing; a null tag or
        // another uid is ignored.
        if (viewControlEventBus.getEvenType() == 1) {
            if (viewControlEventBus.getTag() != null && viewControlEventBus.getTag().equals(uid)) {
                cleanBubble();
            }
        }
    }
    
    /**
     * 黑名单/好友状态变化
     *
     * @param chatEvent
     */
    public void onEventMainThread(SingleChatEvent chatEvent) {
        // Type 1 with a null object means the peer was just blocked, and a setid string means
        // unblocked. Integer.parseInt needs numeric text: "3" marks a friend, while "12" or an
        // empty string does not.
        switch (chatEvent.type) {
            case 1:
                if (chatEvent.obj == null) {
                    // 已将对方加入黑名单, 并且提示
                    userInfoEntity.inBlackList = true;
                    messageRecordPresenter.showMessage(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.getDisplayName(), 0));
                } else {
                    // 已将对方移出黑名单, 并且提示
                    String setid = (String) chatEvent.obj;
                    // setid<=10 视为好友
                    if (!TextUtils.isEmpty(setid) && Integer.parseInt(setid) <= 10) {
                        userInfoEntity.isFriend = true;
                    } else {
                        userInfoEntity.isFriend = false;
                    }
                    // The unblock notice (mode 1) is added before the block flag is cleared.
                    messageRecordPresenter.showMessage(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.getDisplayName(), 1));
                    userInfoEntity.inBlackList = false;
                }
                // Rebinds the block/friend bar so it reflects the new flags.
                updateView();
                break;
        }
    }
}
