/*
 * Runs account and third-party logins for one activity and turns the results into LoginCallback
 * calls. Account login goes straight to LoginHelper. Third-party login goes through a
 * ThirdLoginLauncher, which answers through bindUser or isSupported, and then, when authorizing is
 * set, logs in with the returned credentials. A successful login closes dialogs, clears cached
 * user data and starts a friends sync, and only the sync outcome reaches onLoginSuccess or
 * onLoginError. Some login failure codes open registration screens instead.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.RegisterBean;
import com.ixnetor.community.entity.ThirdUserInfoBean;
import com.ixnetor.community.entity.netbean.LoginRequest;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginLauncher;
import com.ixnetor.community.helper.thirdlogin.ThirdLoginPlatform;
import com.ixnetor.community.ui.activity.RegisterInputPhoneActivity_;
import com.ixnetor.community.ui.activity.RegisterSexNickName_;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;

/**
 * 登录 {账号登录、微信登录、facebook登录}
 * 
 */
public class ThirdPartyLoginHelper extends ThirdLoginPlatform{

	/**
	 * Static, so the last third-party user info is shared by every helper instance; the -26
	 * failure branch fills in its uid before starting registration.
	 */
	private static ThirdUserInfoBean sharedThirdUserInfo;
	private RegisterBean registerBean;
	
	private LoginCallback loginCallback;
	
	public static interface LoginCallback{
		void onLoginSuccess();
		void onLoginError(String message);
	}
	
	private BaseActivity activity ;
	public ThirdPartyLoginHelper(BaseActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 注册登录，仅在 what 为 7 时执行
	 * @param what
	 * @param account
	 * @param phone
	 * @param key
	 * @param callback
	 */
	public void loginForRegister(int what , String account,String phone,String key , final LoginCallback callback) {
		// The request is sent before registerBean is replaced, and the bean carries only the phone
		// until the -17 branch adds country data.
		if (what == 7) {
			loginByAccount(account, phone,key, callback);
			registerBean = new RegisterBean();
			registerBean.phone =  phone;
		}
	}
	
	private String accountKey;

	/**
	 * 账号登录
	 * 
	 * @param account
	 * @param phone
	 * @param key
	 * @param callback
	 */
	public void loginByAccount(final String account, final String phone,final String key, final LoginCallback callback) {
		loginCallback = callback;
		accountKey = key;
		LoginHelper.getInstance().login(sdkLoginListener,account,phone,key);
	}
	/**
	 * LOGIN_BY_FACEBOOK = 6; LOGIN_BY_WECHAT = 2;
	 */
	public void loginByThirdParty(final ThirdUserInfoBean thirdUserInfo, LoginCallback callback) {
		sharedThirdUserInfo = thirdUserInfo;
		this.loginCallback = callback;
		// Uses the bean's openType as the login type, while bindUser passes the platform code
		// instead.
		LoginHelper.getInstance().loginWithType(sdkLoginListener, thirdUserInfo.openId, thirdUserInfo.authToken, thirdUserInfo.authSecret, thirdUserInfo.openType);
		
	}
	
	private LoginHelper.LoginListener sdkLoginListener = new LoginHelper.LoginListener() {

		@Override
		public void onLoginSuccess() {
			// The caller is not told of success here; it hears from thirdUserInfoListener once the
			// friends sync finishes.
			activity.dismissCustomDialog();
			activity.dismissBtnDialog();
			YzApplication.loginState = 1;
			LoginHelper.getInstance().clearListener();
			LogoutHelper.clearUserCaches();
			FriendsSyncManager.getInstance().setStatusListener(thirdUserInfoListener);
			FriendsSyncManager.getInstance().startSync();
		}

		@Override
		public void onLoginFailure(LoginRequest data) {
			LoginHelper.getInstance().clearListener();
			activity.dismissCustomDialog();
			activity.dismissBtnDialog();
			if(data==null){//网络异常
				if(loginCallback!=null){
					loginCallback.onLoginError(YzApplication.context.getString(R.string.connect_error));
				}
				return;
			}
			switch (data.code) {
			// -26 opens the nickname and gender screen with the shared third-party bean, which is
			// null if no third-party login has set it.
			case -26://第三方登录未注册
				if(sharedThirdUserInfo!=null){
					sharedThirdUserInfo.uid = data.uid;
				}
				RegisterSexNickName_.intent(activity).withFromThirdPlatform(true).withThirdUserBean(sharedThirdUserInfo).start();
				break;
			// -17 shows the server's detail and opens phone registration; registerBean is null
			// unless loginForRegister ran, and it keeps the value from the last such call.
			case -17://账号不存在
				data.toastDetail();
				if(registerBean!=null){
					registerBean.countryCode = PreferenceHelper.getStringWithDefault("userDefaultCountryCode","");
					registerBean.countryName = PreferenceHelper.getStringWithDefault("userDefaultCountry","");
				}
				RegisterInputPhoneActivity_.intent(activity).withRegisterBean(registerBean).start();
				break;
			// -11 and -10 end quietly: dialogs are closed but loginCallback is not called.
			case -11:
			case -10:
				break;
			default:
				if (loginCallback != null) {
					loginCallback.onLoginError(data.getMsg());
				}
				break;
			}
		}
	};

	
//--------------------------------------------------------------------
//---------------------------以下代码为第三方登录------------------------
//--------------------------------------------------------------------

	/**
	 * 第三方授权
	 * 
	 * @param what
	 *            授权方式{FACEBOOK(6),WEIXIN(2)}
	 * @param launcher
	 * @param listener
	 * @param authorizing
	 *            是否需要登录
	 */
	public void accredit(int what, ThirdLoginLauncher launcher, LoginCallback listener,boolean authorizing) {
		// authorizing decides later whether bindUser logs in or just hands the info to the
		// inherited listener; a null launcher starts nothing but still leaves these fields set.
		this.loginCallback = listener;
		this.authorizing = authorizing;
		if (launcher != null) {
			launcher.login(activity, what, this);
		}
	}
	
	@Override
	public boolean bindUser(int where, ThirdUserInfoBean thirdUserInfoBean) {
		// With SocialLoginManager's callback cleared, further SDK results no longer reach this
		// helper.
		SocialLoginManager.getInstance().clearCallback();
		if (thirdUserInfoBean != null) {
			Logger.logDebug("第三方登录成功--->" + thirdUserInfoBean.toString());
			Logger.logInfo(thirdUserInfoBean.toString());
			ThirdPartyLoginHelper.sharedThirdUserInfo = thirdUserInfoBean;
			if (authorizing) {
				// Uses where as the login type, not thirdUserInfoBean.openType. A null bean is
				// reported as an authorization failure.
				LoginHelper.getInstance().loginWithType(sdkLoginListener, thirdUserInfoBean.openId, thirdUserInfoBean.authToken, thirdUserInfoBean.authSecret, where);
			} else {
				// Without authorizing, the inherited listener gets the platform code and the bean,
				// and no login is attempted.
				if (listener != null) {
					listener.onSuccess(where, thirdUserInfoBean);
				}
			}
		} else {
			Logger.logDebug("第三方登录失败--->thirdUserInfoBean == null");
			if (authorizing) {
				if (loginCallback != null) {
					loginCallback.onLoginError(activity.getString(R.string.accredit_fail));
				}
			} else if (listener != null) {
				listener.onError(activity.getString(R.string.accredit_fail));
			}
		}
		return true;
	}

	@Override
	public boolean isSupported(int errorCode) {
		Logger.logDebug("第三方登录失败--->code-->" + errorCode);
		SocialLoginManager.getInstance().clearCallback();
		if (authorizing) {
			if (loginCallback!=null) {
				// Code 0 matches SocialLoginManager's cancel path; every other code is reported as
				// an authorization failure.
				if (errorCode == 0) {
					loginCallback.onLoginError(activity.getString(R.string.accredit_cancel));
				} else {
					loginCallback.onLoginError(activity.getString(R.string.accredit_fail));
				}
			}
		} else {
			if (listener != null) {
				if (errorCode == 0) {
					listener.onError(activity.getString(R.string.accredit_cancel));
				} else {
					listener.onError(activity.getString(R.string.accredit_fail));
				}
			}
		}
		return false;
	}
	
//--------------------------------------------------------------------
//---------------------------登录过程中同步好友数据-------------------------
//--------------------------------------------------------------------
	private FriendsSyncManager.SyncStatusListener thirdUserInfoListener = new FriendsSyncManager.SyncStatusListener() {
		@Override
		public void onSyncSuccess() {
			// Both outcomes detach this listener first so a later sync does not reach this helper.
			FriendsSyncManager.getInstance().setStatusListener(null);
			activity.dismissCustomDialog();
			if(loginCallback!=null){
				loginCallback.onLoginSuccess();
			}
		}

		@Override
		public void onSyncFailure() {
			FriendsSyncManager.getInstance().setStatusListener(null);
			activity.dismissCustomDialog();
			if(loginCallback!=null){
				loginCallback.onLoginError(YzApplication.context.getString(R.string.get_data_fail));
			}
		}
	};

	
}
