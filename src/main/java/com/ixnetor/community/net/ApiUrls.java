/*
 * Collects the app's endpoint addresses as static strings, each a host prefix followed by a path.
 * The four hosts come from ServerAddressManager or YzApplication when the class is first
 * initialized, and statics are initialized in declaration order, so the host fields have to stay
 * above everything built from them. Because each string is concatenated once, later changes to a
 * host field or to server settings do not reach URLs already built. Most paths hang off apiHost; a
 * few payment and password-reset ones use secureHost, and the static pages use archiveHost.
 */
package com.ixnetor.community.net;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.helper.ServerAddressManager;

/**
 * Only static fields and no methods, so hosts are chosen and URLs built once, during class
 * initialization, not per request.
 */
public class ApiUrls {

    /**
     * Non-final, but read from ServerAddressManager only once, when the class initializes; later
     * server address changes are not seen here.
     */
    public static String baseHost = ServerAddressManager.INSTANCE.getCdnCommUrl();
    /**
     * Every apiHost constant below copies this value at initialization, so reassigning apiHost
     * afterwards leaves them on the old host; a null here would become the text null at the start
     * of each of those URLs.
     */
    public static String apiHost = YzApplication.getApiHost();
    /**
     * Fixed at class load. It is used only by the reset captcha, reset password, yzcomm
     * registration, order query and two payment-configuration fields; the rest of that block uses
     * apiHost.
     */
    public static final String secureHost = ServerAddressManager.INSTANCE.getPayUrl();  //支付接口域名
    /**
     * regulationsUrl, myGameUrl, agreementUrl, helpUrl and pigAboutUrl, built on this host below,
     * are non-final and can be reassigned at runtime; richmanArchiveUrl and charmArchiveUrl, much
     * later, are final.
     */
    public static final String archiveHost = ServerAddressManager.INSTANCE.getWebUrl();   //web 静态页面域名


    /**
     * * 忘记密码验证码 URL
     */
    public static final String resetCaptchaUrl = secureHost+"/user/getResetcap.html";
    /**
     * * 重置用户密码URL
     */
    public static final String resetPasswordUrl = secureHost+"/user/resetPwd.html";

    /**
     * 注册短信验证码
     */
    public static final String regCaptchaUrl = apiHost+"/user/getRegcap.html";


    /**
     * 验证用户注册的验证码
     */
    public static final String verifyRegCaptchaUrl = apiHost+"/user/verifyRegcap.html";

    /**
     * 验证用户重置密码的验证码
     */
    public static final String verifyResetCaptchaUrl = apiHost+"/user/verifyResetcap.html";


    /**
     * 更新注册接口
     */
    public static final String yzcommRegUrl = secureHost+"/yzcomm/reg.do";
    /**
     * 查询订单更新 URL
     */
    public static final String orderQueryUrl = secureHost+"/order/query.do";

    /**
     * 支付默认支付宝签名 URL
     */
    public static final String alipayConfUrl = secureHost+"/pay/conf/alipay.do";
    /**
     * 获取微信配置接口 URL
     */
    public static final String weixinConfUrl = secureHost+"/pay/conf/weixin/yz.do";
    /**
     * 新的充值的接口
     */
    public static final String newOrderUrl = apiHost+"/payorder/neworder.html";
    /**
     * AKLD 规则 URL
     */
    public static String regulationsUrl = archiveHost+"/archive/regulations.html";


    /**
     * 我的资产 URL
     */
    public static String myGameUrl = archiveHost+"/mygame.html";

    /**
     * 用户协议 URL
     */
    public static String agreementUrl = archiveHost+"/archive/agreement.html";

    /**
     * 帮助 URL
     */
    public static String helpUrl = archiveHost+"/help.html";

    /**
     * 活猪介绍 URL
     */
    public static String pigAboutUrl = archiveHost+"/about/pig.html";
    /**
     * 发送短信
     */
    public static final String sendSmsUrl = apiHost +"/friend/sendsms.html";
    /**
     * 支付宝绑定参数获取
     */
    public static final String aliBindParamUrl = apiHost +"/third/ali/bind/param.html";
    /**
     * 支付宝绑定结果上传
     */
    public static final String aliBindResultUrl = apiHost +"/third/ali/bind/result.html";
    /**
     * 获取授权链接
     */
    public static final String aliGetAuthUrl = apiHost +"/third/ali/auth/getAuthUrl.html";
    /**
     * 查询授权结果
     */
    public static final String aliCheckAuthUrl = apiHost +"/third/ali/auth/checkAuth.html";
    /**
     * From here most fields have no doc comment, and the name follows the path, as with upSmsUrl
     * for friend/upsms, so searching by path segment is the quickest way to match a server route
     * to its field.
     */
    public static final String upSmsUrl = apiHost +"/friend/upsms.html";
    public static final String friendRemarkUpdateUrl = apiHost +"/friendremark/update.html";
    public static final String mgrStopUrl = apiHost +"/mgr/stop.html";
    public static final String friendApplyUrl = apiHost +"/friend/apply.html";
    public static final String getBarByHotSpotUrl = apiHost +"/bar/getBarByHotSpot.html";
    public static final String friendAddUrl = apiHost +"/friend/add.html";
    /**
     * Holds the same string as friendUpMarkNameUrl further down; the two are separate fields, so a
     * path change has to be made in both.
     */
    public static final String upMarkNameUrl = apiHost +"/friend/upmarkname.html";
    public static final String privateLiveUrl = apiHost +"/room/privatelive.html";
    public static final String upGroupUrl = apiHost +"/friend/upgroup.html";
    /**
     * Setting endpoints are not kept together: this one, a run of setting fields inside the bar
     * block further down, and the splash, banner and button fields near the end, with
     * settingCheckUrl last.
     */
    public static final String settingConfigUrl = apiHost +"/setting/config.html";
    public static final String addRemarkUrl = apiHost +"/friend/addremark.html";
    /**
     * Withdraw endpoints run from here through the recharge field, and phoneReadyBindUrl later
     * also sits under the withdraw path.
     */
    public static final String withdrawWxUrl = apiHost +"/withdraw/wx.html";
    public static final String withdrawAlipayUrl = apiHost +"/withdraw/alipay.html";
    public static final String withdrawRecordUrl = apiHost +"/withdraw/record.html";
    public static final String withdrawBondUrl = apiHost +"/withdraw/bond.html";
    public static final String withdrawCoinUrl = apiHost +"/withdraw/coin.html";
    /**
     * 提现：金币兑换为现金
     */
    public static final String withdrawTradeUrl = apiHost +"/withdraw/trade.html";
    /**
     * 提现：充值
     */
    public static final String withdrawRechargeUrl = apiHost +"/withdraw/recharge.html";
    /**
     * searchMoreUrl a few lines down is a separate field on the same user path.
     */
    public static final String searchUrl = apiHost +"/user/search.html";
    public static final String friendSetUrl = apiHost +"/friend/set.html";
    /**
     * Sync endpoints are scattered too: this field, syncUserInfoUrl and syncMeUrl here, then
     * syncContactsUrl, syncSocketUrl, syncRoomMsgUrl, syncRadioUrl and syncActiveUrl in later
     * blocks.
     */
    public static final String syncFriendUrl = apiHost +"/sync/friend.html";
    public static final String searchMoreUrl = apiHost +"/user/searchmore.html";
    public static final String syncUserInfoUrl = apiHost +"/sync/userinfo.html";
    public static final String syncMeUrl = apiHost +"/sync/me.html";
    public static final String sendBonusUrl = apiHost +"/gift/sendbonus.html";
    public static final String getBonusUrl = apiHost +"/gift/getbonus.html";
    public static final String seekGiftUrl = apiHost +"/gift/seek.html";
    /**
     * Stat paths mix forms: pushrate, watchstate and pushlive end in .html, while statLogUrl,
     * statShareUrl and toRechargeUrl have no suffix, and statNetworkUrl at the end has it again.
     */
    public static final String pushRateUrl = apiHost +"/stat/pushrate.html";
    public static final String watchStateUrl = apiHost +"/stat/watchstate.html";
    public static final String sendGiftUrl = apiHost +"/gift/send.html";
    public static final String getBonusInfoUrl = apiHost +"/gift/getbonusinfo.html";
    public static final String pushLiveUrl = apiHost +"/stat/pushlive.html";
    /**
     * 登录接口
     */
    public static final String loginUrl = apiHost +"/user/login.html";
    /**
     * Third-party login, account binding, account lookup and registration each have their own
     * field under the third path; thirdRegUrl sits further down beside userRegUrl.
     */
    public static final String thirdLoginUrl = apiHost +"/third/login.html";
    public static final String thirdBindAccountUrl = apiHost +"/third/bindaccount.html";
    /**
     * Unlike its neighbours, this string already ends with a question mark, so a query string is
     * appended directly with no further separator.
     */
    public static final String phoneReadyBindUrl = apiHost +"/withdraw/phone/readybind.html?";
    public static final String thirdGetAccountUrl = apiHost +"/third/getaccount.html";
    /**
     * This field, statShareUrl and updateYzUrl are written without the .html suffix; copying a
     * neighbour as a template would add it and give a different path.
     */
    public static final String statLogUrl = apiHost +"/stat/log";
    public static final String statShareUrl = apiHost +"/stat/share";
    public static final String updateYzUrl = apiHost +"/update/yz";
    public static final String syncContactsUrl = apiHost +"/sync/contacts.html";
    public static final String friendContactsUrl = apiHost +"/friend/contacts.html";
    public static final String qqCheckTelUrl = apiHost +"/qq/checkTel.html";
    public static final String qqCheckPwdUrl = apiHost +"/qq/checkpwd.html";
    public static final String thirdRegUrl = apiHost +"/third/reg.html";
    public static final String userRegUrl = apiHost +"/user/reg.html";
    /**
     * 修改密码
     */
    public static final String updatePwdUrl = apiHost +"/user/updatePwd.html";
    /**
     * Password check, registration and password update all live under the user path on apiHost,
     * while password reset uses secureHost near the top.
     */
    public static final String checkPasswordUrl = apiHost +"/user/checkPassword.html";
    public static final String invCheckUrl = apiHost +"/user/invcheck.html";

    public static final String getCityCodeUrl = apiHost +"/room/getcitycode.html";
    public static final String createNewRoomUrl = apiHost +"/room/createnew.html";

    /**
     * Shares the checkAuth page name with aliCheckAuthUrl near the top but lies under a different
     * path, so the two fields are not interchangeable.
     */
    public static final String roomCheckAuthUrl = apiHost +"/room/checkAuth.html";
    public static final String rnaNewUrl = apiHost +"/user/rnanew.html";
    public static final String checkThirdAuthUrl = apiHost +"/user/checkthirdauth.html";
    public static final String checkSubInfoUrl = apiHost +"/user/checksubinfo.html";
    public static final String obtainAuthCodeUrl = apiHost +"/user/obtainauthcode.html";

    /**
     * The deprecated barHomeLegacyUrl below holds the identical string, so either field resolves
     * to the same endpoint.
     */
    public static final String barHomeUrl = apiHost +"/bar/barHome.html";
    public static final String enterRoomUrl = apiHost +"/room/enter.html";
    /**
     * Image upload has several paths: this general one, zoneUploadImgUrl and its twin
     * zoneImgUploadUrl, and zoneUploadFaceUrl; voice uploads go to uploadVoiceUrl.
     */
    public static final String uploadImgUrl = apiHost +"/upload/img.html";
    /**
     * Camp endpoints run from here through inviteBarUrl, then getCampUserListUrl and
     * campInviteBarListUrl later; barCampInviteBarListUrl is a different path under bar with a
     * similar name.
     */
    public static final String getCampListUrl = apiHost +"/camp/getCampList.html";
    public static final String getUserCampUrl = apiHost +"/camp/getUserCamp.html";
    public static final String createCampUrl = apiHost +"/camp/createCamp.html";
    public static final String setOtherBossUrl = apiHost +"/camp/setOtherBoss.html";
    public static final String delOtherBossUrl = apiHost +"/camp/delOtherBoss.html";
    public static final String campRecordAddUrl = apiHost +"/camp/recordAdd.html";
    public static final String campRecordDelUrl = apiHost +"/camp/recordDel.html";
    public static final String allocationListUrl = apiHost +"/camp/allocationList.html";
    public static final String allocateUrl = apiHost +"/camp/allocat.html";
    public static final String inviteBarListUrl = apiHost +"/camp/inviteBarList.html";
    public static final String inviteBarUrl = apiHost +"/camp/inviteBar.html";
    /**
     * 邀请好友开播
     */
    public static final String roomInviteUrl = apiHost +"/room/inv.html";
    public static final String getCampUserListUrl = apiHost +"/camp/getCampUserList.html ";
    public static final String taskInfoUrl = apiHost +"/task/info.html";
    public static final String getLiveControlUrl = apiHost +"/room/getLiveControl.html";
    /**
     * taskPrizeClaimUrl later holds the identical string.
     */
    public static final String taskPrizeUrl = apiHost +"/task/prize.html";
    public static final String awardListUrl = apiHost +"/user/award/getlist.html";
    public static final String getAwardUrl = apiHost +"/user/award/getaward.html";
    /**
     * Bar endpoints are spread across the file; getBarInfoUrl, the updBar fields and exitBarUrl
     * follow further down, and getBarByHotSpotUrl sits near the top.
     */
    public static final String createPrivateBarUrl = apiHost +"/bar/createPrivateBar.html";
    public static final String createCampBarUrl = apiHost +"/bar/createCampBar.html";
    public static final String getBarUserListUrl = apiHost +"/bar/getBarUserList.html";
    public static final String getBarApplyUserListUrl = apiHost +"/bar/getBarApplyUserList.html";
    public static final String delBarUserUrl = apiHost +"/bar/delBarUser.html";
    public static final String setPostUrl = apiHost +"/bar/setPost.html";
    public static final String campInviteBarListUrl = apiHost +"/camp/campInviteBarList.html";
    public static final String isApplyUrl = apiHost +"/bar/isApply.html";
    public static final String checkUserApplyUrl = apiHost +"/bar/checkUserApply.html";
    public static final String disbandBarUrl = apiHost +"/bar/disbandBar.html";
    public static final String settingUpdateUrl = apiHost +"/setting/settingupdate.html";
    public static final String settingActionUrl = apiHost +"/setting/action.html";
    public static final String settingMoodUrl = apiHost +"/setting/mood.html";
    public static final String settingMotoringUrl = apiHost +"/setting/motoring.html";
    public static final String settingExpressionUrl = apiHost +"/setting/expression.html";
    public static final String settingGiftCountUrl = apiHost +"/setting/giftcount.html";
    public static final String settingEmoticonUrl = apiHost +"/setting/emoticon.html";
    public static final String settingGiftUrl = apiHost +"/setting/gift.html";
    public static final String settingLevelUrl = apiHost +"/setting/level.html";
    public static final String settingRechargeUrl = apiHost +"/setting/recharge.html";
    public static final String applyJoinBarUrl = apiHost +"/bar/applyJoinBar.html";
    public static final String awardDataUrl = apiHost +"/user/award/getdata.html";
    public static final String awardPrizeUrl = apiHost +"/user/award/getprize.html";
    public static final String awardAkldUserUrl = apiHost +"/user/award/aklduser.html";
    /**
     * getHotSpotUrl, setHotSpotUrl, setHotSpotByIdUrl and closeHotSpotUrl share the bar path with
     * getBarByHotSpotUrl near the top.
     */
    public static final String getHotSpotUrl = apiHost +"/bar/getHotSpot.html";
    public static final String setHotSpotUrl = apiHost +"/bar/setHotSpot.html";
    public static final String setHotSpotByIdUrl = apiHost +"/bar/setHotSpotById.html";
    public static final String newPlayerBonusUrl = apiHost +"/bar/newPlayerBonus.html";
    public static final String diamondBonusUrl = apiHost +"/bar/diamondBonus.html";
    public static final String closeHotSpotUrl = apiHost +"/bar/closeHotSpot.html";
    public static final String getBarInfoUrl = apiHost +"/bar/getBarInfo.html";
    public static final String updBarNameUrl = apiHost +"/bar/updBarName.html";
    public static final String updBarDescUrl = apiHost +"/bar/updBarDesc.html";
    public static final String updBarWelcomeUrl = apiHost +"/bar/updBarWelcome.html";
    public static final String isNewUserUrl = apiHost +"/bar/isNewUser.html";
    public static final String exitBarUrl = apiHost +"/bar/exitBar.html";
    public static final String userExposeUrl = apiHost +"/user/userexpose.html";
    public static final String sendRadioUrl = apiHost +"/room/sendRadio.html ";
    /**
     * 同barHome
     */
    @Deprecated
    public static final String barHomeLegacyUrl = apiHost +"/bar/barHome.html";
    public static final String identityUrl = apiHost +"/bar/identity.html";
    /**
     * The annotation only produces compiler warnings at use sites; the string is still built at
     * initialization like every other field.
     */
    @Deprecated
    public static final String newUserBarListUrl = apiHost +"/bar/newUserBarList.html";
    public static final String updBarFaceImgUrl = apiHost +"/bar/updBarFaceimg.html";
    /**
     * 提现：获取历史开播记录
     */
    public static final String roomHistoryUrl = apiHost +"/room/history.html";
    public static final String barCampInviteBarListUrl = apiHost +"/bar/campInviteBarList.html";
    public static final String syncSocketUrl = apiHost +"/sync/scoket.html";
    public static final String campInviteAgreeUrl = apiHost +"/bar/campInviteAgree.html";
    /**
     * Motoring endpoints: this field, buyMotoringUrl and equipMotoringUrl below, and
     * settingMotoringUrl in the setting run above.
     */
    public static final String getMotoringUrl = apiHost +"/motoring/getmotoring.html";
    public static final String upUserInfoUrl = apiHost +"/user/upuserinfo.html";
    public static final String upNicknameUrl = apiHost +"/user/upnickname.html";
    public static final String upSexUrl = apiHost +"/user/upsex.html";
    public static final String schoolSearchUrl = apiHost +"/school/search.html";
    public static final String updateSchoolUrl = apiHost +"/user/updateschool.html";
    public static final String uploadVoiceUrl = apiHost +"/upload/voice.html";
    /**
     * zoneImgUploadUrl a few lines down is built from the same path.
     */
    public static final String zoneUploadImgUrl = apiHost +"/zone/upload/img.html";
    public static final String zoneUploadFaceUrl = apiHost +"/zone/upload/face.html";

    public static final String friendUpMarkNameUrl = apiHost +"/friend/upmarkname.html";
    public static final String buyMotoringUrl = apiHost +"/motoring/buy.html";
    public static final String equipMotoringUrl = apiHost +"/motoring/equip.html";
    public static final String zonePraiseListUrl = apiHost +"/zone/praiselist.html";
    /**
     * This field and zoneOtherUrl name the _v2 pages, so moving to another page version means
     * editing both.
     */
    public static final String zoneOwnUrl = apiHost +"/zone/own_v2.html";
    public static final String zoneOtherUrl = apiHost +"/zone/other_v2.html";
    public static final String zoneImgUploadUrl = apiHost +"/zone/upload/img.html";
    public static final String friendDeleteUrl = apiHost +"/friend/delete.html";
    public static final String zoneSetMoodUrl = apiHost +"/zone/setmood.html";
    /**
     * 注销登录
     */
    public static final String loginOutUrl = apiHost +"/user/loginout.html";
    /**
     * The gift path also serves sendGiftUrl, the bonus fields, seekGiftUrl, giftRecordUrl and the
     * red bag fields, spread over several blocks.
     */
    public static final String getUserGiftUrl = apiHost +"/gift/getusergift.html";
    public static final String userGiftUrl = apiHost +"/gift/usergift.html";
    public static final String sellGiftUrl = apiHost +"/gift/sell.html";
    public static final String zonePraiseUrl = apiHost +"/zone/praise.html";
    public static final String roomLikeUrl = apiHost +"/room/like.html";
    public static final String roomUnlikeUrl = apiHost +"/room/unlike.html";
    public static final String zoneSettingFaceUrl = apiHost +"/zone/setting/img/face.html";
    public static final String zoneDeleteImgUrl = apiHost +"/zone/delete/img.html";
    /**
     * Black-list add, cancel and fetch are three adjacent fields, with the cancel path one level
     * deeper than the other two.
     */
    public static final String friendBlackUrl = apiHost +"/friend/black.html";
    /**
     * 取消黑名单
     */
    public static final String friendCancelBlackUrl = apiHost +"/friend/cancel/black.html";
    public static final String getBlackListUrl = apiHost +"/friend/getblacklist.html";
    public static final String awardInfoUrl = apiHost +"/user/award/info.html";
    public static final String syncRoomMsgUrl = apiHost +"/sync/roommsg.html";
    public static final String likeBarInfoUrl = apiHost +"/bar/likeBarInfo.html";
    public static final String zoneBaseUserUrl = apiHost +"/zone/base/user.html";
    /**
     * The redirect fields, including redirectFatigueUrl and the charm and spread ones after it,
     * all use apiHost.
     */
    public static final String redirectConcatUrl = apiHost +"/redirect/concat.html";
    /**
     * 获取疲劳榜
     */
    public static final String redirectFatigueUrl = apiHost +"/redirect/fatigue.html";
    public static final String redirectCharmUrl = apiHost +"/redirect/charm.html";
    public static final String redirectSpreadUrl = apiHost +"/redirect/spread.html";
    public static final String createRoomUrl = apiHost +"/room/create.html";
    public static final String roomHomeUrl = apiHost +"/room/home.html";
    public static final String getSmallImageUrl = apiHost +"/yzShow/getSmallImage.html";
    public static final String roomTypeUrl = apiHost +"/room/type.html";
    public static final String roomLikeMeUrl = apiHost +"/room/likeme.html";
    public static final String roomLikeListUrl = apiHost +"/room/likelist.html";
    /**
     * roomMyUrl further down holds the identical string.
     */
    public static final String myRoomUrl = apiHost +"/room/my.html";
    public static final String updateRoomUrl = apiHost +"/room/update.html";
    public static final String roomUserUrl = apiHost +"/room/user.html";
    public static final String roomInfoUrl = apiHost +"/room/info.html";
    public static final String taskListUrl = apiHost +"/task/list.html";
    public static final String taskShareUrl = apiHost +"/task/share.html";
    public static final String taskPrizeClaimUrl = apiHost +"/task/prize.html";
    public static final String taskDoneShareUrl = apiHost +"/task/doneshare.html";
    public static final String giftRecordUrl = apiHost +"/gift/giftrecord.html";
    public static final String friendApplyListUrl = apiHost +"/friend/applylist.html";
    /**
     * Written without the .html suffix, like statLogUrl.
     */
    public static final String toRechargeUrl = apiHost +"/stat/torecharge";
    /**
     * 提现：金币兑换钻石
     */
    public static final String exchangeDiamondUrl = apiHost +"/user/exchangediamond.html";
    /**
     * Rank endpoints often come in pairs with a near variant (online, rich, see, charm, exp), and
     * each member of a pair is its own field.
     */
    public static final String rankOnlineUrl = apiHost +"/rank/online.html";
    public static final String rankOnlineNearUrl = apiHost +"/rank/onlinenear.html";
    public static final String rankRichUrl = apiHost +"/rank/rich.html";
    public static final String rankRichNearUrl = apiHost +"/rank/richnear.html";
    public static final String rankGuardUrl = apiHost +"/rank/guard.html";

    public static final String rankSeeUrl = apiHost +"/rank/see.html";
    public static final String rankSeeNearUrl = apiHost +"/rank/seenear.html ";
    public static final String rankCharmUrl = apiHost +"/rank/charm.html";
    public static final String rankDayCharmUrl = apiHost +"/rank/daycharm.html";
    public static final String rankCharmNearUrl = apiHost +"/rank/charmnear.html";
    public static final String friendListUrl = apiHost +"/friend/friendlist.html";
    public static final String zoneFollowUrl = apiHost +"/zone/follow.html";
    public static final String roomMyUrl = apiHost +"/room/my.html";
    public static final String syncRadioUrl = apiHost +"/sync/radio.html";

    /**
     * This field and charmArchiveUrl sit among the rank fields but are built on archiveHost, so
     * they point at the web page host rather than the API host.
     */
    public static final String richmanArchiveUrl = archiveHost + "/archive/richman.html";
    public static final String charmArchiveUrl = archiveHost + "/archive/charm.html";
    /**
     * Back on apiHost for the remaining rank fields.
     */
    public static final String rankYtdCharmUrl = apiHost + "/rank/ytdcharm.html";
    public static final String rankRichWeekUrl = apiHost + "/rank/richweek.html";
    /**
     * 本周主播排行
     */
    public static final String rankFollowWeekUrl = apiHost + "/rank/followeek.html";
    /**
     * Data reporting endpoints: this push field, plus dataStatisticsUrl and dataShareUrl later.
     */
    public static final String dataPushUrl = apiHost + "/data/push.html";
    /**
     * familyRecommendUrl and familyListUrl, with familyRankUrl and familyDetailUrl further down,
     * make up the family path fields.
     */
    public static final String familyRecommendUrl = apiHost + "/family/recommend.html";
    public static final String familyListUrl = apiHost + "/family/list.html";
    /**
     * 排行榜-经验榜
     */
    public static final String rankExpUrl = apiHost + "/rank/exp.html";
    public static final String rankExpNearUrl = apiHost + "/rank/expnear.html";
    public static final String roomRecommendUrl = apiHost + "/room/recommend.html";
    public static final String roomLikesUrl = apiHost + "/room/likes.html";
    /**
     * 开机广告
     */
    public static final String settingSplashUrl = apiHost + "/setting/splash.html";
    /**
     * banner
     */
    public static final String settingBannerUrl = apiHost + "/setting/banner.html";
    public static final String redBagUrl = apiHost + "/gift/redbag.html";
    public static final String redBagDetailUrl = apiHost + "/gift/redbagdetail.html";
    public static final String syncActiveUrl = apiHost + "/sync/active.html";
    public static final String familyRankUrl = apiHost + "/family/familyrank.html";
    public static final String familyDetailUrl = apiHost + "/family/familydetail.html";
    public static final String rankCharmWeekUrl = apiHost + "/rank/charmweek.html";
    public static final String rankDayRichUrl = apiHost + "/rank/dayrich.html";
    /**
     * 付费房间查询
     */
    public static final String isPrivateLiveUrl = apiHost + "/room/isprivatelive.html";
    public static final String zoneShowGiftsUrl = apiHost + "/zone/showGifts.html";
    public static final String zoneShowGuardsUrl = apiHost + "/zone/showGuards.html";
    public static final String settingButtonUrl = apiHost + "/setting/button.html";
    /**
     * 数据统计上报接口
     */
    public static final String dataStatisticsUrl = apiHost + "/data/statistics.html";
    /**
     * 泊车
     */
    public static final String zoneVehicleUrl = apiHost + "/zone/vehicle.html";
    public static final String zoneChangeVehicleUrl = apiHost + "/zone/changevehicle.html";
    /**
     * Share endpoints are this store field and shareHotUpdateUrl below; updateServerUrl is a
     * separate field from updateYzUrl, which has no suffix.
     */
    public static final String shareStoreUrl = apiHost + "/share/store.html";
    public static final String roomNearbyUrl = apiHost + "/room/nearby.html";
    public static final String rankAreaUrl = apiHost + "/rank/area.html";
    public static final String rankAreaListUrl = apiHost + "/rank/arealist.html";
    public static final String rankShareCountUrl = apiHost + "/rank/sharecount.html";
    public static final String rankShareUrl = apiHost + "/rank/share.html";
    public static final String setShowNearbyUrl = apiHost + "/user/setShowNearby.html";
    public static final String dataShareUrl = apiHost + "/data/share.html";
    public static final String zoneTitlesUrl = apiHost + "/zone/titles.html";
    public static final String zoneChangeTitlesUrl = apiHost + "/zone/changetitles.html";
    public static final String shareHotUpdateUrl = apiHost + "/share/hotupdate.html";
    public static final String updateServerUrl = apiHost + "/update/server.html";
    /**
     * The live endpoints form one contiguous run through liveStartedUrl, all on apiHost.
     */
    public static final String liveAfreshRoomUrl = apiHost + "/live/afreshRoom.html";
    public static final String liveJoinRoomUrl = apiHost + "/live/joinRoom.html";
    public static final String liveExitRoomUrl = apiHost + "/live/exitRoom.html";
    public static final String liveRoomOnlineUserUrl = apiHost + "/live/getRoomOnlineUser.html";
    public static final String liveInviteControlUrl = apiHost + "/live/inviteControl.html";
    public static final String liveCancelControlUrl = apiHost + "/live/cancelControl.html";
    public static final String liveSendSpeakUrl = apiHost + "/live/sendSpeak.html";
    public static final String liveKickUserUrl = apiHost + "/live/kickUser.html";
    public static final String liveChangeStateUrl = apiHost + "/live/changeLiveState.html";
    public static final String liveForbidSpeakUrl = apiHost + "/live/forbidSpeak.html";
    public static final String liveStartedUrl = apiHost + "/live/liveStarted.html";
    /**
     * Same string as newOrderUrl near the top. Both use apiHost while orderQueryUrl uses
     * secureHost, so creating and querying an order go to different hosts.
     */
    public static final String payOrderNewUrl = apiHost + "/payorder/neworder.html";
    /**
     * This field and the next payment-verification field also use apiHost.
     */
    public static final String googleNotifyUrl = apiHost + "/payorder/google/notify.html";
    public static final String paypalVerifyUrl = apiHost + "/payorder/paypal/verify.html";
    /**
     * Under the room path, like getCityCodeUrl above.
     */
    public static final String getCountryCodeUrl = apiHost + "/room/getCountryCode.html";
    public static final String settingCheckUrl = apiHost + "/setting/check.html";
    /**
     * 网络操作统计上报
     */
    public static final String statNetworkUrl = apiHost + "/stat/network.html";
}
