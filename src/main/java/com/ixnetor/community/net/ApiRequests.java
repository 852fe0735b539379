/*
 * Builds the query parameters for each call to the app's HTTP backend and passes them to
 * HttpClient along with an ApiUrls endpoint and the caller's callback. Most methods return the
 * CallHolder that HttpClient gives back. Most methods start from createCommonParams, which runs
 * addCommonParams to stamp device identity, version, a derived cert and language, then adds uid
 * and token only when the session holds both. Login, SMS-code and third-party sign-in calls
 * instead start from a bare RequestParams plus addCommonParams. The class keeps no state and reads
 * UserSession, DeviceUtils and the LiveApproveInfoObject singleton at call time.
 */
package com.ixnetor.community.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.AcquireCoinTaskBean;
import com.ixnetor.community.entity.AdvertisePicEntity;
import com.ixnetor.community.entity.AvailableServerBean;
import com.ixnetor.community.entity.BaseReviewBean;
import com.ixnetor.community.entity.CareMeMemberEntity;
import com.ixnetor.community.entity.DynamicChangeIconBean;
import com.ixnetor.community.entity.EditInfoBean;
import com.ixnetor.community.entity.FamilyRankListBean;
import com.ixnetor.community.entity.FriendApplyListBean;
import com.ixnetor.community.entity.GetOnLineLevelRankEntity;
import com.ixnetor.community.entity.GetReconmmendAnchorList;
import com.ixnetor.community.entity.GiftNewsBean;
import com.ixnetor.community.entity.GuardDataListEntity;
import com.ixnetor.community.entity.HotFixBean;
import com.ixnetor.community.entity.HouseUserInfo;
import com.ixnetor.community.entity.InviteFriendAwardInfoBean;
import com.ixnetor.community.entity.LoopBroadcastBean;
import com.ixnetor.community.entity.MyCountryBean;
import com.ixnetor.community.entity.MyOnLineRankEntity;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.entity.RealNameApproveEntity;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.entity.RepayFriendsBean;
import com.ixnetor.community.entity.SearchAddFriendListBean;
import com.ixnetor.community.entity.ShareEntity;
import com.ixnetor.community.entity.TaskEntity;
import com.ixnetor.community.entity.ThirdApproveTypeBean;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.entity.ZuojiaBean;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.family.FamilyDetailEntity;
import com.ixnetor.community.entity.im.room.RespJoinRoom;
import com.ixnetor.community.entity.im.room.RespRoomAllViewer;
import com.ixnetor.community.entity.netbean.AccountChangeBean;
import com.ixnetor.community.entity.netbean.AnchorCreateLive;
import com.ixnetor.community.entity.netbean.ApplyJoinBarBean;
import com.ixnetor.community.entity.netbean.AudioBean;
import com.ixnetor.community.entity.netbean.CancelDefriendResp;
import com.ixnetor.community.entity.netbean.ChangeGroupResponseBean;
import com.ixnetor.community.entity.netbean.DefriendResp;
import com.ixnetor.community.entity.netbean.ForgetPwdRequest;
import com.ixnetor.community.entity.netbean.FriendsRequest;
import com.ixnetor.community.entity.netbean.GetActiveHongbaoResp;
import com.ixnetor.community.entity.netbean.GetHongbaoDetailResult;
import com.ixnetor.community.entity.netbean.GetZhaiMembers;
import com.ixnetor.community.entity.netbean.GettingRedPacket;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.entity.netbean.HotDataChecking;
import com.ixnetor.community.entity.netbean.ImIpAndPort;
import com.ixnetor.community.entity.netbean.LevelHotData;
import com.ixnetor.community.entity.netbean.LiveStreamingAdd;
import com.ixnetor.community.entity.netbean.LoginRequest;
import com.ixnetor.community.entity.netbean.PrivateLiveBean;
import com.ixnetor.community.entity.netbean.RechargeHotData;
import com.ixnetor.community.entity.netbean.RechargeOrderQueryRequest;
import com.ixnetor.community.entity.netbean.RegisterRequest;
import com.ixnetor.community.entity.netbean.RepayFriendInfoBean;
import com.ixnetor.community.entity.netbean.RespAliLogin;
import com.ixnetor.community.entity.netbean.RespLiveManager;
import com.ixnetor.community.entity.netbean.RespZhimaVerify;
import com.ixnetor.community.entity.netbean.RespZhimaVerifyResult;
import com.ixnetor.community.entity.netbean.RoomHongbaoDetailResp;
import com.ixnetor.community.entity.netbean.RoomMessageBean;
import com.ixnetor.community.entity.netbean.RoomRecruitNewGuyBean;
import com.ixnetor.community.entity.netbean.SchoolEntity;
import com.ixnetor.community.entity.netbean.SendGiftResp;
import com.ixnetor.community.entity.netbean.SendHongbaoResp;
import com.ixnetor.community.entity.netbean.SetRequest;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.entity.netbean.SyncOthersResp;
import com.ixnetor.community.entity.netbean.ThirdAccountBindBean;
import com.ixnetor.community.entity.netbean.UploadImgEntity;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.entity.netbean.VersionUpdateRequest;
import com.ixnetor.community.entity.netbean.getTaskAwardBean;
import com.ixnetor.community.entity.pay.YzPayOrderBean;
import com.ixnetor.community.entity.ranklist.RankListShareBean;
import com.ixnetor.community.entity.room.RespLeaveRoom;
import com.ixnetor.community.entity.room.RoomActiveEntity;
import com.ixnetor.community.entity.room.RoomCheckAnchorRealName;
import com.ixnetor.community.entity.room.RoomFamilyMemberEntity;
import com.ixnetor.community.entity.room.RoomMemberListItemEntity;
import com.ixnetor.community.entity.room.RoomRecommendAnchorEntity;
import com.ixnetor.community.entity.yzcontacts.SyncContactResponseBean;
import com.ixnetor.community.entity.zone.AcquireShareTaskBean;
import com.ixnetor.community.entity.zone.GiftSellListBean;
import com.ixnetor.community.entity.zone.MyZoneHamePageDataEntity;
import com.ixnetor.community.entity.zone.OtherZoneHamePageDataEntity;
import com.ixnetor.community.entity.zone.PraiseListBean;
import com.ixnetor.community.entity.zone.UploadPhotoBean;
import com.ixnetor.community.entity.zone.ZoneGetFenSiListEntity;
import com.ixnetor.community.entity.zone.ZoneGiftListEntity;
import com.ixnetor.community.entity.zone.ZoneHonorNameEntity;
import com.ixnetor.community.entity.zone.ZoneUpLoadPicEntity;
import com.ixnetor.community.util.CountryUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Base64Codec;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeFormatUtils;
import com.ixnetor.community.util.TimeFormatter;
import com.ixnetor.community.util.UserSession;

import java.io.File;
import java.util.List;

/**
 * Has only static members and no fields, so callers use it without an instance and nothing is
 * cached between calls.
 */
public class ApiRequests {
    /**
     * 上报设备信息
     */
    public static CallHolder reportDeviceInfo(Context ctx, HttpCallback<ServerResult> callback) {
        // Starts from a bare RequestParams instead of createCommonParams, so no token is sent; uid
        // is added only when the session has a non-blank one, and otherwise the report goes out
        // with device fields alone.
        RequestParams params = new RequestParams();
        String uid = UserSession.getCurrentUid();
        if (TextHelper.isNotBlank(uid)) {
            params.add("uid", uid);
        }
        params.add("model", Build.MODEL);
        params.add("version", UserSession.getVersionCode());
        // The numeric network type from DeviceUtils is turned into its readable name before
        // sending, unlike createLive and uploadLog, which send the raw code.
        params.add("net", DeviceUtils.getNetworkTypeName(DeviceUtils.getNetworkType(ctx)));
        params.add("osversion", DeviceUtils.getOsVersion());
        // Resolution is width and height joined by an asterisk; for example, a 1080 by 1920 screen
        // is sent as 1080*1920.
        params.add("resolution", ScreenUtils.getScreenWidth(ctx) + "*" + ScreenUtils.getScreenHeight(ctx));
        // Common device fields are stamped after the report-specific ones, through the same
        // addCommonParams used by every other builder here.
        addCommonParams(params);
        return HttpClient.get(ApiUrls.statLogUrl, params, callback);
    }

    /**
     * Sends the family id, introduction and city code on top of the common fields; the three
     * values are passed through without checks, and the reply is parsed as AnchorCreateLive.
     */
    public static CallHolder updateFamilyInfo(int fid, String introduce, int cityCode, HttpCallback<AnchorCreateLive> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("fid", fid);
        requestParams.set("introduce", introduce);
        requestParams.set("cityCode", cityCode);
        return HttpClient.get(ApiUrls.privateLiveUrl, requestParams, callback);
    }

    /**
     * Answers a friend request from fid; result, remark and group are all strings and are sent
     * exactly as the caller passes them.
     */
    public static CallHolder handleFriendApply(String fid, String result, String remark, String group, HttpCallback<ServerResult> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("fid", fid);
        requestParams.set("result", result);
        requestParams.set("remark", remark);
        requestParams.set("group", group);
        return HttpClient.get(ApiUrls.friendAddUrl, requestParams, callback);
    }

    /**
     * Uploads one log file as a multipart part named live, with the current Wi-Fi SSID and the
     * numeric network type as decimal text added as plain fields.
     */
    public static CallHolder uploadLog(String fileName, HttpCallback<ServerResult> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("wifi", DeviceUtils.getWifiSsid());
        requestParams.set("network", "" + DeviceUtils.getNetworkType(YzApplication.context));
        Logger.logDebug("上传的日志：" + fileName);
        return HttpClient.upload(ApiUrls.pushLiveUrl, requestParams, "live", new String[] { fileName }, callback);
    }

    /**
     * Reports a watch event for a room: vote is sent as succ and duration as time, alongside the
     * Wi-Fi SSID and network type read from the application context at call time.
     */
    public static CallHolder reportRoomEvent(int vote, long duration, int roomId, HttpCallback<ServerResult> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("succ", vote);
        requestParams.set("roomid", roomId);
        requestParams.add("time", duration);
        requestParams.set("wifi", DeviceUtils.getWifiSsid());
        requestParams.set("network", "" + DeviceUtils.getNetworkType(YzApplication.context));
        return HttpClient.get(ApiUrls.watchStateUrl, requestParams, callback);
    }

    /**
     * Sends a phone number with a name; the callback is typed with a wildcard, so the caller
     * decides how the reply is parsed.
     */
    public static CallHolder submitPhoneName(String name, String phoneNumber, HttpCallback<?> callback) {
        RequestParams params = createCommonParams();
        params.add("phone", phoneNumber);
        params.add("name", name);
        return HttpClient.get(ApiUrls.sendSmsUrl, params, callback);
    }

    // 阿里实人认证接口
    public static CallHolder getAliLogin(HttpCallback<RespAliLogin> callback) {
        // Fetches the parameters needed to start the real-person check; it goes through
        // HttpClient.request with the flags true, false, false instead of HttpClient.get.
        RequestParams params = createCommonParams();
        return HttpClient.request(ApiUrls.aliBindParamUrl, true, false, false, params, callback);
    }

    // 阿里实人认证结果
    public static CallHolder submitRealNameAuth(String aliAuthCode, HttpCallback<ServerResult> callback) {
        // Name, phone and id number are read from the LiveApproveInfoObject singleton, so the
        // approval flow must have filled it before this is called; the caller's auth code is sent
        // as authcode.
        RequestParams params = createCommonParams();
        params.set("authcode", aliAuthCode);
        params.set("name", LiveApproveInfoObject.getInstance().getName());
        params.set("phone", LiveApproveInfoObject.getInstance().getPhoneNumber());
        params.set("id", LiveApproveInfoObject.getInstance().getIdNumber());
        return HttpClient.get(ApiUrls.aliBindResultUrl, params, callback);
    }

    public static CallHolder getZhimaVerify(HttpCallback<RespZhimaVerify> callback, String returnUrl) {
        // Starts a verification for the identity held in LiveApproveInfoObject; id, name and phone
        // come from that singleton and returnUrl is passed through as given.
        RequestParams params = createCommonParams();
        String name = LiveApproveInfoObject.getInstance().getName();
        String idNumber = LiveApproveInfoObject.getInstance().getIdNumber();
        String phoneNumber = LiveApproveInfoObject.getInstance().getPhoneNumber();
        params.set("id", idNumber);
        params.set("name", name);
        params.set("phone", phoneNumber);
        params.set("returnUrl", returnUrl);
        return HttpClient.get(ApiUrls.aliGetAuthUrl, params, callback);
    }

    public static CallHolder getZhimaVerifyResult(String zhimaBiz, HttpCallback<RespZhimaVerifyResult> callback) {
        // Asks for the outcome of a verification identified by zhimaBiz, sent as buzzId; the same
        // identity fields from LiveApproveInfoObject go with it, so the singleton must still hold
        // the values used by getZhimaVerify.
        RequestParams params = createCommonParams();
        String idNumber = LiveApproveInfoObject.getInstance().getIdNumber();
        String name = LiveApproveInfoObject.getInstance().getName();
        String phoneNumber = LiveApproveInfoObject.getInstance().getPhoneNumber();
        params.set("buzzId", zhimaBiz);
        params.set("id", idNumber);
        params.set("name", name);
        params.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.aliCheckAuthUrl, params, callback);
    }

    public static CallHolder uploadLiveMode(String modeType, String mode, String user, int position, HttpCallback<ServerResult> callback) {
        // Built from a bare RequestParams with the current uid but no token; user is sent as
        // roomid and position as stype.
        RequestParams requestParams = new RequestParams();
        requestParams.add("uid", UserSession.getCurrentUid());
        requestParams.add("modetype", modeType);
        requestParams.add("mode", mode);
        requestParams.add("roomid", user);
        requestParams.add("stype", position);
        requestParams.add("mode", mode);
        addCommonParams(requestParams);
        // After the common fields, version carries the version name from DeviceUtils, while the
        // appversion field set by addCommonParams carries the session's version code.
        requestParams.add("version", DeviceUtils.getVersionName(YzApplication.context));
        return HttpClient.get(ApiUrls.statShareUrl, requestParams, callback);
    }

    /**
     * Sends a friend request to fid; from and reason are passed through as given.
     */
    public static CallHolder sendFriendApply(String fid, String from, String reason, HttpCallback<ServerResult> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("fid", fid);
        requestParams.set("from", from);
        requestParams.set("reason", reason);
        return HttpClient.get(ApiUrls.friendApplyUrl, requestParams, callback);
    }

    /**
     * 更新手机状态
     */
    public static CallHolder updatePhoneState(Context context, String phone, int state, HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        params.set("phone", phone);
        // state is sent as its decimal text; for example, 2 becomes "2".
        params.set("state", String.valueOf(state));// 手机状态
        return HttpClient.get(ApiUrls.upSmsUrl, params, callback);
    }

    /** 检查更新 */
    public static CallHolder getVersionUpdate(Context context, HttpCallback<VersionUpdateRequest> callback) {
        // Asks the server for update information using only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.updateYzUrl, params, callback);
    }

    /*数据配置*/
    public static CallHolder getSettings(HttpCallback<SetRequest> callback) {
        // Loads the friend settings with only the common fields and session pair; the reply is
        // parsed as SetRequest.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.friendSetUrl, params, callback);
    }

    /****
     * 设置好友备注名
     * @param fid
     * 好友roomID
     * @param markName
     * 备注名
     */
    public static CallHolder setFriendMarkName(String fid, String markName, HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        params.set("markname", markName);
        // Only fid and markname are added on top of the common fields; addFriendMark sends the
        // same two names to a different endpoint.
        return HttpClient.get(ApiUrls.upMarkNameUrl, params, callback);
    }

    /***
     * 从服务器获得好友列表
     */
    public static CallHolder getFriendList(HttpCallback<FriendsRequest> callback) {
        // Fetches the whole friend list in one call, with no paging fields.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.syncFriendUrl, params, callback);
    }

    /*
     * 获取其他人信息
     *
     * @param userId 用户的ID
     */
    public static CallHolder syncOtherUser(String userId, HttpCallback<SyncOthersResp> callback) {
        RequestParams params = createCommonParams();
        params.add("fid", userId);
        // Looks up another user by id sent as fid; the extra true flag is handed to HttpClient.get
        // unchanged.
        return HttpClient.get(ApiUrls.syncUserInfoUrl, true, params, callback);
    }

    /***
     * 获取自己信息
     */

    public static CallHolder syncSelfUser(String uid, String token, HttpCallback<SyncMeResp> callback) {
        // uid and token come from the arguments rather than the session, and are added after
        // createCommonParams, which may already hold session values under the same names.
        RequestParams params = createCommonParams();
        params.add("uid", uid);
        params.add("token", token);
        return HttpClient.get(ApiUrls.syncMeUrl, true, params, callback);
    }

    /***
     * 发送红包
     */
    public static CallHolder sendRedPacket(String fid, float num, String pwd, String msg, HttpCallback<SendHongbaoResp> callback) {
        RequestParams params = createCommonParams();
        params.add("fid", fid);
        // The amount is formatted by TimeFormatter.formatNumber before sending, instead of using
        // the float's default text.
        params.add("num", TimeFormatter.formatNumber(num));
        params.add("pwd", pwd);
        params.add("msg", msg);
        return HttpClient.get(ApiUrls.sendBonusUrl, params, callback);
    }

    public static CallHolder grabRedPacket(String bonusId, String pwd, HttpCallback<GettingRedPacket> callback) {
        // Claims a red packet by id; bonusId and pwd are set as given.
        RequestParams params = createCommonParams();
        params.set("bonusid", bonusId);
        params.set("pwd", pwd);
        return HttpClient.get(ApiUrls.getBonusUrl, params, callback);
    }

    /**
     * Each numeric argument is turned into text by concatenation before being added; for example,
     * giftNum 3 is sent as "3". The caller chooses atRoom, exchange and livingType.
     */
    public static CallHolder sendGift(String fid, int giftId, int giftNum, String msg, int atRoom, int exchange, int livingType, MainThreadCallback<SendGiftResp> callback) {
        RequestParams params = createCommonParams();
        params.add("fid", fid);
        params.add("num", giftNum + "");
        params.add("gift", giftId + "");
        params.add("msg", msg);
        params.add("atRoom", atRoom + "");
        params.add("exchange", exchange + "");
        params.add("livingType", livingType + "");
        return HttpClient.get(ApiUrls.sendGiftUrl, params, callback);
    }

    public static CallHolder getRedPacketDetail(String bonusid, HttpCallback<GetHongbaoDetailResult> callback) {
        // Fetches the details of one red packet by bonusid; the reply is parsed as
        // GetHongbaoDetailResult.
        RequestParams params = createCommonParams();
        params.add("bonusid", bonusid + "");
        return HttpClient.get(ApiUrls.getBonusInfoUrl, params, callback);
    }

    public static CallHolder loginByPassword(String countryCode, String phoneNumber, String password, HttpCallback<LoginRequest> callback) {
        // Login runs before a session exists, so the request has the common fields but no session
        // uid or token. Every plus sign is removed from the country code, so +44 becomes 44. A
        // null countryCode throws NullPointerException before any request is made.
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.set("countrycode", countryCode.replace("+", ""));
        requestParams.set("pwd", password);
        requestParams.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.loginUrl, requestParams, callback);
    }

    public static CallHolder requestSmsCode(String countryCode, String phoneNumber, HttpCallback<ServerResult> callback) {
        // Uses the same pre-login setup as loginByPassword: no session credentials, and the
        // country code has its plus signs stripped, so +1 is sent as 1.
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.set("phone", phoneNumber);
        requestParams.set("countrycode", countryCode.replace("+", ""));
        return HttpClient.get(ApiUrls.regCaptchaUrl, requestParams, callback);
    }

    public static CallHolder verifySmsCode(String smsCode, String countryCode, String phoneNumber, HttpCallback<ServerResult> callback) {
        // Checks an SMS code for a phone number without session credentials; the country code is
        // formatted the same way as in requestSmsCode.
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.set("countrycode", countryCode.replace("+", ""));
        requestParams.set("smsCode", smsCode);
        requestParams.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.verifyRegCaptchaUrl, requestParams, callback);
    }

    public static CallHolder register(RegisterBean registerBean, String[] filePath, HttpCallback<RegisterRequest> callback) {
        // Registration is a multipart upload. The profile fields go as parameters and each path in
        // filePath is sent as a part named face. registerBean.countryCode must be non-null because
        // replace is called on it.
        RequestParams params = createCommonParams();
        params.set("sex", registerBean.sex + "");
        params.set("countrycode", registerBean.countryCode.replace("+", ""));
        params.set("nickname", registerBean.nickName + "");
        params.set("phone", registerBean.phone + "");
        params.set("pwd", registerBean.pwd + "");
        params.set("smsCode", registerBean.smsCode + "");
        return HttpClient.upload(ApiUrls.userRegUrl, params, "face", filePath, callback);
    }

    public static CallHolder registerThirdParty(String nickname, String[] faceFilePath, ThirdUserInfoBean thirdBaen, HttpCallback<RegisterRequest> callback) {
        // Starts from bare common fields; the bean's uid is sent only when it is non-blank.
        // thirdBaen must be non-null because its fields are read directly.
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        if (TextHelper.isNotBlank(thirdBaen.uid)) {
            requestParams.set("uid", thirdBaen.uid);
        }
        requestParams.set("nickname", nickname);
        requestParams.set("phone", thirdBaen.phoneNumber);
        requestParams.set("openid", thirdBaen.openId);
        requestParams.set("authToken", thirdBaen.authToken);
        requestParams.set("authSecret", thirdBaen.authSecret);
        // facepath carries the bean's netUrlFace value, while the local files in faceFilePath are
        // uploaded as face parts.
        requestParams.set("facepath", thirdBaen.netUrlFace);
        requestParams.set("sex", thirdBaen.userSex + "");
        requestParams.set("opentype", thirdBaen.openType + "");
        requestParams.set("name", thirdBaen.nickName);
        return HttpClient.upload(ApiUrls.thirdRegUrl, requestParams, "face", faceFilePath, callback);
    }

    /**
     * Saves the content at netUrlFace to saveFilePath through HttpClient.download; the callback
     * receives the result as a File.
     */
    public static CallHolder downloadFile(String netUrlFace, String saveFilePath, HttpCallback<File> callback) {
        // The session uid and token go only to the app's own API host, never to an outside one.
        RequestParams params = createCommonParams();
        // The session params are kept only when the URL starts with ApiUrls.apiHost or
        // YzApplication.getApiHost(). A null URL or any other prefix gets a fresh set that holds
        // only the common device fields, so a link on an outside image host is fetched without uid
        // and token.
        if (netUrlFace == null || !(netUrlFace.startsWith(ApiUrls.apiHost) || netUrlFace.startsWith(YzApplication.getApiHost()))) {
            params = new RequestParams();
            addCommonParams(params);
        }
        // A null URL still reaches HttpClient.download, because this method does not reject it.
        return HttpClient.download(netUrlFace, params, saveFilePath, callback);
    }

    public static CallHolder loginByThirdParty(String authToken, String authSecret, String openId, int thirdPartyType,
            HttpCallback<LoginRequest> callback) {
        // Uses bare common fields plus the third-party credentials; thirdPartyType is sent as
        // decimal text under opentype.
        RequestParams requestParams = new RequestParams();
        addCommonParams(requestParams);
        requestParams.set("openid", openId);
        requestParams.set("opentype", String.valueOf(thirdPartyType));
        requestParams.set("authToken", authToken);
        requestParams.set("authSecret", authSecret);
        // The stored session token is added only when one exists, and it goes without a uid.
        if (TextHelper.isNotBlank(UserSession.getToken())) {
            requestParams.set("token", UserSession.getToken());
        }
        return HttpClient.get(ApiUrls.thirdLoginUrl, requestParams, callback);
    }

    public static CallHolder bindThirdAccount(ThirdUserInfoBean bean, HttpCallback<ServerResult> callback) {
        // Links a third-party account to the logged-in user; the auth token and secret come from
        // the bean's getters, while the other fields are read directly.
        RequestParams params = createCommonParams();
        params.set("openid", bean.openId);
        params.set("opentype", bean.openType + "");
        params.set("face", bean.netUrlFace);
        params.set("nickname", bean.nickName);
        params.set("authToken", bean.getAuthToken());
        params.set("authSecret", bean.getAuthSecret());
        return HttpClient.get(ApiUrls.thirdBindAccountUrl, params, callback);
    }

    /*获取第三方绑定账号*/
    public static CallHolder getThirdAccountBind(HttpCallback<ThirdAccountBindBean> callback) {
        // Reads which third-party accounts are bound, using only the common fields and session
        // pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.thirdGetAccountUrl, params, callback);
    }

    public static CallHolder requestForgetPwdCode(String countryCode, String phoneNumber, HttpCallback<ForgetPwdRequest> callback) {

        // Unlike the pre-login calls, the password-reset steps start from createCommonParams, so
        // uid and token are attached if a session exists; each step passes a single true flag to
        // HttpClient.get.
        RequestParams params = createCommonParams();
        params.set("countrycode", countryCode.replace("+", ""));
        params.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.resetCaptchaUrl, true, params, callback);
    }

    public static CallHolder verifyForgetPwdCode(String countryCode, String code, String phoneNumber, HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // Checks a reset code for the phone; the country code has its plus signs stripped, as in
        // requestForgetPwdCode.
        params.set("smsCode", code);
        params.set("countrycode", countryCode.replace("+", ""));
        params.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.verifyResetCaptchaUrl, true, params, callback);
    }

    public static CallHolder resetPassword(String newPassword, String countryCode, String phoneNumber, HttpCallback<ServerResult> callback) {
        // Sets the new password for the phone and country code; nothing in this method transforms
        // newPassword before it is set.
        RequestParams params = createCommonParams();
        params.set("pwd", newPassword);
        params.set("countrycode", countryCode.replace("+", ""));
        params.set("phone", phoneNumber);
        return HttpClient.get(ApiUrls.resetPasswordUrl, true, params, callback);
    }

    public static CallHolder changePassword(String oldPwd, String newPwd, HttpCallback<ServerResult> callback) {
        // Both passwords are added as given on top of the common fields and session pair.
        RequestParams params = createCommonParams();
        params.add("oldpwd", oldPwd); // 老密码
        params.add("newpwd", newPwd); // 新密码
        return HttpClient.get(ApiUrls.updatePwdUrl, params, callback);
    }

    /**
     * 校验密码
     */
    public static CallHolder verifyPassword(String password, HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // The password is added under the name password with no transformation in this method.
        params.add("password", password);
        return HttpClient.get(ApiUrls.checkPasswordUrl, params, callback);
    }

    public static CallHolder updatePhone(String phoneNumber, HttpCallback<ServerResult> callback) {
        // Sends the phone number on top of the common fields and session pair.
        RequestParams params = createCommonParams();
        params.add("phone", phoneNumber);
        return HttpClient.get(ApiUrls.invCheckUrl, params, callback);
    }

    public static CallHolder uploadContacts(String list, String phoneNumber, boolean all, HttpCallback callback) {
        RequestParams params = createCommonParams();
        // all is sent as 1 when true and 0 when false.
        params.add("all", all ? String.valueOf(1) : String.valueOf(0));
        CallHolder call = null;
        // When phoneNumber is null, an error is logged, no request is made and null is returned,
        // so callers must check the result before using it; list is added only when a request is
        // actually sent.
        if (phoneNumber == null) {
            Logger.logError("uploadContact phone 为空");
        } else {
            params.add("phone", phoneNumber);
            params.add("list", list);
            call = HttpClient.get(ApiUrls.syncContactsUrl, params, callback);
        }
        return call;
    }

    /* 通过联系人号码搜索好友 */
    public static CallHolder checkContactNumber(String contactNumber, HttpCallback<SyncContactResponseBean> callback) {
        // Looks up one contact number and parses the reply as SyncContactResponseBean.
        RequestParams params = createCommonParams();
        params.set("number", contactNumber);
        return HttpClient.get(ApiUrls.friendContactsUrl, params, callback);
    }

    /* 查找添加好友 */
    public static CallHolder searchAddFriend(String keyword, int page, int countryCode, HttpCallback<SearchAddFriendListBean> callback) {
        // The countryCode argument is sent under the name cityCode, and page is sent as an int.
        RequestParams params = createCommonParams();
        params.set("keyword", keyword);
        params.set("page", page);
        params.set("cityCode", countryCode);
        return HttpClient.get(ApiUrls.searchMoreUrl, params, callback);
    }

    public static CallHolder changeFriendGroup(Context ctx, String fid, String gid, HttpCallback<ChangeGroupResponseBean> callback) {
        // Moves friend fid into group gid; the reply is parsed as ChangeGroupResponseBean.
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        params.set("gid", gid);
        return HttpClient.get(ApiUrls.upGroupUrl, params, callback);
    }

    /**
     * 向服务器请求生成订单
     */
    public static CallHolder createPayOrder(HttpCallback<YzPayOrderBean> callback, String info, boolean flag) {
        RequestParams params = createCommonParams();
        // uid is set from the session even when no token is stored, unlike createCommonParams,
        // which needs both.
        params.set("uid", UserSession.getCurrentUid());
        params.set("info", info);
        // flag chooses the transport: false uses HttpClient.request with the flags true, false,
        // false, and true uses HttpClient.get with a single true flag.
        if (!flag) {
            return HttpClient.request(ApiUrls.newOrderUrl, true, false, false, params, callback);
        } else {
            return HttpClient.get(ApiUrls.newOrderUrl, true, params, callback);
        }
    }


    /*公共参数，已登录时带上 uid 和 token*/
    private static RequestParams createCommonParams() {
        // Token and uid are each read once, so both checks and both set calls use the same values.
        String token = UserSession.getToken();
        String uid = UserSession.getCurrentUid();
        RequestParams params = new RequestParams();
        // The common device fields are stamped first, and the session pair is added on top only
        // when both values are non-blank; for example, a stored uid with a blank token sends
        // neither.
        addCommonParams(params);
        if (TextHelper.isNotBlank(uid) && TextHelper.isNotBlank(token)) {
            params.set("uid", uid);
            params.set("token", token);
        }
        return params;
    }

    /**
     * Public so that builders starting from a bare RequestParams can stamp the same device fields;
     * it changes the given params in place and returns nothing.
     */
    public static void addCommonParams(RequestParams params) {
        UserSession.getPlatformId();
        // 包名未配置时抛出异常
        getShellChannel();
        // cid, both device ids and the version code are each read once and reused for both the
        // plain fields and the cert.
        String cid = UserSession.getGfId();
        String subscriberId = UserSession.getDeviceId();
        String driverId = DeviceUtils.getDeviceId();
        String versionCode = UserSession.getVersionCode();
        // cert is the Base64 form of the MD5 of cid, driverId, the literal android and versionCode
        // joined with no separator. For example, cid 12, driverId abc and versionCode 30 hash the
        // text 12abcandroid30. Changing any of these values or their order changes the cert that
        // is sent.
        String cert = Base64Codec.encodeString(Md5Util.md5(cid + driverId + "android" + versionCode));
        params.set("pkg", "android.shuimitao");
        params.set("cid", cid);
        params.set("model", Build.MODEL);
        params.set("device", Build.DEVICE);
        params.set("brand", Build.BRAND);
        params.set("bootloader", Build.BOOTLOADER);
        params.set("manufactruer", Build.MANUFACTURER);
        // imsi carries UserSession.getDeviceId(), while driverid carries
        // DeviceUtils.getDeviceId(); the two come from different sources.
        params.set("imsi", subscriberId);
        params.set("os", "android");
        params.set("driverid", driverId);
        // Logs the device id at debug level each time common fields are stamped.
        Logger.logDebug("driverid:" + driverId);
        params.set("appversion", versionCode);
        params.set("cert", cert);
        params.set("lang",CountryUtils.getLocaleCountryIndex(1));
    }

    /*包渠道号*/
    public static String getShellChannel() {
        // Maps the running package name to a fixed channel string by exact match. A name with no
        // case throws a RuntimeException, and because addCommonParams calls this method, every
        // request builder fails for an unlisted package before anything is sent.
        String channel;
        switch (YzApplication.context.getPackageName()) {

            case "com.xiu.live":
                channel = "shell7";
                break;
            case "com.wanren.show":
                channel = "shell5";
                break;
            case "com.zhibo.mm":
                channel = "shell4";
                break;
            case "com.didi.live":
                channel = "shell2";
                break;
            case "com.yemao.zhibo":
                channel = "shell6";
                break;
            case "com.quanmin.show":
                channel = "shell79";
                break;
            case "com.zhibo.spicy":
                channel = "shell9";
                break;
            case "com.shuimitao.show":
                channel = "shell10";
                break;
            case "com.show.beauty":
                channel = "shell11";
                break;
            case "com.yizhi.beautylive":
                channel = "shell12";
                break;
            case "com.momo.stream":
                channel = "shell14";
                break;
            case "com.meixiu.show":
                channel = "shell15";
                break;
            case "com.android.wykzbyz":
                channel = "shell16";
                break;
            case "com.android.ohzb":
                channel = "shell19";
                break;
            case "com.show.xiuse":
                channel = "shell18";
                break;
            case "com.show.yuyu":
                channel = "shell20";
                break;
            case "com.show.miai":
                channel = "shell25";
                break;
            case "com.show.mitaoyue":
                channel = "shell26";
                break;
            case "com.lolo.stream":
                channel = "shell21";
                break;
            case "com.yzwl.youyuanzhibo":
                channel = "shell22";
                break;
            case "com.ixnetor.community":
                channel = "";
                break;
            case "com.show.yabo":
                channel = "shell47";
                break;
            case "com.show.yblive":
                channel = "shell55";
                break;
            case "com.show.yabolive":
                channel = "shell-1";
                break;
            case "com.yabolive.hongkong":
                channel = "shell66";
                break;
            case "com.yabolive.macao":
                channel = "shell77";
                break;
            case "com.show.xiuchang":
                channel = "shell78";
                break;
            // Any package name not matched above ends up here; a build under a renamed package
            // therefore needs its own case before it can make any request.
            default:
                throw new RuntimeException("忘记配马甲包了");
        }
        return channel;
    }

    // 充值查询订单
    public static CallHolder queryRechargeOrder(String orderId, HttpCallback<RechargeOrderQueryRequest> callback) {
        // Looks up a payment order by id; only orderid is added on top of the common fields and
        // session pair.
        RequestParams params = createCommonParams();
        params.set("orderid", orderId);
        return HttpClient.get(ApiUrls.orderQueryUrl, params, callback);
    }

    // 主播新建直播间信息
    public static CallHolder createLive(String cityCode, String introduce, HttpCallback<AnchorCreateLive> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("cityCode", cityCode);
        // network is the raw numeric type from DeviceUtils, unlike reportDeviceInfo, which sends
        // the readable name.
        requestParams.set("network", DeviceUtils.getNetworkType(YzApplication.context));
        requestParams.set("introduce", introduce);
        return HttpClient.get(ApiUrls.createNewRoomUrl, requestParams, callback);
    }

    // 开始直播
    public static CallHolder startLiveStreaming(int roomId, int livingType, String vdoId, HttpCallback<LiveStreamingAdd> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId);
        requestParams.set("livingType", livingType);
        requestParams.set("roomKey", vdoId);
        // countryCode falls back to 0 when the session has no country, so the field is always
        // present; vdoId is sent as roomKey.
        requestParams.set("countryCode", UserSession.getCountry() != null ? UserSession.getCountry().getCountryCode() : 0);
        return HttpClient.get(ApiUrls.enterRoomUrl, requestParams, callback);
    }

    // 获取金币任务信息
    public static CallHolder getCoinTask(MainThreadCallback<AcquireCoinTaskBean> callback) {
        // Fetches the coin task info with only the common fields and session pair, delivered to a
        // MainThreadCallback.
        RequestParams requestParams = createCommonParams();
        return HttpClient.get(ApiUrls.taskInfoUrl, requestParams, callback);
    }

    // 直播间内获取管理列表
    public static CallHolder getLiveManager(int roomId, MainThreadCallback<RespLiveManager> callback) {
        // Lists the managers of a room; roomId is sent as an int under roomId.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId);
        return HttpClient.get(ApiUrls.getLiveControlUrl, requestParams, callback);
    }

    // 关注直播间
    public static CallHolder likeRoom(String roomId, HttpCallback<ServerResult> callback) {
        // roomId is a String here, while most room calls take an int; unlikeRoom sends the same
        // field to its own endpoint.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId);
        return HttpClient.get(ApiUrls.roomLikeUrl, requestParams, callback);
    }

    // 取消关注直播间
    public static CallHolder unlikeRoom(String roomId, HttpCallback<ServerResult> callback) {
        // Mirrors likeRoom with the same roomId field but sends it to the unlike endpoint.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId);
        return HttpClient.get(ApiUrls.roomUnlikeUrl, requestParams, callback);
    }

    public static CallHolder getTaskAward(int tid, MainThreadCallback<getTaskAwardBean> callback) {
        RequestParams params = createCommonParams();
        // tid is sent as decimal text, while claimTask and finishTask set it as an int.
        params.set("tid", tid + "");
        return HttpClient.get(ApiUrls.taskPrizeUrl, params, callback);
    }

    public static void uploadImage(String filePath, int rotation, HttpCallback<UploadImgEntity> callback) {
        // Uploads one image as part img, with its rotation as decimal text. It goes through
        // HttpClient.uploadSync with the same callback in both callback slots and returns no
        // CallHolder.
        RequestParams params = createCommonParams();
        params.set("rotation", String.valueOf(rotation));
        HttpClient.uploadSync(ApiUrls.uploadImgUrl, params, "img", new String[] { filePath }, callback, callback);
    }

    /**
     * 上传语音
     */
    public static void uploadVoice(String path, HttpCallback<AudioBean> callback) {
        RequestParams requestParams = createCommonParams();
        // Takes the same upload path as uploadImage for one voice file under part voice, with no
        // extra fields.
        HttpClient.uploadSync(ApiUrls.uploadVoiceUrl, requestParams, "voice", new String[] { path }, callback, callback);
    }

    /*
     * 加入房间，获取房间信息
     */
    public static CallHolder joinRoom(int roomId, int livingType, String roomKey, HttpCallback<RespJoinRoom> callback) {
        // joinRoom, joinRoomVideo and leaveRoom send the same three fields (roomid, livingType,
        // and roomKey as vdoid) and differ only in endpoint and reply type. Note the lowercase
        // roomid here, versus roomId in startLiveStreaming.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("livingType", livingType);
        requestParams.set("vdoid", roomKey);
        return HttpClient.get(ApiUrls.liveAfreshRoomUrl, requestParams, callback);
    }

    /*
     * 加入房间，获取房间信息
     */
    public static CallHolder joinRoomVideo(int roomId, int livingType, String roomKey, HttpCallback<RespJoinRoom> callback) {
        // Same fields as joinRoom, sent to the live join endpoint instead of the refresh one.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("livingType", livingType);
        requestParams.set("vdoid", roomKey);
        return HttpClient.get(ApiUrls.liveJoinRoomUrl, requestParams, callback);
    }

    /*
     * 离开房间，获取房间信息
     */
    public static CallHolder leaveRoom(int roomId, int livingType, String roomKey, HttpCallback<RespLeaveRoom> callback) {
        // Same fields as joinRoom; the reply is parsed as RespLeaveRoom.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("livingType", livingType);
        requestParams.set("vdoid", roomKey);
        return HttpClient.get(ApiUrls.liveExitRoomUrl, requestParams, callback);
    }

    /**
     * 获取房间所有观众
     */
    public static CallHolder getRoomViewers(int roomId, int page, HttpCallback<RespRoomAllViewer> callback) {
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        // The page argument is sent under the name count.
        requestParams.set("count", page);
        return HttpClient.get(ApiUrls.liveRoomOnlineUserUrl, requestParams, callback);
    }

    /**
     * 邀请上麦
     */
    public static CallHolder inviteUsersToRoom(int roomId, List<Integer> users, HttpCallback<ServerResult> callback) {
        // Joins the uids with commas and no trailing separator: [5, 9, 12] gives 5,9,12 and [7]
        // gives 7. A null list throws NullPointerException before any request is built.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            builder.append(users.get(i));
            if (i < users.size() - 1) {
                builder.append(",");
            }
        }
        RequestParams requestParams = createCommonParams();
        // toType is 1 when more than one user is listed and 0 otherwise, so a single invitee and
        // an empty list both send 0.
        requestParams.set("toType", users.size() > 1 ? 1 : 0);
        requestParams.set("roomid", roomId);
        requestParams.set("toUid", builder.toString());
        return HttpClient.get(ApiUrls.liveCancelControlUrl, requestParams, callback);
    }

    /**
     * 房间禁侣
     */
    public static CallHolder banRoomUser(int roomId, int userId, HttpCallback<ServerResult> callback) {
        // Silences one user in a room; the target goes as toUid and the room as roomid.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("toUid", userId);
        return HttpClient.get(ApiUrls.liveForbidSpeakUrl, requestParams, callback);
    }

    /**
     * 更新主播房间的视频id
     */
    public static CallHolder updateRoomVideo(int roomId, int liveType, String vdoId, HttpCallback<ServerResult> callback) {
        // Sends the anchor's new video id as vdoid with the room and live type.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("livingType", liveType);
        requestParams.set("vdoid", vdoId);
        return HttpClient.get(ApiUrls.liveStartedUrl, requestParams, callback);
    }

    /**
     * 房间踢人
     */
    public static CallHolder removeRoomUser(int roomId, int userId, HttpCallback<ServerResult> callback) {
        // Removes one user from a room, using the same roomid and toUid pair as banRoomUser.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("toUid", userId);
        return HttpClient.get(ApiUrls.liveKickUserUrl, requestParams, callback);
    }

    /**
     * 房间状态变更，(私密房 官方直播间)
     */
    public static CallHolder setRoomState(int roomId, int state, HttpCallback<ServerResult> callback) {
        // state is passed as an int chosen by the caller; this method does not check its range.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("state", state);
        return HttpClient.get(ApiUrls.liveChangeStateUrl, requestParams, callback);
    }

    /**
     * 主播发弹幕
     */
    public static CallHolder sendDanmu(int roomId, int danmuStatus, String message, HttpCallback<ServerResult> callback) {
        // danmuStatus is sent as danmu alongside the message text.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("danmu", danmuStatus);
        requestParams.set("message", message);
        return HttpClient.get(ApiUrls.liveSendSpeakUrl, requestParams, callback);
    }

    /**
     * 设置直播间管理员
     */
    public static CallHolder setRoomAdmin(int roomId, int userId, HttpCallback<ServerResult> callback) {
        // Makes toUid a manager of room roomid; the field names match banRoomUser and
        // removeRoomUser.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomid", roomId);
        requestParams.set("toUid", userId);
        return HttpClient.get(ApiUrls.liveInviteControlUrl, requestParams, callback);
    }

    /**
     * 拉好友进入直播间
     */
    public static CallHolder addRoomUsers(String roomId, String users, HttpCallback<ServerResult> callback) {
        // users is a pre-joined string built by the caller, and roomId is a String here.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId);
        requestParams.set("users", users);
        return HttpClient.get(ApiUrls.roomInviteUrl, requestParams, callback);
    }

    /**
     * 获取部落成员(带分页)
     */
    public static CallHolder getCampMembers(String campId, int index, HttpCallback<GetZhaiMembers> callback) {
        // The page size is fixed at 10 and index is sent as p, so the caller's index has to follow
        // the server's page numbering.
        RequestParams requestParams = createCommonParams();
        requestParams.set("campId", campId);
        requestParams.set("pagesize", "10");
        requestParams.set("p", index + "");
        return HttpClient.get(ApiUrls.getCampUserListUrl, requestParams, callback);
    }

    /**
     * 获取部落成员
     */
    public static CallHolder getRoomMembers(int roomId, HttpCallback<RoomMemberListItemEntity> callback) {
        // roomId is sent as decimal text; the whole member list comes in one reply with no paging
        // fields.
        RequestParams requestParams = createCommonParams();
        requestParams.set("roomId", roomId + "");
        return HttpClient.get(ApiUrls.getBarUserListUrl, requestParams, callback);
    }

    /**
     * 请求一个 url
     */
    public static CallHolder requestWithUrl(String url, HttpCallback callback) {
        // Sends a GET to a caller-supplied URL, with the same common fields and session pair used
        // for the fixed endpoints.
        return HttpClient.get(url, createCommonParams(), callback);
    }

    /**
     * 获取充值热更新数据
     *
     * @param md5
     *            不为空时才传给服务器
     */
    public static CallHolder getRechargeHotData(String payStyle, String md5, HttpCallback<RechargeHotData> callback) {
        RequestParams requestParams = createCommonParams();
        // pkgname and paytype are always sent; the two true flags are forwarded to HttpClient.get.
        requestParams.set("pkgname", "shuimitao");
        requestParams.set("paytype", payStyle);
        // md5 is sent only when it is non-empty; TextUtils.isEmpty treats null and a zero-length
        // value alike, so both leave the field out.
        if (!TextUtils.isEmpty(md5)) {
            requestParams.set("md5", md5);
        }
        return HttpClient.get(ApiUrls.settingRechargeUrl, true, true, requestParams, callback);
    }

    /**
     * 获取礼物热更新数据
     */
    public static CallHolder getGiftHotData(HttpCallback<GiftHotData> callback) {
        // Fetches gift data with only the common fields and session pair.
        RequestParams requestParams = createCommonParams();
        return HttpClient.get(ApiUrls.settingGiftUrl, requestParams, callback);
    }

    /**
     * 获取等级热更新数据
     */
    public static CallHolder getLevelHotData(HttpCallback<LevelHotData> callback) {
        // Fetches level data with only the common fields and session pair.
        RequestParams requestParams = createCommonParams();
        return HttpClient.get(ApiUrls.settingLevelUrl, requestParams, callback);
    }

    public static CallHolder getActiveRedPacket(HttpCallback<GetActiveHongbaoResp> callback, int roomId, int bagId) {
        // Asks for an active room red packet; the callback comes first in the argument list, and
        // bagId goes out as bagid.
        RequestParams params = createCommonParams();
        params.set("roomId", roomId);
        params.set("bagid", bagId);
        return HttpClient.get(ApiUrls.redBagUrl, params, callback);
    }

    public static CallHolder getRoomRedPacketDetail(HttpCallback<RoomHongbaoDetailResp> callback, int roomId, int bagId) {
        // Sends the same roomId and bagid pair as getActiveRedPacket to the detail endpoint.
        RequestParams params = createCommonParams();
        params.set("roomId", roomId);
        params.set("bagid", bagId);
        return HttpClient.get(ApiUrls.redBagDetailUrl, params, callback);
    }

    /**
     * 获取数据校验数据
     */
    public static CallHolder checkHotData(String rechargeMd5, String giftMd5, String motringMd5, String giftCountMd5, String bannerMd5, String levelMd5,
            HttpCallback<HotDataChecking> callback) {
        // Sends all six cached hashes in one call; each is passed to set with no emptiness check,
        // unlike the optional md5 in getRechargeHotData.
        RequestParams requestParams = createCommonParams();
        requestParams.set("rechargeMd5", rechargeMd5);
        requestParams.set("giftMd5", giftMd5);
        requestParams.set("motringMd5", motringMd5);
        requestParams.set("giftCountMd5", giftCountMd5);
        requestParams.set("bannerMd5", bannerMd5);
        requestParams.set("levelMd5", levelMd5);
        return HttpClient.get(ApiUrls.settingUpdateUrl, requestParams, callback);
    }

    /**
     * 申请加入部落
     */
    public static CallHolder applyJoinBar(int roomId, HttpCallback<ApplyJoinBarBean> callback) {
        RequestParams requestParams = createCommonParams();
        // roomId is converted with String.valueOf before being set.
        requestParams.set("roomId", String.valueOf(roomId));
        return HttpClient.get(ApiUrls.applyJoinBarUrl, requestParams, callback);
    }

    public static CallHolder reportUserWithImages(int roomId, String reason, String[] filePaths, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // roomId is sent as suspectid.
        params.set("suspectid", roomId + "");
        params.set("reason", reason);
        // A non-null, non-empty filePaths makes the report a multipart upload, with each file
        // under part file; null or an empty array falls back to a plain GET to the same endpoint.
        if (filePaths != null && filePaths.length != 0) {
            return HttpClient.upload(ApiUrls.userExposeUrl, params, "file", filePaths, callback);
        } else {
            return HttpClient.get(ApiUrls.userExposeUrl, params, callback);
        }
    }

    // 查询邀请好友奖励
    public static CallHolder getInviteAward(MainThreadCallback<InviteFriendAwardInfoBean> callback) {
        // Reads the invite-reward info with only the common fields and session pair.
        RequestParams requestParams = createCommonParams();
        return HttpClient.get(ApiUrls.awardDataUrl, requestParams, callback);
    }

    /** 获取后台配置参数数据 **/
    public static CallHolder getUserConfig(HttpCallback<UserConfig> callback) {
        // Loads the server-side configuration with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.settingConfigUrl, params, callback);
    }

    /**
     * 领取奖励
     */
    public static CallHolder getActivityAward(String ask, MainThreadCallback<getTaskAwardBean> callback) {
        RequestParams params = createCommonParams();
        // The ask argument is sent as aid.
        params.set("aid", ask);
        return HttpClient.get(ApiUrls.awardPrizeUrl, params, callback);
    }

    /**
     * 获取被邀请好友详情状态
     */
    public static CallHolder getRepayFriends(String friendId, MainThreadCallback<RepayFriendsBean> callback) {
        RequestParams params = createCommonParams();
        // friendId is sent under the name fuid.
        params.set("fuid", friendId);
        return HttpClient.get(ApiUrls.awardAkldUserUrl, params, callback);
    }

    /**
     * 招新达人列表
     */
    public static CallHolder getRecruitNewGuy(MainThreadCallback<RoomRecruitNewGuyBean> callback) {
        RequestParams params = createCommonParams();
        // Passes two true flags to HttpClient.get, as getRechargeHotData does.
        return HttpClient.get(ApiUrls.newUserBarListUrl, true, true, params, callback);
    }

    public static CallHolder getImServer(HttpCallback<ImIpAndPort> callback) {
        // Fetches the address of the instant-messaging server, parsed as ImIpAndPort, using only
        // the common fields and session pair.
        RequestParams requestParams = createCommonParams();
        return HttpClient.get(ApiUrls.syncSocketUrl, requestParams, callback);
    }

    public static CallHolder editUserInfo(String address, String birth, String nickname, String gardent, MainThreadCallback<EditInfoBean> callback) {
        // gardent is sent as school and address as addr; all four values are set without checks.
        RequestParams params = createCommonParams();
        params.set("addr", address);
        params.set("birth", birth);
        params.set("nickname", nickname);
        params.set("school", gardent);
        return HttpClient.get(ApiUrls.upUserInfoUrl, params, callback);
    }

    public static CallHolder changeNickname(int uid, String nickname, MainThreadCallback<AccountChangeBean> callback) {
        // uid comes from the int argument and is set after createCommonParams.
        RequestParams requestParams = createCommonParams();
        requestParams.set("uid", uid);
        requestParams.set("nickname", nickname);
        return HttpClient.get(ApiUrls.upNicknameUrl, requestParams, callback);
    }

    public static CallHolder changeSex(int uid, int sex, MainThreadCallback<EditInfoBean> callback) {
        // uid and sex are both ints set after the common fields; the reply is parsed as
        // EditInfoBean.
        RequestParams params = createCommonParams();
        params.set("uid", uid);
        params.set("sex", sex);
        return HttpClient.get(ApiUrls.upSexUrl, params, callback);
    }

    public static CallHolder searchSchool(String location, String query, HttpCallback<SchoolEntity> callback) {
        RequestParams params = createCommonParams();
        // At least one of location and query is required. If both are null,
        // IllegalArgumentException is thrown after the common params are built. For example,
        // (null, "abc") sends only query, while two non-null values send both.
        if (location == null && query == null) {
            throw new IllegalArgumentException("location和query至少设置一个");
        }
        if (location != null) {
            params.set("location", location);
        }
        if (query != null) {
            params.set("query", query);
        }
        return HttpClient.get(ApiUrls.schoolSearchUrl, params, callback);
    }

    /**
     * 主播身份验证
     */
    public static CallHolder checkAnchorRealName(MainThreadCallback<RoomCheckAnchorRealName> callback) {
        RequestParams params = createCommonParams();
        // uid is set from the session again, so it is sent even when no token is stored and
        // createCommonParams skipped the session pair.
        params.set("uid", UserSession.getCurrentUid());
        return HttpClient.get(ApiUrls.roomCheckAuthUrl, params, callback);
    }

    /**
     * 检查实名认证类型
     */
    public static CallHolder getApproveType(MainThreadCallback<ThirdApproveTypeBean> callback) {
        RequestParams params = createCommonParams();
        // Uses the same country fallback as startLiveStreaming: 0 when the session has no country.
        params.set("countryCode", UserSession.getCountry() != null ? UserSession.getCountry().getCountryCode() : 0);
        return HttpClient.get(ApiUrls.checkThirdAuthUrl, params, callback);
    }

    /**
     * 实名认证信息
     */
    public static CallHolder submitRealNameApprove(String name, String code, String phone, String realCode, MainThreadCallback<RealNameApproveEntity> callback) {
        RequestParams params = createCommonParams();
        // name goes as realname, code as idcard and realCode as yzauthcode.
        params.set("realname", name);
        params.set("idcard", code);
        params.set("phone", phone);
        params.set("yzauthcode", realCode);
        return HttpClient.get(ApiUrls.checkSubInfoUrl, params, callback);
    }

    /**
     * 获取实名认证编号
     */
    public static CallHolder getRealNameApprove(String phone, MainThreadCallback<RealNameApproveEntity> callback) {
        RequestParams params = createCommonParams();
        // Requests an approval number for the phone; the reply type matches submitRealNameApprove.
        params.set("phone", phone);
        return HttpClient.get(ApiUrls.obtainAuthCodeUrl, params, callback);
    }

    /**
     * 上传身份证
     */
    public static CallHolder uploadIdCardApprove(String[] data, String phone, String name, String code, MainThreadCallback<RealNameApproveEntity> callback) {
        RequestParams params = createCommonParams();
        params.set("phone", phone);
        params.set("realname", name);
        params.set("idnumber", code);
        // Uses the HttpClient.upload overload that takes the file array, the callback, a null, and
        // the part names idone, idtwo and idthree; the identity fields go as plain parameters.
        return HttpClient.upload(ApiUrls.rnaNewUrl, params, data, callback, null, "idone", "idtwo", "idthree");
    }

    public static CallHolder uploadPhoto(String[] selectedList, MainThreadCallback<UploadPhotoBean> callback) {
        // Each selected path is uploaded under part face, with no extra fields.
        RequestParams params = createCommonParams();
        return HttpClient.upload(ApiUrls.zoneUploadFaceUrl, params, "face", selectedList, callback);
    }

    public static CallHolder addFriendMark(String fid, String markname, HttpCallback<ServerResult> callback) {
        // Uses the same field names as setFriendMarkName but sends them to a different endpoint.
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        params.set("markname", markname);
        return HttpClient.get(ApiUrls.friendUpMarkNameUrl, params, callback);
    }

    public static CallHolder getMyZoneHomePage(MainThreadCallback<MyZoneHamePageDataEntity> callback) {
        // Loads the user's own zone page with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.zoneOwnUrl, params, callback);
    }

    public static CallHolder getOtherZoneHomePage(String fid, MainThreadCallback<OtherZoneHamePageDataEntity> callback) {
        // Loads another user's zone page for fid.
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        return HttpClient.get(ApiUrls.zoneOtherUrl, params, callback);
    }

    public static CallHolder getPraiseList(String userId, String page, String pagesize, MainThreadCallback<PraiseListBean> callback) {
        // page and pagesize are strings sent as given, with page under the name p and the user
        // under userid.
        RequestParams params = createCommonParams();
        params.set("userid", userId);
        params.set("p", page);
        params.set("pagesize", pagesize);
        return HttpClient.get(ApiUrls.zonePraiseListUrl, params, callback);
    }

    public static CallHolder uploadZonePic(String[] mSelectedList, MainThreadCallback<ZoneUpLoadPicEntity> callback) {
        // Each selected path is uploaded under part file.
        RequestParams params = createCommonParams();
        return HttpClient.upload(ApiUrls.zoneUploadImgUrl, params, "file", mSelectedList, callback);
    }

    public static CallHolder getZoneFollowState(String fid, HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // Only fid is added on top of the common fields and session pair.
        params.set("fid", fid);
        return HttpClient.get(ApiUrls.friendDeleteUrl, params, callback);
    }

    public static CallHolder getConfigInfo() {
        RequestParams params = createCommonParams();
        // Passes null as the callback, so the caller gets only the CallHolder and no reply handler
        // is attached.
        return HttpClient.get(ApiUrls.loginOutUrl, params, null);
    }

    public static CallHolder getGiftSellList(boolean expire, ResultCallback<GiftSellListBean> callback) {
        RequestParams params = createCommonParams();
        // expire is sent as the text true or false; the ResultCallback and two true flags go to
        // HttpClient.get.
        params.set("expire", expire + "");
        return HttpClient.get(ApiUrls.getUserGiftUrl, true, true, params, callback);
    }

    public static CallHolder uploadGiftSell(String gift, boolean expire, MainThreadCallback<GiftSellListBean> callback) {
        RequestParams params = createCommonParams();
        // gift is sent under data, with expire as true or false text.
        params.set("data", gift);
        params.set("expire", expire + "");
        return HttpClient.get(ApiUrls.sellGiftUrl, params, callback);
    }

    public static CallHolder uploadResource(String gift, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // The gift argument is sent under resource.
        params.set("resource", gift);
        return HttpClient.get(ApiUrls.zoneSettingFaceUrl, params, callback);
    }

    public static CallHolder confirmResource(String gift, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // Uses the same resource field as uploadResource, sent to its own endpoint.
        params.set("resource", gift);
        return HttpClient.get(ApiUrls.zoneDeleteImgUrl, params, callback);
    }

    public static CallHolder defriend(String defriendId, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // The blocked user's id is sent as fid; cancelDefriend undoes it with the same field.
        params.set("fid", defriendId);
        return HttpClient.get(ApiUrls.friendBlackUrl, params, callback);
    }

    public static CallHolder cancelDefriend(String defriendId, MainThreadCallback<CancelDefriendResp> callback) {
        RequestParams params = createCommonParams();
        // Uses the same fid field as defriend; the reply is parsed as CancelDefriendResp.
        params.set("fid", defriendId);
        return HttpClient.get(ApiUrls.friendCancelBlackUrl, params, callback);
    }

    public static CallHolder getShareTask(ResultCallback<AcquireShareTaskBean> callback) {
        RequestParams params = createCommonParams();
        // Passes two true flags with a ResultCallback, as getGiftSellList does.
        return HttpClient.get(ApiUrls.awardListUrl, true, true, params, callback);
    }

    public static CallHolder switchServer(String server, MainThreadCallback<AccountChangeBean> callback) {
        RequestParams params = createCommonParams();
        // The server argument is sent as sid.
        params.set("sid", server);
        return HttpClient.get(ApiUrls.getAwardUrl, params, callback);
    }

    /*黑名单列表*/
    public static CallHolder getDefriendList(MainThreadCallback<DefriendResp> callback) {
        // Fetches the block list with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.getBlackListUrl, params, callback);
    }

    public static CallHolder getRepayFriendInfo(MainThreadCallback<RepayFriendInfoBean> callback) {
        RequestParams params = createCommonParams();
        // Passes two true flags to HttpClient.get, like the other award fetches.
        return HttpClient.get(ApiUrls.awardInfoUrl, true, true, params, callback);
    }

    public static CallHolder getRoomMessages(MainThreadCallback<RoomMessageBean> callback) {
        // Fetches room messages with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.syncRoomMsgUrl, params, callback);
    }

    public static CallHolder getHomePageHouse(boolean flag, String cityCode, int page, int PAGE_SIZE, int type, String dataKey, MainThreadCallback<HomePageHouseDataBean> callback) {
        // page, PAGE_SIZE and type are sent as decimal text, and the page-size field is named
        // PAGE_SIZE in upper case.
        RequestParams params = createCommonParams();
        params.add("cityCode", cityCode);
        params.add("page", page + "");
        params.add("PAGE_SIZE", PAGE_SIZE + "");
        params.add("type", type + "");
        params.add("dataKey", dataKey);
        // flag false uses the plain get, and flag true adds the two true flags; the parameters are
        // the same either way.
        if (!flag) {
            return HttpClient.get(ApiUrls.roomTypeUrl, params, callback);
        } else {
            return HttpClient.get(ApiUrls.roomTypeUrl, true, true, params, callback);
        }
    }

    public static CallHolder getCareMeMembers(int page, int PAGE_SIZE, MainThreadCallback<CareMeMemberEntity> callback) {
        // page and page size go as decimal text under page and pagesize.
        RequestParams params = createCommonParams();
        params.set("page", page + "");
        params.set("pagesize", PAGE_SIZE + "");
        return HttpClient.get(ApiUrls.roomLikeMeUrl, params, callback);
    }

    public static CallHolder getCareMeMembersByUser(String fid, int page, int PAGE_SIZE, MainThreadCallback<CareMeMemberEntity> callback) {
        // Like getCareMeMembers, but adds the user under user and uses a separate endpoint.
        RequestParams params = createCommonParams();
        params.set("user", fid);
        params.set("page", page + "");
        params.set("pagesize", PAGE_SIZE + "");
        return HttpClient.get(ApiUrls.roomLikeListUrl, params, callback);
    }

    public static CallHolder getHouseUserInfo(long roomid, long fid, MainThreadCallback<HouseUserInfo> callback) {
        RequestParams params = createCommonParams();
        // fid and roomid are long values passed to add directly.
        params.add("fid", fid);
        params.add("roomid", roomid);
        return HttpClient.get(ApiUrls.roomUserUrl, params, callback);
    }

    public static CallHolder getTaskList(MainThreadCallback<TaskEntity> callback) {
        // Lists the tasks; getShareInfo, claimTask and finishTask then act on a single task by
        // tid.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.taskListUrl, params, callback);
    }

    public static CallHolder getShareInfo(int tid, MainThreadCallback<ShareEntity> callback) {
        RequestParams params = createCommonParams();
        // tid is set as an int; the reply is parsed as ShareEntity.
        params.set("tid", tid);
        return HttpClient.get(ApiUrls.taskShareUrl, params, callback);
    }

    public static CallHolder claimTask(int tid, MainThreadCallback<AccountChangeBean> callback) {
        RequestParams params = createCommonParams();
        // Sends tid to the claim endpoint; the reply is parsed as AccountChangeBean.
        params.set("tid", tid);
        return HttpClient.get(ApiUrls.taskPrizeClaimUrl, params, callback);
    }

    public static CallHolder finishTask(int tid, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // Sends tid to the done-share endpoint.
        params.set("tid", tid);
        return HttpClient.get(ApiUrls.taskDoneShareUrl, params, callback);
    }

    public static CallHolder getGiftNews(int page, int PAGE_SIZE, MainThreadCallback<GiftNewsBean> callback) {
        RequestParams params = createCommonParams();
        // Both paging values are sent as decimal text.
        params.set("page", page + "");
        params.set("pagesize", PAGE_SIZE + "");
        return HttpClient.get(ApiUrls.giftRecordUrl, params, callback);
    }

    /**
     * 获取好友申请列表
     */
    public static CallHolder getFriendApplyList(int page, MainThreadCallback<FriendApplyListBean> callback) {
        RequestParams params = createCommonParams();
        // page is sent as decimal text; there is no page-size field.
        params.set("page", page + "");
        return HttpClient.get(ApiUrls.friendApplyListUrl, params, callback);
    }

    public static CallHolder getFriendCount(MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.toRechargeUrl, params, callback);
    }

    public static CallHolder addDiamond(int uid, int diamond, MainThreadCallback<AccountChangeBean> callback) {
        RequestParams params = createCommonParams();
        // uid and the diamond amount both come from the arguments as ints.
        params.set("uid", uid);
        params.set("diamond", diamond);
        return HttpClient.get(ApiUrls.exchangeDiamondUrl, params, callback);
    }

    public static CallHolder getOnlineRank(String dataKey, int page, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // dataKey goes as datakey and page as decimal text.
        params.set("datakey", dataKey);
        params.set("page", page + "");
        return HttpClient.get(ApiUrls.rankOnlineUrl, params, callback);
    }

    public static CallHolder getOnlineRankByKey(String dataKeyType, MainThreadCallback<OnLineRankListBean> callback) {
        // Sends only datakey to the nearby online-rank endpoint.
        RequestParams params = createCommonParams();
        params.set("datakey", dataKeyType);
        return HttpClient.get(ApiUrls.rankOnlineNearUrl, params, callback);
    }

    public static CallHolder getOnlineRankPage(boolean flag, String dataKeyType, int page, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        params.set("datakey", dataKeyType);
        params.set("page", page + "");
        // The first boolean passed to HttpClient.get is always true, and flag is forwarded as the
        // second.
        return HttpClient.get(ApiUrls.rankRichUrl, true, flag, params, callback);
    }

    public static CallHolder getRankByKey(String dataKeyType, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Sends only datakey to the nearby rich-rank endpoint.
        params.set("datakey", dataKeyType);
        return HttpClient.get(ApiUrls.rankRichNearUrl, params, callback);
    }

    public static CallHolder getRankByUser(String userId, int page, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // userId goes as user and page as an int.
        params.set("user", userId);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankGuardUrl, params, callback);
    }

    public static CallHolder getRankByKeyPage(String dataKeyType, int page, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // datakey and page as an int go to the see-rank endpoint.
        params.set("datakey", dataKeyType);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankSeeUrl, params, callback);
    }

    public static CallHolder getRankList(String dataKeyType, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Sends only datakey to the nearby see-rank endpoint.
        params.set("datakey", dataKeyType);
        return HttpClient.get(ApiUrls.rankSeeNearUrl, params, callback);
    }

    public static CallHolder getRankDetail(String datakey, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Sends only datakey to the nearby charm-rank endpoint.
        params.set("datakey", datakey);
        return HttpClient.get(ApiUrls.rankCharmNearUrl, params, callback);
    }

    public static CallHolder getMyRank(String userId, MainThreadCallback<MyOnLineRankEntity> callback) {
        RequestParams params = createCommonParams();
        // userId is sent as uid after the common fields, so it can differ from the session uid.
        params.set("uid", userId);
        return HttpClient.get(ApiUrls.rankExpNearUrl, params, callback);
    }

    public static CallHolder getDayOnlineRank(int day, boolean flag, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // day is set as an int, and flag is forwarded as the second boolean.
        params.set("day", day);
        return HttpClient.get(ApiUrls.rankDayRichUrl, true, flag, params, callback);
    }

    public static CallHolder getDayRank(int day, boolean flag, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Takes the same day and flag handling as getDayOnlineRank, sent to the day charm
        // endpoint.
        params.set("day", day);
        return HttpClient.get(ApiUrls.rankDayCharmUrl, true, flag, params, callback);
    }

    public static CallHolder getLastWeekOnlineRank(int lastweek, boolean flag, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // lastweek is set as an int, and flag is forwarded as the second boolean.
        params.set("lastweek", lastweek);
        return HttpClient.get(ApiUrls.rankCharmWeekUrl, true, flag, params, callback);
    }

    public static CallHolder getLastWeekRank(boolean flag, int lastweek, int page, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // getLastWeekRank and getLastWeekRankPaged send the same lastweek and page pair and differ
        // only in endpoint.
        params.set("lastweek", lastweek);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankRichWeekUrl, true, flag, params, callback);
    }

    public static CallHolder getLastWeekRankPaged(boolean flag, int lastweek, int page, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Same fields as getLastWeekRank, sent to the weekly follow endpoint.
        params.set("lastweek", lastweek);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankFollowWeekUrl, true, flag, params, callback);
    }

    public static CallHolder getRankListDetail(boolean flag, String datakey, int page, ResultCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // datakey and page go with flag forwarded as the second boolean.
        params.set("datakey", datakey);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankCharmUrl, true, flag, params, callback);
    }

    /*获取粉丝列表*/
    public static CallHolder getZoneFansList(String fid, int page, MainThreadCallback<ZoneGetFenSiListEntity> callback) {
        RequestParams params = createCommonParams();
        // fid is sent under the name userid.
        params.set("userid", fid);
        params.set("page", page);
        return HttpClient.get(ApiUrls.zoneFollowUrl, params, callback);
    }

    /*获取家族内的家族直播间和部落直播间*/
    public static CallHolder getFamilyHouseList(String fid, int page, int pageSize, MainThreadCallback<HomePageHouseDataBean> callback) {
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        params.set("page", page);
        // The page size is sent under the upper-case name PAGE_SIZE, matching getHomePageHouse.
        params.set("PAGE_SIZE", pageSize);
        return HttpClient.get(ApiUrls.roomMyUrl, params, callback);
    }

    public static CallHolder getPidRank(int pid, String datakey, int page, int rankType, MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        params.set("pid", pid);
        params.set("datakey", datakey);
        params.set("page", page);
        // rankType is sent as type, alongside pid, datakey and page.
        params.set("type", rankType);
        return HttpClient.get(ApiUrls.rankAreaUrl, params, callback);
    }

    public static CallHolder getRankShare(MainThreadCallback<RankListShareBean> callback, String roomId, int page) {
        RequestParams params = createCommonParams();
        // The callback comes first; roomId is a String sent as roomid.
        params.set("roomid", roomId);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankShareUrl, params, callback);
    }

    public static CallHolder getRoomActive(MainThreadCallback<RoomActiveEntity> callback, int roomId) {
        RequestParams params = createCommonParams();
        // roomId is set as an int under roomId.
        params.set("roomId", roomId);
        return HttpClient.get(ApiUrls.syncActiveUrl, params, callback);
    }

    //获取家族排行榜
    public static CallHolder getFamilyRank(String week, boolean refresh, ResultCallback<FamilyRankListBean> callback) {
        RequestParams params = createCommonParams();
        params.set("week", week);
        // refresh is forwarded as the second boolean to HttpClient.get.
        return HttpClient.get(ApiUrls.familyRankUrl, true, refresh, params, callback);
    }

    //获取家族详情
    public static CallHolder getFamilyDetail(String fid, String week, boolean refresh, MainThreadCallback<FamilyDetailEntity> callback) {
        RequestParams params = createCommonParams();
        params.set("fid", fid);
        // fid and week are sent, and refresh is forwarded as the second boolean.
        params.set("week", week);
        return HttpClient.get(ApiUrls.familyDetailUrl, true, refresh, params, callback);
    }

    public static CallHolder getTopRank(MainThreadCallback<OnLineRankListBean> callback) {
        RequestParams params = createCommonParams();
        // Fetches a charm ranking with only the common fields and session pair.
        return HttpClient.get(ApiUrls.rankYtdCharmUrl, params, callback);
    }

    public static CallHolder getLoopBroadcast(MainThreadCallback<LoopBroadcastBean> callback) {
        RequestParams params = createCommonParams();
        // Fetches the broadcast list with only the common fields and session pair.
        return HttpClient.get(ApiUrls.syncRadioUrl, params, callback);
    }

    public static CallHolder getRecommendAnchorList(MainThreadCallback<GetReconmmendAnchorList> callback) {
        RequestParams params = createCommonParams();
        // Fetches recommended anchors with only the common fields and session pair.
        return HttpClient.get(ApiUrls.roomRecommendUrl, params, callback);
    }

    public static CallHolder uploadUids(String uid, String uids, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // uids is a pre-joined string built by the caller; uid is set from the argument.
        params.set("uid", uid);
        params.set("uids", uids);
        return HttpClient.get(ApiUrls.roomLikesUrl, params, callback);
    }

    /*私密直播间*/
    public static CallHolder getPrivateLive(String fid, HttpCallback<PrivateLiveBean> callback) {
        RequestParams params = createCommonParams();
        // fid is the only added field; the reply is parsed as PrivateLiveBean.
        params.set("fid", fid);
        return HttpClient.get(ApiUrls.isPrivateLiveUrl, params, callback);
    }

    public static CallHolder getSplashAd(String md5, MainThreadCallback<AdvertisePicEntity> callback) {
        RequestParams params = createCommonParams();
        // md5 is sent as splashMd5 with no emptiness check, unlike the optional md5 in
        // getRechargeHotData.
        params.set("splashMd5", md5);
        return HttpClient.get(ApiUrls.settingSplashUrl, params, callback);
    }

    public static CallHolder getDynamicIcon(MainThreadCallback<DynamicChangeIconBean> callback) {
        // Fetches button icon data with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.settingButtonUrl, params, callback);
    }

    /*上报网络操作统计，servercode 为 0、signtype 为 -1、log 为空时不传*/
    public static CallHolder reportNetworkStat(int opType, int network, int serverCode, int ret, long costTime, int signType, String log,
            HttpCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // version and a minute-level timestamp from TimeFormatUtils.formatDateMinute are added to
        // each report, and costtime goes through add as a long.
        params.set("version", UserSession.getVersionCode());
        params.set("time", TimeFormatUtils.formatDateMinute(System.currentTimeMillis()));
        params.set("optype", opType);
        params.set("network", network);
        // For example, a failed call with serverCode 500, signType -1 and log "timeout" sends
        // servercode and log but no signtype.
        if (serverCode != 0) {
            params.set("servercode", serverCode);
        }
        params.set("ret", ret);
        params.add("costtime", costTime);
        if (signType != -1) {
            params.set("signtype", signType);
        }
        if (!TextUtils.isEmpty(log)) {
            params.set("log", log);
        }
        return HttpClient.get(ApiUrls.statNetworkUrl, params, callback);
    }

    //获取送礼列表
    public static CallHolder getZoneGiftList(String fid, MainThreadCallback<ZoneGiftListEntity> callback) {
        RequestParams params = createCommonParams();
        // fid is the only added field; the reply is parsed as ZoneGiftListEntity.
        params.set("fid", fid);
        return HttpClient.get(ApiUrls.zoneShowGiftsUrl, params, callback);
    }

    /*坐驾，新增*/
    public static CallHolder getZuojia(MainThreadCallback<ZuojiaBean> callback) {
        // Fetches vehicle data with only the common fields and session pair.
        RequestParams params = createCommonParams();
        return HttpClient.get(ApiUrls.zoneVehicleUrl, params, callback);
    }

    //获取推荐公会
    public static CallHolder getRecommendAnchor(int roomid, MainThreadCallback<RoomRecommendAnchorEntity> callback) {
        RequestParams params = createCommonParams();
        // roomid is set as an int under roomid.
        params.set("roomid", roomid);
        return HttpClient.get(ApiUrls.familyRecommendUrl, params, callback);
    }

    //家族主播列表
    public static CallHolder getRoomFamilyMembers(int roomid, MainThreadCallback<RoomFamilyMemberEntity> callback) {
        RequestParams params = createCommonParams();
        // Uses the same roomid field as getRecommendAnchor, sent to the family list endpoint.
        params.set("roomid", roomid);
        return HttpClient.get(ApiUrls.familyListUrl, params, callback);
    }

    //守护列表
    public static CallHolder getGuardList(int page, String fid, MainThreadCallback<GuardDataListEntity> callback) {
        RequestParams params = createCommonParams();
        // fid and page are sent; page is set as an int.
        params.set("fid", fid);
        params.set("page", page);
        return HttpClient.get(ApiUrls.zoneShowGuardsUrl, params, callback);
    }

    public static CallHolder getLevelRank(String uid, int page, MainThreadCallback<GetOnLineLevelRankEntity> callback) {
        RequestParams params = createCommonParams();
        // uid comes from the argument and page is set as an int.
        params.set("uid", uid);
        params.set("page", page);
        return HttpClient.get(ApiUrls.rankExpUrl, params, callback);
    }

    public static CallHolder getRoomStatus(MainThreadCallback<ServerResult> callback, int roomId) {
        RequestParams params = createCommonParams();
        // roomId is sent as decimal text under roomid.
        params.set("roomid", roomId + "");
        return HttpClient.get(ApiUrls.dataShareUrl, params, callback);
    }

    public static CallHolder getMessage(MainThreadCallback<ServerResult> callback, String mid) {
        RequestParams params = createCommonParams();
        // mid is sent as given.
        params.set("mid", mid);
        return HttpClient.get(ApiUrls.zoneChangeVehicleUrl, params, callback);
    }

    public static CallHolder getHomePageByLocation(boolean refresh, int sex, String uid, String cityCode, int page, String location, String dataKey, MainThreadCallback<HomePageHouseDataBean> callback) {
        RequestParams params = createCommonParams();
        params.set("uid", uid);
        params.set("cityCode", cityCode);
        params.set("page", page);
        params.set("location", location);
        params.set("dataKey", dataKey);
        params.set("sex", sex);
        // refresh true uses the two true flags, and false uses the plain get; sex is set as an
        // int, and uid comes from the argument.
        return refresh ? HttpClient.get(ApiUrls.roomNearbyUrl, true, true, params, callback) : HttpClient.get(ApiUrls.roomNearbyUrl, params, callback);
    }

    /*附近隐身*/
    public static CallHolder updateLocationVisible(String location, String uid, boolean visible, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        params.set("uid", uid);
        params.set("location", location);
        // visible is inverted into show: true sends 0 and false sends 1.
        params.set("show", (visible ? 0 : 1) + "");
        return HttpClient.get(ApiUrls.setShowNearbyUrl, params, callback);
    }

    /*通过payid与cid验证充值*/
    public static CallHolder verifyPayment(String payId, String paymentId, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // payId goes as payid and paymentId as cid.
        params.set("payid", payId);
        params.set("cid", paymentId);
        return HttpClient.get(ApiUrls.paypalVerifyUrl, params, callback);
    }

    /*谷歌验证充值详情*/
    public static CallHolder verifyGooglePurchase(String orderId, String signature, String originalJson, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // orderId, signature and the raw purchase JSON are sent as orderid, signature and
        // purchase.
        params.set("orderid", orderId);
        params.set("signature", signature);
        params.set("purchase", originalJson);
        return HttpClient.get(ApiUrls.googleNotifyUrl, params, callback);
    }

    public static CallHolder getCountryByLocation(String latitude, String longitude, HttpCallback<MyCountryBean> callback) {
        RequestParams params = createCommonParams();
        // Latitude and longitude are strings added as lat and lng.
        params.add("lat", latitude);
        params.add("lng", longitude);
        return HttpClient.get(ApiUrls.getCountryCodeUrl, params, callback);
    }

    public static CallHolder reportPushId(String pushId, int type, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // pushId and type are both sent on top of the common fields and session pair.
        params.set("pushid", pushId);
        params.set("type", type);
        return HttpClient.get(ApiUrls.dataPushUrl, params, callback);
    }

    /*马甲包检查*/
    public static CallHolder getBaseReview(HttpCallback<BaseReviewBean> callback) {
        RequestParams params = createCommonParams();
        // Fetches the package check data with only the common fields and session pair.
        return HttpClient.get(ApiUrls.settingCheckUrl, params, callback);
    }
    /*获取热修复信息*/
    public static CallHolder getHotFix(HttpCallback<HotFixBean> callback) {
        RequestParams params = createCommonParams();
        // Fetches hot-fix info with only the common fields and session pair.
        return HttpClient.get(ApiUrls.shareHotUpdateUrl, params, callback);
    }
    /*切换服务器界面所需的服务器列表*/
    public static CallHolder getAvailableServers(MainThreadCallback<AvailableServerBean> callback) {
        RequestParams params = createCommonParams();
        // Fetches the list of available servers, which switchServer's sid refers to.
        return HttpClient.get(ApiUrls.updateServerUrl, params, callback);
    }
    /*获取头衔名字*/
    public static CallHolder getHonorNames(MainThreadCallback<ZoneHonorNameEntity> callback) {
        RequestParams params = createCommonParams();
        // Fetches title names with only the common fields and session pair.
        return HttpClient.get(ApiUrls.zoneTitlesUrl, params, callback);
    }
    /*更改私信优先级*/
    public static CallHolder updateMessagePriority(String flag, MainThreadCallback<ServerResult> callback) {
        RequestParams params = createCommonParams();
        // flag is sent under priority as given.
        params.set("priority",flag);
        return HttpClient.get(ApiUrls.zoneChangeTitlesUrl, params, callback);
    }

}
