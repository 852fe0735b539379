package com.ixnetor.community.constant;

/**
 * 
 * 约定：只有主前进入心跳命令的实体类，确定是统一的回调函数。其他命令的实体类都是define钟的单独指令的回调处理 主播心跳使用的HeartbeatBean比较特殊，
 * msg的值比较特殊，需要使用HeartbeatRoomBean,但是需要实现JSONHeartbeatBean接口
 */
public interface RoomCommandID {

	/** 心跳命令 **/
	int HEARTBEAT = 0;
	/** 进入房间 **/
	int ENTER_ROOM = 10000;
	/** 退出房间 **/
	int LEAVE_ROOM = 10001;
	/** 发送文字 **/
	int SEND_TEXT = 10002;
	/** 发送表情 **/
	int SEND_EMOJI = 10003;
	/** 给房间内所有人送一批礼物 **/
	int SEND_GIFT = 10036;
	/** 领取红包 **/
	int HONGBAO_DETAIL = 10015;
	/** 禁止发言 **/
	int GAG = 10016;
	/** 受禁提醒 **/
	int TIPS_GAG = 10017;
	/** 踢出房间 **/
	int KICT_OUT = 10018;
	/** 收到踢出房间通知 被踢出房间消息 **/
	int PUSH_KICK_OUT = 10019;
	/** 获取聊天记录 通过roomId **/
	int GET_CHATTING_RECORDER = 10020;
	/** 获取房间人数 **/
	int GET_ONLINE_MEMBER = 10021;
	/** 主播礼物改变 **/
	int GIFT_CHANGE = 10023;
	/** 某人进入房间 **/
	int SOMEONE_ENTER_ROOM = 10024;
	/** 重置UDP通讯的时间戳，客户端接收过进入成功的HeartbeatRoomBean,但是由于某种原因，未发送过lastnumber为int的最大值，所以需要调用该接口重置一下时间 **/
	int REENTER_ROOM = 5555;
	/** 服务端发送给客户端显示的推送 **/
	int PUSH_MSG = 9999;
	/** 取消禁言 **/
	int CANCEL_GAG_TIPS = 10030;
	/** 获取房间流量详情 **/
	int GET_ROOM_FLOW_DETAIL = 10031;
	/** 某人申请上麦（sorryFromAnchor,applyFromUser,mifiFromAnchor,mifi都需要） **/
	int SOMEONE_WANT_GET_MIC = 10032;
	/** 申请上麦成功（sorryFromAnchor,applyFromUser,mifiFromAnchor,mifi都需要） **/
	int TIPS_GET_MIC_SUCCESS = 10033;
	/** 注册麦序 **/
	int REGISTER_MIC = 10034;
	/** 设置为管理员 **/
	int SET_BE_MANAGER = 10040;
	/** 成为管理员 **/
	int BE_MANAGER = 10041;
	/** 取消设置为管理员 **/
	int CANCEL_SET_BE_MANAGER = 10042;
	/** 被取消管理员 **/
	int CANCEL_BE_MANAGER = 10043;
	/** 座驾进入房间通知 **/
	int LIVE_ZUOJIA_ENTER = 10044;
	/** 主播开始直播 */
	int UP_LIVE_SUCC = 11000;
	/** 中途退出直播 */
	int END_UP_LIVE = 11001;

	/**
	 * 主播被告警
	 * 
	 * @{#msg:该主播被举报，亚棚Coin工作人员正在进行审核，请注意您的管理规范; , 0 说明被警告一次 ;还有一次会被强行关闭}
	 */
	int WARNING = 11002;
	/**
	 * 该房间被点赞 该变求点亮 ui点个灯
	 */
	int LIKED = 11003;
	/**
	 * 直播状态改变（主播直播状态：正常，暂停,强制关闭）
	 */
	int LIVE_STATE_CHANGE = 11004;
	/**
	 * 老司机模式，查看推荐主播直播状态
	 */
	@Deprecated
	// 暂时屏蔽
	int CHECK_ANCHOR_STATE = 11005;
	/**
	 * 推荐主播 群发 ,返回的list中是主播的状态，当前老司机直播间的主播：userUID,房间id：liveRoomID,房间里面的观看人数：onlineCount,0 正在直播，1
	 * 暂停直播,2 已经结束直播
	 * 
	 * 请关注下，老司机列表中，下播的主播，放map后，会自动删除
	 */
	int RECOMMEND_LIVE_STATE_CHANGE = 11005;
}
