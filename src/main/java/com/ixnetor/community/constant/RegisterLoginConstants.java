package com.ixnetor.community.constant;

/**
 * 注册登陆模块相关常量
 * 
 */
public interface RegisterLoginConstants {
	/**
	 * 注册登陆模块
	 * -24 已被注册
	 * -28 验证码长度不够或者手机号码非法
	 * -68 与上次提交时间间隔过短，不允许提交
	 * -70 验证码过期
	 * -71 验证码错误
	 */
	int INVALID_PHONE_NUMBER = -28;
	/**
	 * These are negative error codes that must equal the numbers listed above.
	 */
	int HAS_REGISTER = -24;
	int SUBMIT_FREQUENTLY = -68;
	int SMS_CODE_DEADLINE = -70;
	int INVALID_SMS_CODE = -71;
}
