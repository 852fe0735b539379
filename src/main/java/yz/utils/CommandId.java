package yz.utils;

/**
 * 指令Id
 */
public class CommandId {
    /**
     * 登录
     */
    public static final int GameLogin = 1000;
    /**Socket断开链接
     * */
	public static final int Socket = 888;
    /**心跳
     * */
    public static final int HeartBeat=20000;
    /**
     * 进入游戏
     */
    public static final int EnterGame = 60000;
    /**
     * 开始游戏
     */
    public static final int StartGame = 60001;
    /**
     * 投注接口
     */
    public static final int ActionBet = 60002;
    /**
     * 游戏时间
     */
    public static final int TimePush = 60003;
    /**
     * 推送牌型
     */
    public static final int PokerDate = 60004;
    /**
     * 游戏结束
     */
    public static final int TheEnd = 60005;
    /**
     * 游戏玩家信息
     */
    public static final int UserUpdate=60006;
    /**
     * 特殊牌型
     */
    public static final int Special=60007;
    /**
     * 游戏房间
     */
    public static final int RoomDate=60008;
    /**
     * 添加投注
     */
    public static final int ToBet=60009;
    /**
     * 退出房间
     */
    public static final int ExitRoom=60010;
    /**
     * 请求用户信息
     */
    public static final int GetUserInfo=60012;
    /**
     * 掉线重连
     */
    public static final int sysExit=60013;
    /**
     * 排行榜
     */
    public static final int GetRank=60014;
    /**
     * 申请已投注数据
     */
    public static final int GetToBetList=60018;
    /**
     * 获取平台信息
     */
    public static final int MoneyChange=5207;
    /**
     * 获取金币信息
     */
    public static final int GetExChangeData=5208;
    /**
     * 判断直播间是否退出
     */
    public static final int isLive=45611;
}
