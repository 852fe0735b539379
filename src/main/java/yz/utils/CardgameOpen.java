/*
 * Entry points for the host app. init stores the activity and context and starts the socket
 * bootstrap. setUserInfo stores the user, and show opens a floating window for an anchor id.
 * FloatClose, ExitRoom and CardGameOver tear things down. isLiveShow gates show, isShow keeps
 * FloatingShow from being called twice, and isOutSide picks the teardown path in FloatClose.
 */
package yz.utils;

import android.app.Activity;
import android.media.SoundPool;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import yz.game.FloatingWindow;
import yz.model.HeartModel;
import yz.model.MessageReceived;
import yz.model.UserInfo;
import app.dratano.Message;
import app.dratano.SocketClient;

public class CardgameOpen {
	private static CardgameOpen instance;
	private static SoundPool soundPool;
	/**
	 * Set by init; show builds the FloatingWindow with it, so init must come before the first
	 * show.
	 */
	private static  Activity mContent;
	private boolean isShow = false ;
	private boolean isOutSide=false;
	private boolean isLiveShow=true;
	private  FloatingWindow pop;
	
	public  static CardgameOpen getInstance(){
		if (instance==null) {
			instance=new CardgameOpen();
		}
		return instance;
	}
   /**
    * ContextHelper.init runs first so that resource lookups work before the socket starts.
    */
   public static void init(Activity mContent){
	   ContextHelper.init(mContent);
	   SocketClient.getInstance().initBootstrap();
	   CardgameOpen.mContent=mContent;
   }
   /**
    * @param uid 用户id
    * @param nickname 用户名
    * @param img 用户头像
    * @param sex 用户性别
    * @param token 用户鉴权码
    */
   public static void setUserInfo(String uid, String nickname, String img,
			    int sex, String token){
	   UserInfo.getInstance().setUserInfo(uid,nickname,img,sex,token);
       }
   /**
    * 游戏结束  释放所有资源   
    */
   public void CardGameOver(){
	   // Only the socket is shut down; pop and the flags are left as they are.
	   SocketClient.getInstance().shutdown();
   }
   /**
    * 游戏中直播间退出接口
    */
   public void ExitRoom(boolean isOutSide){
	   this.isOutSide=isOutSide;
	   Map<String,Boolean>map=new HashMap<String, Boolean>();
	   map.put("ExitRoom", isOutSide);
	   String json=JSON.toJSONString(map);
	   // Builds an isLive message carrying {"ExitRoom": isOutSide} and passes it to
	   // MessageReceived as if it had been received, after the anchor id is cleared.
	   Message message=new Message(CommandId.isLive, json);
	   UserInfo.getInstance().setPlatAnchorId(null);
	   MessageReceived.getInstance().MessageCallBack(message.toString());
   }
   public void FloatClose(){
	   GameLog.log("FloatClose1");
	   UserInfo.getInstance().setPlatAnchorId(null);
	   // In outside mode the floating window is destroyed only if it is showing.
	   if(isOutSide){
		   if(pop!=null&&pop.isShowing()){
		   pop.onFloatingDestroy();
		 isShow=false;
		   }
	   }else if(pop!=null){
	   if(pop.isShowing()){
		   pop.onFloatingDestroy();
		   isShow = false;
	   }else if(pop.isShowing() || HeartModel.getInstance().getWindow()!=null){
		   if (!pop.isShowing() && HeartModel.getInstance().getWindow().isShowing()) {
			    GameLog.log("FloatClose3");
			    HeartModel.getInstance().getWindow().dismiss();
			    pop.onFloatingDestroy();
			    isShow = false;
			}
	   }
	   }
   }
   public void LiveShow(boolean isLiveShow){
	   this.isLiveShow=isLiveShow;
   }
  public void setOutSide(boolean isOutSide){
	  this.isOutSide=isOutSide;
  }
	public void show(String PlaAnchor_Id) {
		 // With isLiveShow false the call is ignored, and the anchor id stays unchanged.
		 if (isLiveShow) {
			 UserInfo.getInstance().setPlatAnchorId(PlaAnchor_Id);
			 isOutSide=false;
			 // The FloatingWindow is built once and reused across shows.
			 if (pop == null) {
		        pop = new FloatingWindow(mContent);   
			 }
			 // isShow is cleared only in FloatClose. Until then, repeat calls just update the
			 // anchor id and reset isOutSide.
			 if (!isShow) {
				 pop.FloatingShow();
                 isShow=true;
			 }
		}
    }
}
