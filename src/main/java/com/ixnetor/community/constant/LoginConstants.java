package com.ixnetor.community.constant;

/**
 * 登录常量定义
 * 
 *
 */
public final class LoginConstants {
	/**
	 * QQ登录
	 */
	public static final int LOGIN_TYPE_QQ = 1;

	/**
	 * 微信登录
	 */
	public static final int LOGIN_TYPE_WECHAT = 2;

	/**
	 * 新浪微博登录
	 */
	public static final int LOGIN_TYPE_SINA_WEIBO = 3;

	/**
	 * GOOGLE登录
	 */
	public static final int LOGIN_TYPE_GOOGLE = 4;
	/**
	 * TWITTER登录
	 */
	public static final int LOGIN_TYPE_TWITTER = 5;

	/**
	 * 脸书
	 */
	public static final int LOGIN_TYPE_FACEBOOK = 6;

	/**
	 * 亚棚账号登录
	 */
	public static final int LOGIN_TYPE_IXNETOR = 7;

}
