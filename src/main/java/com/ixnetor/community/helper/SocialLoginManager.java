/*
 * Singleton that drives WeChat and Facebook login through ShareSDK and reports results to one
 * ThirdLoginPlatform callback. login stores the callback and starts authorization for the chosen
 * platform. The SDK then calls back here: completion builds a ThirdUserInfoBean, saves it and
 * passes it to bindUser, while error and cancel call isSupported with 1 and 0. The SDK is
 * initialized once, in the private constructor.
 */
package com.ixnetor.community.helper;

import android.app.Activity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginPlatform;
import com.ixnetor.community.net.MainThreadPlatformListener;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import java.util.HashMap;

public class SocialLoginManager extends MainThreadPlatformListener implements ThirdLoginLauncher {
	private static SocialLoginManager instance;
	
	private ThirdLoginPlatform callback;

	private SocialLoginManager() {
		ShareSDK.initSDK(YzApplication.context);
		ShareSDK.closeDebug();
	}

	public static synchronized SocialLoginManager getInstance() {
		if (instance == null) {
			instance = new SocialLoginManager();
		}
		return instance;
	}
	
	/** 获取登录平台对应的code码 */
	private int platformCode(Platform platform) {
		// Maps the platform to the code used in login's switch: Facebook gives 6, WeChat 2, any
		// other 0.
		int code = 0;
		String platformName = platform.getName();
		if (platformName.equals(Facebook.NAME)) {
			code = 6;
		} else if (platformName.equals(Wechat.NAME)) {
			code = 2;
		}
		return code;
	}
	
	@Override
	public void mainThreadOnComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only action 8 is handled; other completed actions are ignored, and nothing happens if
		// the callback was cleared.
		if (action == 8) {
			PlatformDb platDB = platform.getDb();// 获取数据库
			if (this.callback != null) {
				ThirdUserInfoBean thirdUserInfo = new ThirdUserInfoBean();
				thirdUserInfo.netUrlFace = platDB.getUserIcon();//用户头像
				
				thirdUserInfo.authSecret = platDB.getTokenSecret();//第三方令牌
				thirdUserInfo.authToken = platDB.getToken();//第三方令牌
				thirdUserInfo.openId = platDB.getUserId();//账号标识
				thirdUserInfo.nickName = platDB.getUserName();//昵称
				thirdUserInfo.unionid = platDB.get("unionid");//微信返回的unionid
				// Only gender m gives 1; any other or missing value gives 0.
				if("m".equals(platDB.getUserGender())){
					thirdUserInfo.userSex = 1;
				}else{
					thirdUserInfo.userSex = 0;
				}
				thirdUserInfo.openType = platformCode(platform);
				UserSession.saveThirdUserInfo(thirdUserInfo);
				Logger.logInfo("---------mainThreadonComplete--------- = "
						+ platDB.getUserIcon());
				callback.bindUser(platformCode(platform), thirdUserInfo);

			}
		}
	}

	@Override
	public void mainThreadOnError(Platform platform, int action, Throwable t) {
		if (callback != null) {
			callback.isSupported(1);
		}
	}

	@Override
	public void mainThreadOnCancel(Platform platform, int action) {
		if (callback != null) {
			callback.isSupported(0);
		}
	}


	/** 清空callback */
	public void clearCallback() {
		if (callback != null) {
			callback = null;
		}
	}
	
	@Override
	public void login(Activity activity, int where, ThirdLoginPlatform listener) {
		// The callback is stored even when where is neither 2 nor 6, in which case no SDK request
		// is made.
		this.callback = listener;
			switch (where) {
			case 2:
				authorize(Wechat.NAME, false);
				break;
			case 6:
				authorize(Facebook.NAME, false);
				break;
			default:
				break;
			}
	}

	public void authorize(String platName, boolean dis_notSSo_noauthorize) {
		Platform plat = ShareSDK.getPlatform(platName);
		doAuthorize(plat, dis_notSSo_noauthorize);
	}

	private void doAuthorize(Platform plat, boolean dis_notSSo_noauthorize) {
		if (plat == null) {
			return;
		}
		if (plat.isValid()) {// 授权之前先清除一次缓存
			plat.removeAccount(true);
		}
		// The listener is set before showUser so the result comes back to the callbacks in this
		// class.
		plat.setPlatformActionListener(this);
		// With the flag true, SSOSetting(true) is applied, with false SSOSetting(false); either
		// way showUser(null) requests the user's info.
		if (dis_notSSo_noauthorize) {
			plat.SSOSetting(true);
		}
		if (dis_notSSo_noauthorize) {
			plat.showUser(null);// 用于用户信息的请求
		} else {
			plat.SSOSetting(false);
			plat.showUser(null);
		}
	}




	
//================================================================================================================
//=========================================以下为验证手机客户端是否安装======================================
//================================================================================================================
	
	public boolean isClientInstalled(String platformName) {
		Platform plat = ShareSDK.getPlatform(platformName);
		// Tells whether the platform's client app is installed and usable, as the SDK judges it.
		return plat.isClientValid();
	}

}
