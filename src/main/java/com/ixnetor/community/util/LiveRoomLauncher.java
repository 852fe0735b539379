/*
 * Collects helpers around live rooms. The highlight methods turn "start-end" position strings and
 * color strings into foreground color spans on a copy of the text. enterRoomWithCallback is the
 * shared entry point: for the current user's own room it asks the server to create a live and
 * branches on the response code, opening the anchor screen, an approval or binding screen, or a
 * toast. For any other room it sends MainActivity2_ an enter-room intent, unless an anchor
 * activity is already open. EntityTimer key 1 is started by startShareLive and finished by the
 * failure branches here.
 */
package com.ixnetor.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RoomInfoEntity;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.netbean.AnchorCreateLive;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.AnchorLiveActivity_;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.RealNameApproveActivity;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity_;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneEditInfoActivity_;

import java.util.List;

/**
 * 房间启动工具类
 */
public class LiveRoomLauncher {

    /**
     * Wraps the plain text and delegates, so the returned string carries only the spans added by
     * applyHighlights.
     */
    public static SpannableString highlightMatches(String source, List<String> matchColors, List<String> colorPositions) {
        SpannableString ss = new SpannableString(source);
        return applyHighlights(ss, matchColors, colorPositions);
    }

    /**
     * Whether uid is the customer-service account.
     */
    public static boolean isCustomServiceUid(String uid) {
        // uid must not be null, since equals is called on it.
        return uid.equals(RecentChatManager.CUSTOM_SERVICE_UID);
    }

    /**
     * 应用高亮；
     * <p>
     * 因为广播需要显示昵称和物品、数量等HTML。所以需要进行部分字段的高亮显示。 <br>
     * <p>
     * 设置背景的Span，如果有子串同时处理背景颜色将可能重复。
     *
     * @param ss
     * @param matchColors
     * @param colorPositions
     * @return
     */
    public static SpannableString applyHighlights(SpannableString ss, List<String> matchColors, List<String> colorPositions) {
        // Works on a copy so the caller's ss keeps its spans unchanged; every exit returns this
        // copy.
        SpannableString newString = new SpannableString(ss);
        try {
            if (ListUtils.isEmpty(matchColors) || ListUtils.isEmpty(colorPositions))
                return newString;
            // The two lists are paired by index. If colorPositions is shorter, get throws, the
            // catch below ends the loop, and spans already set stay on the copy.
            for (int i = 0; i < matchColors.size(); i++) {
                applyColorSpan(newString, colorPositions.get(i), matchColors.get(i));
            }
        } catch (Exception e) {

        }
        return newString;
    }

    /**
     * 美化文本，加入颜色。
     *
     * @param text
     * @param pos
     * @param strColor
     */
    private static void applyColorSpan(SpannableString text, String pos, String strColor) {
        int clr = TextHelper.parseHexColor(strColor);
        ForegroundColorSpan span = new ForegroundColorSpan(clr);
        // A malformed position yields null and its color is skipped, so one bad entry does not
        // stop the others.
        TextRange range = parseRange(pos);
        // INCLUSIVE_EXCLUSIVE means text inserted at the range start takes the color, while text
        // inserted at its end does not.
        if (range != null)
            text.setSpan(span, range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 解析位置码
     */
    public static TextRange parseRange(String str) {
        TextRange range = null;
        try {
            // Expects "start-end" with an inclusive end: "3-5" gives start 3 and end 6, the
            // exclusive end that setSpan needs. A string without "-" makes position[1] throw, and
            // the method returns null.
            String[] position = str.split("-");
            int start = TextHelper.toInt(position[0]);
            int end = TextHelper.toInt(position[1]) + 1;
            range = new TextRange(start, end);
        } catch (Exception e) {

        }
        return range;
    }

    /**
     * A character range with start inclusive and end exclusive, as parseRange builds it.
     */
    public static class TextRange {
        public int start, end;

        public TextRange(int a, int b) {
            start = a;
            end = b;
        }
    }


    /**
     * Lets the caller of enterRoomWithCallback take over after creation. onCreated replaces the
     * default navigation on success, and onOverlookApprove is called in the -65 branch after the
     * approval state is updated.
     */
    public interface LiveCreateCallback {
        void onCreated(AnchorCreateLive result);

        void onOverlookApprove(AnchorCreateLive result);
    }

    public static void startShareLive(Context context) {
        // Starts timer key 1, which the create-live result handling in enterRoomWithCallback later
        // finishes with a code and a message.
        EntityTimer.Instance.startTiming(1);
        ShareAndStartLiveActivity_.intent(context).start();
    }


    public static void startShareLiveWithParams(Context context, int iconIndex, int musicId, String topic) {
        // Unlike startShareLive, this starts no timer before opening the screen.
        ShareAndStartLiveActivity_.intent(context).iconIndex(iconIndex).musicId(musicId).topic(topic).start();
    }


    public static void createLive(final Activity activity, int id, final int liveType, final String topic, String isolate) {
        // Country code sent with the request; it stays 0 when the session has no country.
        int phone = 0;
        if (UserSession.getCountry() != null) {
            phone = UserSession.getCountry().getCountryCode();
        }
        // Only id 1 sends a request; any other id returns without doing anything.
        switch (id) {
            case 1:
                ApiRequests.updateFamilyInfo(liveType, isolate, phone, new MainThreadCallback<AnchorCreateLive>() {
                    @Override
                    public void mainThreadOnSuccess(AnchorCreateLive result) {
                        handleCreated(result);
                    }

                    public void handleCreated(AnchorCreateLive result) {
                        if (result.httpRequestSuccess()) {
                            // Marks the result as livingtype 1 before handing it to the anchor
                            // screen, whereas enterRoomWithCallback sets 0.
                            result.livingtype = 1;
                            AnchorLiveActivity_.intent(activity)
                                    .anchorCreateLive(result)
                                    .start();
                            // Closes the launching activity only after the anchor screen intent
                            // has been started.
                            activity.finish();
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        ToastUtils.showNetworkError();
                    }

                });
                break;
        }
    }

    /**
     * 启动房间统一入口，判断类型跳转各自房间。
     *
     * @param roomId
     * @param roomName
     * @param topic
     * @param headImg
     * @param context
     */
    public static void enterRoom(int roomId, String roomName, String topic, Bitmap headImg, Context context,
                                 String pageSource) {
        // Uses live type 0, no room key and no callback, so own-room creation falls back to the
        // built-in navigation.
        enterRoomWithCallback(roomId, roomName, topic, headImg, context, pageSource, 0, null,
                null);
    }

    /**
     * 启动房间统一入口，判断类型跳转各自房间。
     *
     * @param roomId
     * @param roomName
     * @param topic
     * @param headImg
     * @param context
     */
    public static void enterRoomWithCallback(int roomId, String roomName, String topic, Bitmap headImg, final Context context,
                                             String pageSource, int liveType, String libLogo, final LiveCreateCallback callback) {
        // 自己进自己房间，网络创建。
        if (UserSession.isCurrentUidLong(roomId)) {

            // For the user's own room the live is created rather than joined. The country code
            // goes to the server as a string, which is "0" when there is no country.
            int phone = 0;
            if (UserSession.getCountry() != null) {
                phone = UserSession.getCountry().getCountryCode();
            }
            ApiRequests.createLive("" + phone, topic, new MainThreadCallback<AnchorCreateLive>() {
                @Override
                public void mainThreadOnSuccess(AnchorCreateLive result) {
                    handleCreateResult(result);
                }

                public void handleCreateResult(AnchorCreateLive result) {
                    // Set before the success check, so the failure branches also see livingtype 0.
                    result.livingtype = 0;

                    // Code -11013 is handled in the error branch below.
                    if (result.httpRequestSuccess()) {
                        // With a callback, the caller decides what to open. Without one, the
                        // anchor screen starts and the share screen is closed if it launched this.
                        if (callback != null) {
                            callback.onCreated(result);
                        } else {
                            AnchorLiveActivity_.intent(context).anchorCreateLive(result).start();
                            if (context instanceof ShareAndStartLiveActivity) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    } else {
                        // The -60 and -61 branches and the final fallback finish timer key 1; the
                        // -65 and -62 branches leave it running.
                        if (result.code == -60) {
                            EntityTimer.Instance.finishWithMessage(1, result.code,
                                    context.getString(R.string.need_binding_phone));
                            openLiveWebView(context);
                        } else if (result.code == -61) {
                            EntityTimer.Instance.finishWithMessage(1, result.code,
                                    context.getString(R.string.need_realname_approve));
                            // The -61 and -65 branches both reset the approval state to 0. They
                            // differ only in the overlook flag, and in -65 also reaching the
                            // callback.
                            LiveApproveInfoObject.getInstance().setApproveState(0);
                            LiveApproveInfoObject.getInstance().setLiveOverlookApprove(false);
                            if (context instanceof ShareAndStartLiveActivity) {
                                ShareAndStartLiveActivity activity = (ShareAndStartLiveActivity) context;
                                activity.showRealNameApproveDialog();
                            }
                        } else if (result.code == -65) {
                            LiveApproveInfoObject.getInstance().setApproveState(0);
                            LiveApproveInfoObject.getInstance().setLiveOverlookApprove(true);
                            if (context instanceof ShareAndStartLiveActivity) {
                                ShareAndStartLiveActivity activity = (ShareAndStartLiveActivity) context;
                                activity.showRealNameApproveDialog();
                            }
                            if (callback != null) {
                                callback.onOverlookApprove(result);
                            }
                        } else if (result.code == -62) {
                            // Sets approval state 2, opens the real-name screen directly and
                            // closes the share screen, instead of showing the dialog.
                            LiveApproveInfoObject.getInstance().setApproveState(2);
                            Intent intent = new Intent(context, RealNameApproveActivity.class);
                            context.startActivity(intent);

                            if (context instanceof ShareAndStartLiveActivity) {
                                ((BaseActivity) context).finish();
                            }
                        } else {
                            result.toastDetail();
                            // -11013 is only reachable here, after the generic toast, and it also
                            // sends the user to the profile edit screen.
                            if (result.getCode() == -11013) {
                                EntityTimer.Instance.finishWithMessage(1, result.code,
                                        context.getString(R.string.head_small));
                                MyZoneEditInfoActivity_.intent(context).start();
                            } else {
                                // Any other code finishes the timer with no message text.
                                EntityTimer.Instance.finishWithMessage(1, result.code, null);
                            }
                        }
                    }
                }

                @Override
                public void mainThreadOnFail() {
                    // A network failure has no server code, so 0 is passed.
                    EntityTimer.Instance.finishWithMessage(1, 0,
                            context.getString(R.string.request_create_live_fail));
                    ToastUtils.showNetworkError();
                }

                @Override
                public FragmentActivity getDialogContext() {
                    // Only a FragmentActivity context can host a dialog; any other context gets
                    // null.
                    if (context instanceof FragmentActivity) {
                        return (FragmentActivity) context;
                    }
                    return null;
                }

            });

        } else {
            // Viewing someone else's room is refused while an anchor activity is on the activity
            // stack.
            if (isNotInLiveRoom()) {
                RoomInfoEntity roomInfoEntity = new RoomInfoEntity.RoomInfoBuilder().setLoadBitmap(headImg).setRoomId
                        (roomId).setNickName(roomName).setLivingType(liveType).setRoomKey(libLogo).build();
                // MainActivity2_ receives the room through its action and the extra_room_id extra;
                // no room activity is opened here.
                Intent i = MainActivity2_.intent(context).action("com.ixnetor.community.enter_room").extra(
                        "extra_room_id", roomInfoEntity).get();
                // NEW_TASK lets this start from a non-activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                ToastUtils.showToast(R.string.plz_close_your_live_when_you_want_to_watch_others);
            }
        }
    }

    private static void openLiveWebView(Context context) {
        // uid and token are appended directly, so phoneReadyBindUrl must already end where a query
        // parameter can begin.
        String url = ApiUrls.phoneReadyBindUrl + "uid=" + UserSession.getCurrentUid() + "&token="
                + UserSession.getToken();
        WebViewActivity_.intent(context).url(url).showTitleBar(true).showRefresh(false).showShare(false).start();
    }

    private static boolean isNotInLiveRoom() {
        for (BaseActivity activity : YzApplication.activityStacks) {
            // This is an exact class comparison, so a subclass of AnchorLiveActivity_ would not
            // count.
            if (activity.getClass() == AnchorLiveActivity_.class) {
                return false;
            }
        }
        return true;
    }
}
