/*
 * Holds one logged-in session: the synced profile response, uid, token, the login channel used,
 * and a settable country code that defaults to 1. The constructor turns the numeric login type
 * into one of three boolean flags and also keeps the raw number for getCurrentLoginType. Two
 * Account objects are equal when their uid strings match, and hashCode agrees with that by hashing
 * uid alone.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.entity.netbean.SyncMeResp;

public class Account {

	private static final String ACCOUNT_WECHAT_LOGIN_KEY = "Account_Wechat_Login";
	/** 当前登录信息记录 */
	private static final String CURRENT_LOGIN_TYPE = "current_login_type";
	private static final String ACCOUNT_QQ_LOGIN_KEY = "Account_Qq_Login";
	private static final String ACCOUNT_SINAWEIBO_LOGIN_KEY = "Account_SinaWeibo_Login";
	/** 同步用户数据对象 */
	private SyncMeResp syncMeResp;
	/** 用户id */
	private String uid;
	/** 用户token */
	private String token;
	/** 是否是qq登录 */
	private boolean isQqLogin;
	/** 是否是微信登录 */
	private boolean isWechatLogin;
	/** 是否是微博登录 */
	private boolean isWeiBoLogin;

	/**
	 * 国家类型
	 */
	private int country = 1;

	/**
	 * A loginType outside 1 to 3 leaves all three flags false but is still stored, so
	 * getCurrentLoginType returns it as given; for example, loginType 2 sets only isWechatLogin.
	 */
	public Account(SyncMeResp syncMeResp, String uid, String token, int loginType) {
		this.syncMeResp = syncMeResp;
		this.uid = uid;
		this.token = token;
		this.loginType = loginType;
		// 1: QQ, 2: 微信, 3: 微博
		if (loginType == 1) {
			isQqLogin = true;
		} else if (loginType == 2) {
			isWechatLogin = true;
		} else if (loginType == 3) {
			isWeiBoLogin = true;
		}
		this.loginType = loginType;
	}

	@Override
	public boolean equals(Object o) {
		return (!(o instanceof Account) ? false : ((Account) o).uid.equals(uid));
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}

	/**
	 * getUser and getConfig read straight from syncMeResp, so both need a non-null response passed
	 * to the constructor.
	 */
	public SyncMeResp.UserEntity getUser() {
		return syncMeResp.user;
	}

	public SyncMeResp getSyncMeResp() {
		return syncMeResp;
	}

	public SyncMeResp.ConfigEntity getConfig() {
		return syncMeResp.config;
	}

	public String getUid() {
		return this.uid;
	}

	public String getToken() {
		return this.token;
	}

	/** 是否是qq登录 */
	public boolean isQqLogin() {
		return isQqLogin;
	}

	/** 是否是微信登录 */
	public boolean isWechatLogin() {
		return isWechatLogin;
	}

	/** 是否是微博登录 */
	public boolean isSinaWeiboLogin() {
		return isWeiBoLogin;
	}

	public int getCountry() {
		return country;

	}

	public void setCountry(int country) {
		this.country = country;
	}

	private int loginType;

	public int getCurrentLoginType() {
		return loginType;
	}
}
