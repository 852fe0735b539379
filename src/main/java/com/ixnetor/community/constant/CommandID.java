package com.ixnetor.community.constant;

/**
 * These are compile-time constants, so callers copy the numbers in; changing a value means
 * rebuilding every class that uses it.
 */
public interface CommandID {
	int CONNECT_HEART = 0;//心跳请求
	int AUTHEN_LOGIN = 1000;//身份认证请求
	int FORCE_OFF_LINE = 1001;//被踢下线，用户在其他设备上登陆成功
	int GET_OFF_LINE_MESSAGE = 1002;//取离线消息
	int SUBMIT_MSG_RECEIVE = 1003;//提交接收信息
	
	int SEND_SINGLE_TEXT_MSG=2001;//发文字消息
	int SEND_SINGLE_PIC_MSG=2002;//发图片消息
	int SEND_SINGLE_EMOJI_MSG=2003;//发emojimsg
	int SEND_SINGLE_VOICE_MSG=2004;//发语音消息
	
	int RECEIVE_MSG = 2005;//收信服务器
	int FRIEND_IN_BLACK_NOTIFY=2006;//好友被拉把入黑名单通知
	
	int CONTACTS_FRIEND_NOTIFY=2015;//手机联系人中的好友注册APP通知
	int FRIEND_OF_ZHAI_YOU_NOTIFY=2016;//摘友们的好友注册APP通知
	/**
	 * The 2xxx numbers are not declared in order, so check the whole list for an unused value
	 * before adding one.
	 */
	int ADD_OTHER_SET_OVERFLOW_NOTIFY = 2014;//添加摘友时设置已达上限
	int REQUEST_ADD_FRIEND = 2010;//请求添加摘友
	int USER_UPGRADE_GROUP_NOTIFY = 2012;//用户升级Notify
	int INVITE_TO_GO_IN_ROOM_NOTIFY = 2012;//受邀进入房间通知
	int FRIEND_ACCEPT_YOUR_REQUEST = 2011;//好友接受请求
	int YZGF_PUSH = 2031;//官方推送
	int GIFT_NEWS_NOTIFY = 2032;//礼物消息
	int SEND_GIFT_NOTIFY = 2017;//送礼物通知
	int YZ_NOITFICATION_PUSH = 2033;//亚棚推送
	int YZ_NOTIFY = 2034;//亚棚通知
	int ZHAIXIN_RECONMMEND_ANCHOR = 2035;//摘心首页推荐主播专用

	//红包相关指令
	int SEND_SINGLE_HONGBAO_MSG = 2019;//发送单聊的红包
	int HONGBAO_RECEIPT_NOTIFY = 2020;//红包收取通知
	int PRAISE_NOTIFY = 2021;//点赞通知
	int HONGBAO_RETURN = 2022;//红包退还
	int RECEIVE_COMMAND_HONGBAO = 2023;//受到群发红包
	
	int PRIVATE_LIVE = 2036 ;//私人直播
	
	/**
	 * These three sit outside the 2xxx message range and are not in numeric order.
	 */
	int BROADCAST_RECEIVED=4000;//广播接收
	int RECHARGE_SUCCESS=3000;//充值成功
	int RECONMMEND_ANCHOR_NOITFY=5000;//推荐主播列表订阅
}
