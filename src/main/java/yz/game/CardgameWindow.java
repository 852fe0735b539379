/*
 * Runs a red-versus-black card betting game, with a third luck area, inside a floating overlay
 * window driven entirely by socket replies. ShowWindow registers a listener that turns each socket
 * message into a Handler Message, with the inner json string in obj and the command id in arg1,
 * then connects on a pool thread and inflates the window. mHandler dispatches on that command id:
 * the connect reply leads to login, then to entering the game, room data and user info, and later
 * pushes drive round resets, bet totals, card reveals and winner displays. Round state is shared
 * across calls through period, ToBetRuntime, index, state, isLive and the handler's own running
 * totals. Taps on the three bet areas send a ToBet request only while state is 1, and dismiss
 * removes the overlay, releases sounds and closes the socket.
 */
package yz.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import yz.model.ExchangeModel;
import yz.model.HeartModel;
import yz.model.MessageReceived;
import yz.model.RankModel;
import yz.model.SocketisSuccess;
import yz.model.UserInfo;
import app.dratano.ClientHandlerListener;
import app.dratano.SocketClient;
import yz.utils.AdapterUtil;
import yz.utils.CJAnimationUtil;
import yz.utils.CJMessageWindow;
import yz.utils.CJMoneyWindow;
import yz.utils.CJProtocolWindow;
import yz.utils.CJRankWindow;
import yz.utils.CommandId;
import yz.utils.CJSpecialWindow;
import yz.utils.CardTypeShowUtil;
import yz.utils.CardTypeUtil;
import yz.utils.CardgameOpen;
import yz.utils.ContextHelper;
import yz.utils.DensityUtil;
import yz.utils.FontUtil;
import yz.utils.GameLog;
import yz.utils.ImageUtil;
import yz.utils.MapUtil;
import yz.utils.MyAnimationDrawable;
import yz.utils.NumberUtil;
import yz.utils.RuningListener;
import yz.utils.SoundpoolUtil;
import yz.utils.TaskUtil;
import yz.utils.ThreadPool;
import yz.utils.YHImageLoader;
import yz.view.NXHooldeView;
import yz.view.RollingTextView;
import yz.view.RoundImageView;
import yz.view.StrokeTextView;

public class CardgameWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;
	Context mContext;
	/**
	 * period holds -101 until the first TimePush records a round number, and ToBetRuntime holds -1
	 * until the first successful ToBet reply stores its nowTime.
	 */
	long period = -101, ToBetRuntime = -1;
	LayoutInflater inflater;
	/**
	 * Six card ImageViews, filled by initImage in red-then-black order and handed to ImageUtil.
	 */
	private List cardViews;
	private ImageView Blackimagetwo ;
	private ImageView Redimageone ;
	private ImageView Blackimageone;
	private ImageView Redimagetwo ;
	private ImageView Redimagethree ;
	private ImageView Blackimagethree ;
	ImageView RedWinBg,BlackWinBg;//重景和输赢背景
	private ImageView RedWin,BlackWin;
	private ImageView LuckBg;
	ImageView LuckWin;
	private ImageView ImageActionBetAndEnd ;
	private ImageView ImageWinRotate;//赢钱背景转动
	private ImageView ImageRedCardType;
	private ImageView ImageBlackCardType;
	private ImageView ImageMenuChange;
	ImageView ImageCountdown;
	TextView TvRedBetMoney,TvBlackBetMoney,TvLuckBetMoney;//总押注的钱数
	private TextView TvLuckbet,TvBlackbet,TvRedbet;//自己押注的钱数
	RelativeLayout main_relativelayout;//根容器
	StrokeTextView TvUserWinMoney;
	private StrokeTextView TvStrokeMoney;
	private TextView TvUserGold;
	private TextView TvBigWinName;//最大赢家
	private TextView TvWinnerMoney;
	ViewGroup mlayout;
	/**
	 * Coin views created by AddView are collected here so that removeSuberView can take them off
	 * mlayout when a round resets.
	 */
	private List mlist;
	private RadioButton RadBetOne,RadBettwo,RadBetthree,RadBetfour;
	private RadioGroup radioGroup;
	/**
	 * Exit control looked up in initFloating; a click routes to ExitRoom.
	 */
	ImageView mfloatingIv ;
	private CheckBox CheckSound; 
	private CheckBox CheckMessage; 
	private ImageView ImageBigWinnerIcon;
	RoundImageView ImageUserIcon;
	ImageView ImageRank,CheckProtocol;
	private TextView TvUserName;
	RelativeLayout BiggestWinner;
	RollingTextView TvRoll;
	private boolean isGoBack =false;
	/**
	 * Last "state" value from a TimePush, -100 before any push arrives; only the value 1 lets a
	 * bet-area click send a bet and shows the countdown.
	 */
	int state=-100;
	String usericon=null,usergold=null,username=null;
	private int CheckId;
	int index=0;
	SoundPool soundPool;
	/**
	 * Popup returned by the exchange model in the 5208 callback; it is dismissed when the 5207
	 * reply carries code 1.
	 */
	PopupWindow MoneyWindow;
	
	/**
	 * Companion floating window: hideFloating destroys it while this window shows, and dismiss
	 * shows it again.
	 */
	private FloatingWindow pop;
	private boolean showing = false;
	
	/**
	 * Only stores the context and companion window and creates the coin list; no view exists until
	 * ShowWindow runs initWindow.
	 */
	public CardgameWindow(Context mContext,FloatingWindow pop)
	{
		this.mContext=mContext;
		this.pop=pop;
		mlist=new ArrayList();
	}
	
	/**
	 * Builds overlay params anchored to the right edge and vertically centred, shifted 50 px down,
	 * then inflates the layout, prepares sounds, binds views and only then attaches the layout to
	 * the WindowManager.
	 */
	@SuppressLint("InflateParams") 
	private void initWindow()
	{
		GameLog.log("initWindow");
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// getParams ignores its argument and returns new params, so wmParams being null on the
		// first call does no harm.
		wmParams=getParams(wmParams);
		wmParams.gravity= Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		wmParams.x=0;
		wmParams.y=50;
        wmParams.windowAnimations=ContextHelper.getStyle("popwin_anim_style");  // 添加动画
        
        inflater = LayoutInflater.from(mContext);
        mlayout = (ViewGroup) inflater.inflate(ContextHelper.getLayout("cardgame_layout")
				, null);
        
		// The SoundPool allows at most 5 streams playing at once on the system stream;
		// SoundpoolUtil loads its sounds into it on the next lines.
		soundPool=new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
		
        HashMap map=new HashMap();
        
        SoundpoolUtil.getInstance().Load(soundPool,map);
        
		initViews();
        mWindowManager.addView(mlayout, wmParams);//悬浮窗显示面板
	}
	
	/**
	 * The list order, red one to three and then black one to three, is the order ImageUtil
	 * receives, so changing it changes which view ImageUtil treats as which card.
	 */
	private void initImage() {

		cardViews = new ArrayList();
		
		cardViews.add(Redimageone);
		cardViews.add(Redimagetwo);
		cardViews.add(Redimagethree);
		
		cardViews.add(Blackimageone);
		cardViews.add(Blackimagetwo);
		cardViews.add(Blackimagethree);
		
		ImageUtil.getInstance(mContext).init(cardViews);
		
	}
	
	/**
	 * Card types arrive counted from one and the drawable lookup takes the value minus one, so a
	 * cardsType of 3 requests drawable 2.
	 */
	final void ShowCardType(int RedCardType,int BlackCardType) {
		
		ImageRedCardType.setImageDrawable(CardTypeShowUtil.getInstance(mContext).LayoutToDrawable(RedCardType-1));
		ImageBlackCardType.setImageDrawable(CardTypeShowUtil.getInstance(mContext).LayoutToDrawable(BlackCardType-1));
		
		
		ImageBlackCardType.setVisibility(View.VISIBLE);
		ImageRedCardType.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * When a live room is flagged, the window stays open: if the socket is not connected the
	 * floating window is closed through CardgameOpen, and the exit_end message is shown either
	 * way; without a live room the overlay is dismissed.
	 */
	private void ExitRoom(){
		
		if(isLive){
			
			
			if(!SocketisSuccess.getInstance().isSuccess()){
				
				
				CardgameOpen.getInstance().setOutSide(false);
				CardgameOpen.getInstance().FloatClose();
				
			}
			
			CJMessageWindow.getInstance().showMessage(ContextHelper.getString("exit_end"));
			
		}else{
			
			this.dismiss();
			
		}
		
	}
	
	
    /**
     * Adds a new ImageView that plays the frame animation named by Type, such as "buy_start" or
     * "buy_end", sized from the root height; for a height of 600 it is 60 tall and 240 wide, with
     * top margin 300-54=246 and left margin 42.
     */
    final void StartBuyAndEnd(String Type){
    	
		ImageView imageBetAndEnd =new ImageView(mContext);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int height=AdapterUtil.getViewHeight(main_relativelayout);
		params.height=(int)(height*0.10);
		params.width=(int)(height*0.40);
		params.topMargin=height/2-(int)(height*0.09);
		
		
		params.leftMargin=(int)(height*0.07);
		mlayout.addView(imageBetAndEnd, params);//加入到父容器
		// Both TaskUtil listeners are empty, so nothing runs around this animation.
		MyAnimationDrawable.animateRawManuallyFromXML(ContextHelper.getDrawable(Type),
				imageBetAndEnd, new TaskUtil(0,new RuningListener() {
					@Override
					public void Runing() {
					}
				}), new TaskUtil(0,new RuningListener() {
					
					@Override
					public void Runing() {
						
					}
				}));
		
	}
    /**
     * Plays sound slot 7 and a square action animation of 0.4 times the root height; at a height
     * of 600 that is 240 by 240, with top margin 300-150=150.
     */
    final void GameAcitonAnimation(){
    	
    	SoundpoolUtil.getInstance().SoundPlay(7,0);
		ImageView imageBetAndEnd =new ImageView(mContext);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int height=AdapterUtil.getViewHeight(main_relativelayout);
		params.height=(int)(height*0.4);
		params.width=(int)(height*0.4);
		params.topMargin=height/2-(int)(height*0.25);
		params.leftMargin=(int)(height*0.07);
		mlayout.addView(imageBetAndEnd, params);//加入到父容器
		MyAnimationDrawable.animateRawManuallyFromXML(ContextHelper.getDrawable( "action_game"),
				imageBetAndEnd, new TaskUtil(0,new RuningListener() {
					@Override
					public void Runing() {
					}
				}), new TaskUtil(0,new RuningListener() {
					// The second task's listener chains the "buy_start" banner after the action
					// animation.
					@Override
					public void Runing() {
						
						StartBuyAndEnd("buy_start");
					}
				}));
		
	}
    
    
    final void RankDate(String json) {
    	
    	String results=null;
    	try {
			org.json.JSONObject jsonObject=new org.json.JSONObject(json);
			
			// Code -106 opens no ranking window. If parsing fails, results stays null.
			if(jsonObject.getInt("code") == -106){
				return;
			}
			
			results=jsonObject.getString("results");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If results stayed null or held no array, the parsed list passed to the rank window
		// reflects that.
		List<RankModel>arrayList=JSON.parseArray(results, RankModel.class);
    	
		CJRankWindow.show(inflater, ImageRank, arrayList);
		
	}
    
    
    /**
     * The listener may be called off the UI thread, so it only unwraps the envelope and posts the
     * inner json and the cid to mHandler, which runs on the looper of the thread that created this
     * object.
     */
    private void registerMessageListener() {
    	MessageReceived.getInstance().setListener(new ClientHandlerListener() {
			@Override
			public void messageReceived(String msg) {
				
				JSONObject envelope=JSONObject.parseObject(msg);
				String json=envelope.getString("json");
				int cid=envelope.getIntValue("cid");
				Message mMessage=new Message();
				mMessage.obj=json;
				mMessage.arg1=cid;
				mHandler.sendMessage(mMessage);
			}
		});
    	
		
	}
    
    
    
    /**
     * Called from a ThreadPool task in ShowWindow, so the connect never blocks the thread that
     * builds the window.
     */
    private void Link() {
    	SocketClient.getInstance().connect();
	}
    
    /**
     * Sends request 5208 only while SocketisSuccess reports a connection, which the
     * CommandId.Socket reply sets; the 5208 reply then opens the exchange window.
     */
    final void ChangeMoneyWindow() {
    	
    	if(SocketisSuccess.getInstance().isSuccess()){
    		
    		Map map=new HashMap<String,String>();
			map.put("platuid",UserInfo.getInstance().getUuid());
			map.put("platid","1077");
			SocketClient.getInstance().request(5208, map);
			
    	}
    	
		
	}
    
    
    /**
     * Picks the four chip labels by gold bracket; for example "250000" falls in 100000 to 999999
     * and gets 5000, 1万, 2万 and 5万. These label texts are what getBetMoney later returns as the
     * bet amount, a null gold returns at once, and non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    final void showGold(String gold) {
    	
    	if(gold == null) return;
    	GameLog.log("gold="+gold);
    	if(Long.parseLong(gold) < 100000){
			
    		RadBetOne.setText("1000");
    		RadBettwo.setText("2000");
    		RadBetthree.setText("5000");
    		RadBetfour.setText("1万");
		}else if(Long.parseLong(gold) >= 100000 && Long.parseLong(gold) < 1000000){
			
			RadBetOne.setText("5000");
			RadBettwo.setText("1万");
			RadBetthree.setText("2万");
			RadBetfour.setText("5万");
			
		}else if(Long.parseLong(gold) >= 1000000 && Long.parseLong(gold) < 10000000){
			
			RadBetOne.setText("5万");
			RadBettwo.setText("10万");
			RadBetthree.setText("20万");
			RadBetfour.setText("50万");
			
		}else if(Long.parseLong(gold) >= 10000000 && Long.parseLong(gold) < 100000000){
			
			RadBetOne.setText("50万");
			RadBettwo.setText("100万");
			RadBetthree.setText("200万");
			RadBetfour.setText("500万");
			
		}else if(Long.parseLong(gold) >= 100000000){
			
			RadBetOne.setText("500万");
			RadBettwo.setText("800万");
			RadBetthree.setText("1000万");
			RadBetfour.setText("2000万");
			
		}
    	
		TvUserGold.setText(NumberUtil.NumForMat(gold));
		
		// username is filled by the GetUserInfo reply, which sets it before calling showGold so
		// that the name appears together with the gold.
		if(username!=null){
			TvUserName.setText(username);
		}
		
	}
    
    
    /**
     * Plays sound slot 9 and gives the back_scale animation to ImageUtil; the listener's work
     * happens when that animation ends.
     */
    final void setAnimation(final boolean isAnimation ,final JSONArray RedCard ,final JSONArray BlackCard) {
    	SoundpoolUtil.getInstance().SoundPlay(9,0);
    	final Animation mAnimation=AnimationUtils.loadAnimation(mContext, ContextHelper.getAnim("back_scale"));
    	mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(android.view.animation.Animation arg0) {
				
				
				
			}
			
			@Override
			public void onAnimationRepeat(android.view.animation.Animation arg0) {
				
				
				
			}
			
			@Override
			public void onAnimationEnd(android.view.animation.Animation arg0) {
				
				// With isAnimation false the cards are reset through setResources, which StartGame
				// uses; otherwise the red and black card arrays are shown and sound slot 5 plays.
				if(!isAnimation){
					
					ImageUtil.getInstance(mContext).setResources();
				}else{
					
					ImageUtil.getInstance(mContext).setCardShow(RedCard, BlackCard);
					SoundpoolUtil.getInstance().SoundPlay(5,0);
				}
				
				ImageUtil.getInstance(mContext).Animation();
				
			}
		});
    	
    	ImageUtil.getInstance(mContext).setAnimation(mAnimation);
    	
	}
    
    /**
     * 赢的几场，和显示时间赢的背景
     * */
    final void shoWinBg(int winner,boolean isRed ,boolean isBlack) {
    	
    	// One fade from 0 to 1 lasts 500 ms and repeats 3 more times, so about 2000 ms in total;
    	// the same animation object drives the side marker and the luck marker.
    	AlphaAnimation alphaAnimation=new AlphaAnimation(0, 1);
    	alphaAnimation.setRepeatCount(3);
    	alphaAnimation.setDuration(500);
    	alphaAnimation.setFillAfter(false);
    	SoundpoolUtil.getInstance().SoundPlay(6,0);
    	// A winner other than 0 or 1 shows no marker, though sound slot 6 still plays; isRed is
    	// only checked when red wins and isBlack only when black wins.
    	if(winner == 0){//红色赢半场
    		
    		RedWin.setVisibility(View.VISIBLE);
    		RedWin.setAnimation(alphaAnimation);
		    
			if(isRed){//幸运
				
				LuckWin.setVisibility(View.VISIBLE);
				LuckWin.setAnimation(alphaAnimation);
				
			}
		}else if(winner == 1){
			
			BlackWin.setVisibility(View.VISIBLE);
		    BlackWin.setAnimation(alphaAnimation);
		    
		    if(isBlack){//幸运
				
		    	LuckWin.setVisibility(View.VISIBLE);
		    	LuckWin.setAnimation(alphaAnimation);
		    	
			}
		    
		}
	}
    /**赢的背景旋转*/
    private void startWinGlowRotation() {
    	
    	// The view is looked up again by id and brought to the front so that the glow draws above
    	// the other children before it starts turning.
    	ImageWinRotate=(ImageView) mlayout.findViewById(ContextHelper.getId("cj_biggestWinner_rotate"));
		ImageWinRotate.bringToFront();
		ImageWinRotate.setVisibility(View.VISIBLE);
    	Animation mAnimation =new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,
    			0.5f, 
    			Animation.RELATIVE_TO_SELF, 
    			0.5f);
    	
    	mAnimation.setInterpolator(new LinearInterpolator());
    	// It spins forever, one turn every 2000 ms, until removeWinView clears
    	// the animation.
    	mAnimation.setRepeatCount(Animation.INFINITE);
    	mAnimation.setDuration(2000);
    	ImageWinRotate.startAnimation(mAnimation);
		
	}
    
    // 取消文字动画和图片动画
    final void removeSuberView() {
    	// Each coin view from AddView is removed from mlayout and the list is emptied, then the
    	// three totals are blanked and the player's own bet labels are hidden.
    	if(mlist!=null){
    		for(int i=0;i<mlist.size();i++){
    			mlayout.removeView((View) mlist.get(i));
    		}
    		mlist.clear();
    	}
    	TvRedBetMoney.setText("");
		TvBlackBetMoney.setText("");
		TvLuckBetMoney.setText("");
		TvLuckbet.setVisibility(View.GONE);
		TvRedbet.setVisibility(View.GONE);
		TvBlackbet.setVisibility(View.GONE);
	}
	
	 /**
	  * num is the reply count from doBetMessage: the 5th reply plays slot 1, the 10th slot 2, the
	  * 20th slot 3, and every other count plays slot 4.
	  */
	 private void playBetSound(int num){
		 
		 if(num == 5){
			 
			 SoundpoolUtil.getInstance().SoundPlay(1,0);
		 }else if(num == 10){
				 
		    SoundpoolUtil.getInstance().SoundPlay(2,0);
		 
		 }else if(num == 20){
			 
			 SoundpoolUtil.getInstance().SoundPlay(3,0);
		 }else if(num != 5 && num != 10 && num != 20){
			 SoundpoolUtil.getInstance().SoundPlay(4,0);
		 }
		 
		 
		 
	 }
	 
	 //移除输赢背景和换牌
	final void removeWinView(){
		// Besides the win markers and card types, this also hides the biggest-winner panel and
		// stops the glow; TimePush calls it on every push, so these visuals last only until the
		// next push.
		RedWin.setVisibility(View.GONE);
		
		LuckWin.setVisibility(View.GONE);
		
		BlackWin.setVisibility(View.GONE);
		ImageRedCardType.setVisibility(View.GONE);
		ImageBlackCardType.setVisibility(View.GONE);
		BiggestWinner.setVisibility(View.GONE);
		
		ImageWinRotate.clearAnimation();//停止赢字的旋转动画
	    ImageWinRotate.setVisibility(View.GONE);
	}
	 
    /**
     * 在此方法中实现接受到消息的对应处理
     * */
    Handler mHandler= new Handler(){
		// Last siteBets totals seen per area; each TimePush subtracts them from the new totals to
		// find how much was newly bet and then stores the new totals.
		private long RedBetMoney = 0,BlackBetMoney=0,LuckBetMoney=0,redNewBets,blackNewBets,luckNewBets;


		public void handleMessage(Message arg0) {
		
			// obj holds the inner "json" string from registerMessageListener; it is parsed once
			// here and each case reads mJson, or passes the raw string on.
			String Message=(String)arg0.obj;
			JSONObject mJson=JSONObject.parseObject(Message);
			
			switch(arg0.arg1){
			
			
			// Hands the raw reply to the exchange window. In the callback -1000 shows a message
			// and 0 does nothing; any other value stores the popup and sends 5207, with the amount
			// as the exchange number times -1 when issTom is true (500 becomes "-500") and the
			// gain number otherwise.
			case 5208: //Socket返回的数据表
    			
    			GameLog.log("GetExChangeData---"+Message);
    			
    			CJMoneyWindow.getInstance().show(inflater, CheckProtocol, Message, new CJMoneyWindow.ExChangeListener() {
    				@Override
    				public void isCheckSure(ExchangeModel model) {
    					
    					if(model.getExChangeNub() == -1000){
    						
    						CJMessageWindow.getInstance().showMessage(ContextHelper.getString("ExchangNub"));
    					}else{
    						
    						if(model.getExChangeNub() != 0){
    							
    							GameLog.log("支付");
    							MoneyWindow=model.getPop();
    							
    							Map map=new HashMap<String,String>();
    							map.put("platid", "1077");
    							map.put("platuid",UserInfo.getInstance().getUuid());
    							
    							if(model.issTom()){
    								
    								map.put("amount", model.getExChangeNub()*-1+"");
    								GameLog.log("橙钻换金币");
    							}else{
    								
    								map.put("amount", model.getGainNub()+"");
    							}
    							
    							SocketClient.getInstance().request(5207, map);
    						}
    					}
    					
    				}
    			});
    			
    			break;
    			
			// On code 1 the popup saved in the 5208 callback is closed and gold is refreshed from
			// the nested "user" string; other codes only log.
			case 5207: //Socket返回的数据表
    			
    			GameLog.log("MoneyChange---"+Message);
    			
    			if(mJson.getIntValue("code") == 1){
    			
    				MoneyWindow.dismiss();
    				
    				showGold(JSONObject.parseObject(mJson.getString("user")).getString("gold"));
    				
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("ExchangSuccess"));
    				
    			}
    			
    			
    			
    			break;
    			
			// Code -1620 ends handling silently and any other code except 1 shows Loginerror. On
			// success the uid is stored as an Integer before EnterGame and RoomDate are requested,
			// since later requests and the UserUpdate check use it.
			case CommandId.GameLogin: //Socket返回的数据表
    			
    			GameLog.log("Loginjson="+Message);
    			
    			if(mJson.getIntValue("code") ==-1620){
    				return;
    			}
    			
    			if(mJson.getIntValue("code") !=1){
    				
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("Loginerror"));
    				
    				return;
    			}
    			
    			
    			String uid=JSONObject.parseObject(mJson.getString("user")).getString("uid");
    			GameLog.log("uid="+uid);
    			UserInfo.getInstance().setUid(Integer.valueOf(uid));
    			
    			
    			SocketClient.getInstance().request(CommandId.EnterGame, MapUtil.getBaseMap());
    			
    			
    			SocketClient.getInstance().request(CommandId.RoomDate, MapUtil.getBaseMap());
    			
    			GameLog.log("开始发送心跳"+Message);
    			
    			// The heartbeat service starts only after a successful login; HeartModel prepares
    			// the intent first.
    			Intent mIntent =new Intent(mContext,HeartBeatService.class);
    			
    			HeartModel.getInstance().ServiceInit(mIntent);
    			mContext.startService(mIntent);
    			
    			break;
    			
			// After entering, the player's own profile is requested by uid; the GetUserInfo reply
			// fills the avatar, name and gold.
			case CommandId.EnterGame: //Socket返回的数据表
    			
    			GameLog.log("EnterGame---"+Message);
    			
    			if(mJson.getIntValue("code") == 1){
    			
    				Map childMap = new HashMap();
    				childMap.put("queryUid", UserInfo.getInstance().getUid()+"");
    				
    				SocketClient.getInstance().request(CommandId.GetUserInfo, childMap);
    			
    			}else{
    				
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("error"));
    				return;
    				
    			}
    			
    			break;
    			
			// Codes -153 and -141 show messages, -99 opens the exchange request and 1 processes
			// the bet; any other code is ignored.
			case CommandId.ToBet: //Socket返回的数据表
    			
    			GameLog.log("ToBet---"+Message);
    			
    			if(mJson.getIntValue("code") == -153){
    			
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("tobet_not"));
    				
    				return;
    				
    			}else if( mJson.getIntValue("code") ==  -141){
    				
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("NotBetState"));
    				return;
    				
    			}else if(mJson.getIntValue("code") ==-99){
    				
    				ChangeMoneyWindow();
    				return;
    				
    			}else if(mJson.getIntValue("code") == 1){
    				
    				// The first success stores its nowTime and later replies with an older nowTime
    				// are dropped; the stored value is not updated afterwards, so with a first
    				// time of 1000 a reply at 900 is skipped and one at 1100 is handled.
    				if(ToBetRuntime == -1){
    					
    					ToBetRuntime=mJson.getLong("nowTime");
    					
    				}else if(ToBetRuntime != -1){
    					
    					if(mJson.getLong("nowTime") < ToBetRuntime){
    						
    						return;
    					}
    				}
    				
    				doBetMessage(mJson.getIntValue("bettype"), mJson.getString("user"), mJson.getLong("userBets"));
    				
    			}else{
    					
    				return;
    				
    			}
    			
    			break;
    			
			case CommandId.GetUserInfo: //Socket返回的数据表
    			
    			GameLog.log("GetUserInfo----"+Message);
    			
    			// With no "img" the avatar falls back on "sex": 0 gives the woman icon and any
    			// other value the man icon.
    			usericon=mJson.getString("img");
    			if(usericon != null){
    				
    				YHImageLoader.shareLoader().displayImage(usericon, ImageUserIcon);
    			
    			}else{
    				
    				GameLog.log("sex="+mJson.getIntValue("sex"));
    				
    				if(mJson.getIntValue("sex")==0){
    					
    					ImageUserIcon.setImageResource(ContextHelper.getDrawable("cj_woman_icon"));
    				}else{
    					
    					ImageUserIcon.setImageResource(ContextHelper.getDrawable("cj_man_icon"));
    				}
    			}
    			
    			username=mJson.getString("nickname");
    			
    			usergold=mJson.getString("gold");
    			showGold(usergold);
    			GameLog.log("usergold="+usergold);
    			break;
    			
			// Marks the socket connected and sends the login map built from UserInfo; its reply
			// comes back as CommandId.GameLogin.
			case CommandId.Socket: //Socket返回的数据表
    			
    			
    			SocketisSuccess.getInstance().setSuccess(true);
    			GameLog.log("Socket---");
    			
    			Map loginMap=MapUtil.getLoginMap();
				loginMap.put("platuid", UserInfo.getInstance().getUuid());
				loginMap.put("model", UserInfo.getInstance().getUsername());
				loginMap.put("sex", UserInfo.getInstance().getSex());
				loginMap.put("faceimg", UserInfo.getInstance().getFaceimg());
				loginMap.put("token", UserInfo.getInstance().getToken());
    			
				SocketClient.getInstance().request(CommandId.GameLogin, loginMap);
				
				
				
    			break;
    			
			// results[0] is the red hand and results[1] the black, each holding "cards" and
			// "cardsType"; the cards are turned face up and both hand types are shown.
			case CommandId.PokerDate: //Socket返回的数据表
			{
				GameLog.log("PokerDate----"+mJson.getJSONArray("results"));
				
				JSONArray resultArray=mJson.getJSONArray("results");
				JSONObject redResultJson=JSONObject.parseObject(resultArray.get(0).toString());
				JSONObject blackResultJson=JSONObject.parseObject(resultArray.get(1).toString());
				JSONArray redCards=redResultJson.getJSONArray("cards");
				JSONArray blackCards=blackResultJson.getJSONArray("cards");
				int redCardType=redResultJson.getIntValue("cardsType");
				int blackCardType=blackResultJson.getIntValue("cardsType");
				setAnimation(true,redCards,blackCards);
				ShowCardType(redCardType, blackCardType);
				
				break;
			}
    			
			case CommandId.TheEnd: //Socket返回的数据表
    			
    			GameLog.log("TheEnd---");
    			
    			if(isLive){
    				
    				CJMessageWindow.getInstance().showMessage(ContextHelper.getString("game_end"));
    				
    			}
    			
    			//红方是否中幸运
    			boolean isRed=mJson.getBooleanValue("oneLuckCard");
    			//黑方是否中幸运
    			boolean isBlack=mJson.getBooleanValue("twoLuckCard");
    			//赢家：0红 1黑
    			int winner=mJson.getIntValue("winner");
    			//获取最大赢家
    			
    			shoWinBg( winner , isRed , isBlack);
    			
				// biggestWinner reads the nested "biggestWinner" object from the raw message, so
				// the whole string is passed on.
				biggestWinner(mJson.getString("winGold"),Message);
    			
    			break;
    			
			case CommandId.UserUpdate: //Socket返回的数据表
				
				GameLog.log("UserUpdate---"+Message);
				
				// Only an update whose user uid matches the stored uid is shown; other players'
				// updates return here without touching the view.
				if(JSON.parseObject(mJson.getString("user")).getString("uid")
						.equals(UserInfo.getInstance().getUid()+"")){
					
					TvUserWinMoney.setText("+"+NumberUtil.Numt(mJson.getString("winGold")));
					
					// The win text moves between offsets taken from the root height h, h/2-0.4h
					// and h/2-0.46h, which for h of 600 are 60 and 24.
					CJAnimationUtil.WinTranslateAnimation(mlayout, TvUserWinMoney, 0,0,
							AdapterUtil.getViewHeight(main_relativelayout)/2-
							(int)(AdapterUtil.getViewHeight(main_relativelayout)*0.4),
							AdapterUtil.getViewHeight(main_relativelayout)/2-
							(int)(AdapterUtil.getViewHeight(main_relativelayout)*0.46));
					
					showGold(JSON.parseObject(mJson.getString("user")).getString("gold"));
					
					break;
				}
				
				return;
				
			case CommandId.Special: //Socket返回的数据表
				
				// Shows the raw message in the special window anchored on CheckProtocol and plays
				// sound slot 11.
				CJSpecialWindow.getInstance().show(inflater, Message, CheckProtocol);
				SoundpoolUtil.getInstance().SoundPlay(11,0);
				
				break;
    			
			// Room data requested after login restores state: an existing deal is turned face up,
			// and each "bets" entry with "mybets" restores the player's own labels through
			// cardGameResum, with no coin flight or sound.
			case CommandId.RoomDate: //Socket返回的数据表
    			
    			if(mJson.getJSONArray("cards")!=null){
    				
    				JSONArray cards=mJson.getJSONArray("cards");
        			JSONObject redResultJson=JSONObject.parseObject(cards.get(0).toString());
        			JSONObject blackResultJson=JSONObject.parseObject(cards.get(1).toString());
        			JSONArray redCards=redResultJson.getJSONArray("cards");
        			JSONArray blackCards=blackResultJson.getJSONArray("cards");
        			setAnimation(true,redCards,blackCards);
        			
    			}
    			
    			GameLog.log("RoomDate="+mJson.getString("bets"));
    			
    			if(mJson.getString("bets")!=null){
    				
    				JSONArray jArray= mJson.getJSONArray("bets");
        			
        			for(int i=0;i<jArray.size();i++){
        				
        				if(JSONObject.parseObject(jArray.get(i).toString()).getLong("mybets") != null){
        					
        					int bettype=JSONObject.parseObject(jArray.get(i).toString()).getIntValue("bettype");
        					long mybets=JSONObject.parseObject(jArray.get(i).toString()).getLong("mybets");
        					
        					cardGameResum(bettype, mybets);
        				}
        				
        			}
    			
    				break;
    			}
    			
    			// When "bets" is absent, handling ends here instead of reaching
    			// super.handleMessage.
    			return;
    			
			case CommandId.TimePush: //Socket返回的数据表,开始下注
    			
    			GameLog.log("TimePush="+Message);
    			
    			
    			state=mJson.getIntValue("state");
    			String time = mJson.getString("waittime");
    			
    			// The first push only records the period. A larger period starts a new round:
    			// totals, the reply count, coins, labels and win visuals are reset before the new
    			// period is stored, while an equal or smaller period changes nothing.
    			if(period == -101){
    				
    				period=mJson.getLong("period");
    				
    			}else if(period != -101){
    				
    				if( period < mJson.getLong("period") ){
    						
    						RedBetMoney = 0;
    						BlackBetMoney= 0;
    						LuckBetMoney= 0;
    						index = 0;
    						removeSuberView();
    						removeWinView();
    						BiggestWinner.setVisibility(View.GONE);
    						
    						period= mJson.getLong("period");
    					}
    				}
    			
    			// During betting the countdown image shows the rounded "waittime", and from 3
    			// seconds down sound slot 8 plays; any other state hides it and adds a "buy_end"
    			// banner.
    			if(state == 1){
    				
    				ImageCountdown.setVisibility(View.VISIBLE);
    				ImageCountdown.setBackgroundResource(CardTypeUtil.getWord(Math.round(Float.valueOf(time))));
    				
    				
    				if(Float.valueOf(time) <= 3){
    					
    					SoundpoolUtil.getInstance().SoundPlay(8,0);
    				}
    			}
    			
    			if(state != 1){
    				
    				ImageCountdown.setVisibility(View.GONE);
    				StartBuyAndEnd("buy_end");
    			}
    			
    			
    			
    			// Entries 0, 1 and 2 are red, black and luck. When a total grows, for example red
    			// going from 3000 to 5000, the rise of 2000 flies a coin from ImageRank to that
    			// area.
    			JSONArray jArray= mJson.getJSONArray("siteBets");
    			
    			
    			for(int i=0;i<jArray.size();i++){
    				
    				JSONObject jsonSiteBets=JSONObject.parseObject(jArray.get(i).toString());
    				
    				if( i == 0){
    					
    					redNewBets =jsonSiteBets.getLong("betsTotal") - RedBetMoney;
    					RedBetMoney = jsonSiteBets.getLong("betsTotal");
    					TvRedBetMoney.setText(NumberUtil.getNum(jsonSiteBets.getLong("betsTotal")));
    					
    					
    					if(redNewBets>0){
    						
    						AddView(ImageRank, RedWinBg, 0);
    					}
    					
    				}else if( i == 1 ){
    					
    					blackNewBets =jsonSiteBets.getLong("betsTotal") - BlackBetMoney;
    					BlackBetMoney = jsonSiteBets.getLong("betsTotal");
    					TvBlackBetMoney.setText(NumberUtil.getNum(jsonSiteBets.getLong("betsTotal")));
    					
    					
    					if(blackNewBets>0){
    						
    						AddView(ImageRank, BlackWinBg, 1);
    					}
    					
    				}else if( i == 2 ){
    					
    					luckNewBets = jsonSiteBets.getLong("betsTotal") - LuckBetMoney;
    					LuckBetMoney = jsonSiteBets.getLong("betsTotal");
    					TvLuckBetMoney.setText(NumberUtil.getNum(jsonSiteBets.getLong("betsTotal")));
    					
    					
    					if(luckNewBets>0){
    						
    						AddView(ImageRank, LuckBg, 2);
    						
    					}
    					
    				}
    				
    			}
    			
    			
    			removeWinView();
    			break;
    			
			// Only logs on code 1; the overlay itself is closed by ExitRoom or dismiss.
			case CommandId.ExitRoom: //Socket返回的数据表
				
				if(mJson.getIntValue("code") == 1){
					
					GameLog.log("退出房间");
				}
				
				break;
    			
			case CommandId.sysExit: //Socket返回的数据表
    			
    			
    			GameLog.log("sysExit--");
    			
    			
    			break;
    			
			case 60018: //Socket返回的数据表
    			
    			
    			// The scrolling text changes only when "sysMsg" is true.
    			if(mJson.getBooleanValue("sysMsg")){
    				
    				TvRoll.setText(mJson.getString("msg"));
    				
    			}
    			
    			break;
    			
			case CommandId.GetRank: //Socket返回的数据表
    			
    			GameLog.log("GetRank--");
    			
    			RankDate(Message);
    			break;
    			
    			
			case CommandId.isLive: //Socket返回的数据表 是否有房间在直播
				
				GameLog.log("isLive--"+mJson.getBooleanValue("ExitRoom"));
				
				// The flag comes from the "ExitRoom" key of this reply; ExitRoom and TheEnd read
				// it later.
				isLive=mJson.getBooleanValue("ExitRoom");
    			
				break;
				
				
			case CommandId.StartGame:
				
				// A pending live flag is cleared and the floating window is closed through
				// CardgameOpen when a new game starts.
				if(isLive){
					isLive=false;
					CardgameOpen.getInstance().setOutSide(false);
					CardgameOpen.getInstance().FloatClose();
				}
				
				YHImageLoader.shareLoader().clearCacheInMemory();//清除图片缓存
				//重置所有的图片
				RedBetMoney = 0;
				BlackBetMoney= 0;
				LuckBetMoney= 0;
				index = 0;
				setAnimation(false ,null, null);
				removeSuberView();
				removeWinView();
				BiggestWinner.setVisibility(View.GONE);
				GameAcitonAnimation();
				CJSpecialWindow.getInstance().dismiss();
				
				break;
				
			default:
				break;
			}
			
			// Reached only by cases that end in break; the cases that return skip it.
			super.handleMessage(arg0);
		}
    } ;


	/**
	 * Handles the player's own accepted bet: gold is refreshed when the user json carries it, a
	 * sound is chosen from the reply count, and for bettype 0, 1 or 2 a coin flies to that area
	 * and the player's total for it is shown.
	 */
	final void doBetMessage(final int bettype,String user, long userBets) {
		
		
		GameLog.log("tobetmoney="+userBets);
		
		
		if(JSON.parseObject(user).getString("gold")!=null){
			showGold(JSON.parseObject(user).getString("gold"));
		}
		// index counts bet replies since the last round reset (60001 or a new period). playBetSound
		// picks a sound from that count.
		index++;
		playBetSound(index);
		
		
		if( bettype == 0){
			
			
			AddView( ImageRank, RedWinBg, 0);
			
			
			TvRedbet.setVisibility(View.VISIBLE);
			TvRedbet.setText(NumberUtil.NumForMat(userBets+""));
			
		}
		else if( bettype == 1){
			
			AddView(ImageRank, BlackWinBg, 1);
			
			
			TvBlackbet.setVisibility(View.VISIBLE);
			TvBlackbet.setText(NumberUtil.NumForMat(userBets+""));
			
		}
		else if( bettype == 2){
			
			AddView(ImageRank, LuckBg, 2);
			
			
			TvLuckbet.setVisibility(View.VISIBLE);
			TvLuckbet.setText(NumberUtil.NumForMat(userBets+""));
			
		}
		
	}
	

	
	/**
	 * Same label update as doBetMessage without the coin, sound or gold refresh; RoomDate uses it
	 * to restore bets after entering a room.
	 */
	final void cardGameResum( int bettype, long mybets) {
		
		
		if( bettype == 0){
			
			TvRedbet.setVisibility(View.VISIBLE);
			TvRedbet.setText(NumberUtil.NumForMat(mybets+""));
			
		}
		else if( bettype == 1){
			
			TvBlackbet.setVisibility(View.VISIBLE);
			TvBlackbet.setText(NumberUtil.NumForMat(mybets+""));
			
		}
		
		else if( bettype == 2){
			
			TvLuckbet.setVisibility(View.VISIBLE);
			TvLuckbet.setText(NumberUtil.NumForMat(mybets+""));
			
		}
		
	}
	
	/**
	 * The Gold argument is not read; the winner data comes from the "biggestWinner" object inside
	 * json. A parse failure returns early, and Float.valueOf throws on a non-numeric winGold.
	 */
	final void	biggestWinner(String Gold,String json) {
		
		
		String Winner=null;
		String WinGold=null;
		String biggestWinnerJson=null;
		try {
			
			org.json.JSONObject jsonObject= new org.json.JSONObject(json);
			biggestWinnerJson= jsonObject.getString("biggestWinner");
			jsonObject=new org.json.JSONObject(biggestWinnerJson);
			WinGold=jsonObject.getString("winGold");
			Winner=jsonObject.getString("user");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// A win of zero or less shows no banner.
		if(Float.valueOf(WinGold)<=0) return;
		
		String nickName=JSONObject.parseObject(Winner).getString("nickname");
		String img =JSONObject.parseObject(Winner).getString("img");
		int sex =JSONObject.parseObject(Winner).getIntValue("sex");
		TvBigWinName.setText(nickName);
		if(img!=null){
			
			
			YHImageLoader.shareLoader().displayImage(img, ImageBigWinnerIcon);
			
		}else{
			
			GameLog.log("sex="+sex);
			
			// Values of sex other than 0 or 1 leave the previous icon in place when no image URL
			// is given.
			if(sex == 0){
				
				ImageBigWinnerIcon.setImageResource(ContextHelper.getDrawable("cj_woman_icon"));
				
			}else if(sex == 1){
				
				ImageBigWinnerIcon.setImageResource(ContextHelper.getDrawable("cj_man_icon"));
				
			}
		}
		
		startWinGlowRotation();
		
		BiggestWinner.bringToFront();
		BiggestWinner.setVisibility(View.VISIBLE); 
		
		// Both axes shrink from 1 to 0.8 together over 500 ms, and the panel stays at the final
		// scale.
		ObjectAnimator ObjectAndmationy =ObjectAnimator.ofFloat(BiggestWinner, "scaleY", 1,0.8f);
		ObjectAnimator ObjectAndmationx =ObjectAnimator.ofFloat(BiggestWinner, "scaleX", 1,0.8f);
		AnimatorSet  mAnimSet = new AnimatorSet();
		mAnimSet.setDuration(500);
		mAnimSet.playTogether(ObjectAndmationy, ObjectAndmationx);
		mAnimSet.start();
		
		
		
		TvStrokeMoney.setText("+"+ NumberUtil.Numt(WinGold));
		
		
		TvStrokeMoney.bringToFront();
		
		
		
		// The amount moves between h/2-0.15h and h/2-0.2h of the root height; for h of 600 that is
		// 210 and 180.
		CJAnimationUtil.WinTranslateAnimation(mlayout, TvStrokeMoney, 0,0,
				AdapterUtil.getViewHeight(main_relativelayout)/2-
				(int)(AdapterUtil.getViewHeight(main_relativelayout)*0.15),
				AdapterUtil.getViewHeight(main_relativelayout)/2-
				(int)(AdapterUtil.getViewHeight(main_relativelayout)*0.2));
		
		
		
	}
	
	
	/**
	 * Starts a coin at fromView's position in the window and ends it at a random point inside
	 * toView; in the shown calls fromView is always ImageRank. The coin is tracked so that round
	 * resets remove it, and sound slot 10 and the "move" animation on fromView accompany it.
	 */
	final void AddView(View fromView ,View toView ,int side ) {
		
		
    	NXHooldeView mView=new NXHooldeView(mContext);
		int startLocation[]=new int[2];
    	
		fromView.getLocationInWindow(startLocation);
		mView.setStartPosition(new Point(
				startLocation[0],startLocation[1]));
		mlayout.addView(mView);
		trackCoinView(mView);
		AdapterUtil mAdapterUtil=AdapterUtil.initView(toView);
		int[] endPoint=mAdapterUtil.randomPointInView();
		mView.setEndPosition(new Point(endPoint[0], endPoint[1]));
		mView.startBeizerAnimation();
		SoundpoolUtil.getInstance().SoundPlay(10,0);
		
		fromView.startAnimation(AnimationUtils.loadAnimation(mContext, ContextHelper.getAnim("move")));
		
		
	}
    
  
    
    private void trackCoinView(NXHooldeView mView){
		 mlist.add(mView); 
	 }
    
    /**
     * Without a checked chip a toast is shown and nothing is sent; otherwise the label text is
     * converted by NumberUtil.StringForMat and sent as "gold" with the area as "bettype".
     */
    private void doBet(int type) {
		
    	if(!isCheckToBet()){
    		
    		Toast.makeText(mContext, "您还没有选择下注金币", Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	Map childMap = MapUtil.getBaseMap();
    	
    	childMap.put("gold",NumberUtil.StringForMat(getBetMoney())+"" );
    	childMap.put("bettype",+type+"");
    	childMap.put("mplatid","1077");
		childMap.put("mplatuid",UserInfo.getInstance().getPlatAnchorId());
		
    	SocketClient.getInstance().request(CommandId.ToBet, childMap);
		
	}
    /**
     * 获取下注的金钱
     * */
    private String getBetMoney() {
    	
    	// Returns the text of the first checked child, or null when none is checked; every child
    	// of the group is cast to RadioButton.
    	String Money=null;
    	RadioButton MoneyButton;
    	for(int i=0 ;i<radioGroup.getChildCount() ; i++){
    		
    		MoneyButton =(RadioButton)radioGroup.getChildAt(i);
    		if(MoneyButton.isChecked()){
    			
    			Money=MoneyButton.getText().toString();
    			break;
    		}
    	}
    	return Money;
    }
    
    /**
     * Uses the same scan as getBetMoney but only reports whether any chip is checked.
     */
    private boolean  isCheckToBet() {
    	
    	RadioButton MoneyButton;
    	boolean state=false;
    	
    	for(int i=0 ;i<radioGroup.getChildCount() ; i++){
    		
    		MoneyButton =(RadioButton)radioGroup.getChildAt(i);
    		if(MoneyButton.isChecked()){
    			state=true;
    			break;
    		}
    	}
    	
		return state;
		
	}
    
    
	/**
	 * Binds every view by resource name through ContextHelper; initImage needs the six card views
	 * found just before it.
	 */
	private void initViews() {
		RedWinBg=(ImageView) mlayout.findViewById(ContextHelper.getId("cj_red_win"));
		BlackWinBg =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_black_win"));
		LuckBg=(ImageView) mlayout.findViewById(ContextHelper.getId("cj_luck_bg"));
		//倒计时
		ImageCountdown =(ImageView) mlayout.findViewById(ContextHelper.getId("time"));
		
		
		Redimageone = (ImageView) mlayout.findViewById(ContextHelper.getId("reg_one"));
		Redimagetwo = (ImageView) mlayout.findViewById(ContextHelper.getId("reg_two"));
		Redimagethree = (ImageView) mlayout.findViewById(ContextHelper.getId("reg_three"));
		
		Blackimageone = (ImageView) mlayout.findViewById(ContextHelper.getId("black_one"));
		Blackimagetwo = (ImageView) mlayout.findViewById(ContextHelper.getId("black_two"));
		Blackimagethree = (ImageView) mlayout.findViewById(ContextHelper.getId("black_three"));
		
		initImage();
		
		RedWinBg.setOnClickListener(this);
		BlackWinBg.setOnClickListener(this);
		
		radioGroup = (RadioGroup) mlayout.findViewById(ContextHelper.getId("card_radioGroup"));
		radioGroup.setOnCheckedChangeListener(this);
		RadBetOne=(RadioButton) mlayout.findViewById(ContextHelper.getId("RadBetOne"));	
		RadBettwo=(RadioButton) mlayout.findViewById(ContextHelper.getId("RadBettwo"));	
		RadBetthree=(RadioButton) mlayout.findViewById(ContextHelper.getId("RadBetthree"));	
		RadBetfour=(RadioButton) mlayout.findViewById(ContextHelper.getId("RadBetfour"));	
		
		
		ImageRank =(ImageView) mlayout.findViewById(ContextHelper.getId("menu_outside_user"));
		ImageRank.setOnClickListener(this);
		
		ImageActionBetAndEnd =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_action_bet"));
		
		RedWin =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_r_win"));
		BlackWin =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_b_win"));
		
		LuckBg.setOnClickListener(this);
		LuckWin =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_luck_win"));
		
		ImageRedCardType =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_red_cardtype"));
		ImageBlackCardType =(ImageView) mlayout.findViewById(ContextHelper.getId("cj_black_cardtype"));
		
		
		ImageMenuChange =(ImageView) mlayout.findViewById(ContextHelper.getId("menu_change_money"));
		ImageMenuChange.setOnClickListener(this);
		
		TvRedBetMoney=(TextView) mlayout.findViewById(ContextHelper.getId("cj_red_bet_text"));
		TvBlackBetMoney=(TextView) mlayout.findViewById(ContextHelper.getId("cj_black_bet_text"));
		TvLuckBetMoney=(TextView) mlayout.findViewById(ContextHelper.getId("cj_luck_bet_text"));
		
		
		TvUserGold=(TextView) mlayout.findViewById(ContextHelper.getId("cj_user_gold"));
		TvBigWinName=(TextView) mlayout.findViewById(ContextHelper.getId("cj_biggestWinner_name"));
		
		ImageBigWinnerIcon=(ImageView) mlayout.findViewById(ContextHelper.getId("cj_biggestWinner_icon"));
		
		BiggestWinner=(RelativeLayout) mlayout.findViewById(ContextHelper.getId("cj_biggestWinner"));
		
		TvRoll=(RollingTextView) mlayout.findViewById(ContextHelper.getId("action_bet"));
		
		main_relativelayout=(RelativeLayout) mlayout.findViewById(ContextHelper.getId("main_relativelayout"));
		
		ImageUserIcon=(RoundImageView) mlayout.findViewById(ContextHelper.getId("cj_user_icon"));
		
		CheckSound=(CheckBox) mlayout.findViewById(ContextHelper.getId("menu_sound"));
		// The box being checked means sound is off, so it starts checked when SoundpoolUtil is not
		// running.
		if(!SoundpoolUtil.getInstance().isRun()){
			CheckSound.setChecked(true);
		}else{
			CheckSound.setChecked(false);
		}
		CheckSound.setOnCheckedChangeListener(this);
		
		TvLuckbet=(TextView) mlayout.findViewById(ContextHelper.getId("cj_luck_user_bet"));
		TvRedbet=(TextView) mlayout.findViewById(ContextHelper.getId("cj_red_user_bet"));
		TvBlackbet=(TextView) mlayout.findViewById(ContextHelper.getId("cj_black_user_bet"));
		
		
		TvUserName=(TextView) mlayout.findViewById(ContextHelper.getId("cj_user_name"));
		
		ImageWinRotate=(ImageView) mlayout.findViewById(ContextHelper.getId("cj_biggestWinner_rotate"));
		
		
		CheckProtocol=(ImageView) mlayout.findViewById(ContextHelper.getId("menu_protocol"));
		
		CheckProtocol.setOnClickListener(this);
		
		// CJMessageWindow is anchored on CheckProtocol here, and the later showMessage calls rely
		// on that.
		CJMessageWindow.getInstance().init(inflater, CheckProtocol);
		
		//字体关联的
		TvStrokeMoney=(StrokeTextView) mlayout.findViewById(ContextHelper.getId("cj_win_money"));
		
		TvUserWinMoney=(StrokeTextView) mlayout.findViewById(ContextHelper.getId("cj_userwin_money"));
		
		TvUserWinMoney.setTypeface(FontUtil.getFont());
		
		TvStrokeMoney.setTypeface(FontUtil.getFont());
		
	}
	
    /**
     * 选中下注
     * @param arg0:group
     * @arg1:button id
     * */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		
		// Plays sound slot 4 and records the checked id; the bet amount itself is read from the
		// checked button's text in getBetMoney.
		SoundpoolUtil.getInstance().SoundPlay(4,0);
		CheckId=arg1;
	}
	
	/**
	 * Slot 4 plays before the toggle. Checking the sound box stops playback and turns sound off;
	 * unchecking turns it back on.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
		SoundpoolUtil.getInstance().SoundPlay(4,0);
		if(arg0 ==CheckSound){
			
			if(arg1){
				SoundpoolUtil.getInstance().setRun(false);
				SoundpoolUtil.getInstance().Soundstop();
				
			}else{
				SoundpoolUtil.getInstance().setRun(true);
				
			}
		}
	}
	
	/**
	 * Bet areas send a bet only while state is 1; the rank icon requests page "1" with 20 entries,
	 * whose reply goes to RankDate.
	 */
	@Override
	public void onClick(View arg0) {
		
		if(arg0 == RedWinBg) {
			
			if(state == 1) doBet(0);
					
		}else if(arg0 == BlackWinBg){
			
			if(state == 1) doBet(1);
		}else if(arg0 == LuckBg){
			if(state == 1) doBet(2);
		}else if(arg0 == ImageMenuChange){
			
			SoundpoolUtil.getInstance().SoundPlay(4,0);
			ChangeMoneyWindow();
			
		}else if(arg0 == mfloatingIv ){
			
			ExitRoom();
			
		}else if(arg0 == ImageRank){
			
			Map childMap=MapUtil.getBaseMap();
			childMap.put("pi", "1");
			childMap.put("pagesize", "20");
			SocketClient.getInstance().request(CommandId.GetRank, childMap);
			
		}else if(arg0 == CheckProtocol){
			
			CJProtocolWindow.getInstance().show(inflater, CheckProtocol);
		}
		
	}
	
	/**
	 * Destroys the companion window only while this window is marked showing and the companion is
	 * up.
	 */
	private void hideFloating() {
		if(showing && pop.isShowing()){
			pop.onFloatingDestroy();
		}
	}

	/**
	 * Needs mlayout from initWindow, so it must run after that method.
	 */
	private void initFloating() {
		mfloatingIv = (ImageView) mlayout.findViewById(ContextHelper.getId("imageView"));
		mfloatingIv.setOnClickListener(this);
		
	}

	/**
	 * showing is set before hideFloating, whose check depends on it. The listener is registered
	 * before the connect begins, and the connect runs on a pool thread alongside the window build.
	 */
	public void ShowWindow(){
		showing = true;
		registerMessageListener();//这里只接受socket的数据
		hideFloating();
		ThreadPool.getInstance().execute(new Thread(new Runnable() {
			@Override
			public void run(){
				Link();
			}
		}));;
		initWindow();
		initFloating();
	};
	
	/**
	 * 悬浮窗消失
	 */
	public void dismiss() {
		// mlayout is set only by initWindow, so calling this before ShowWindow does nothing. The
		// view is removed first, then sounds are released, the socket is closed and the companion
		// window is shown again if it is hidden.
		if(mlayout != null) {
			showing = false;
			mWindowManager.removeViewImmediate(mlayout);//先移除悬浮窗，后释放监听
			SoundpoolUtil.getInstance().SoundRelease();
			SocketClient.getInstance().close();
			if(!pop.isShowing()){
				pop.FloatingShow();
			}
		}
	}
	/**
	 * 设置WindowManager.LayoutParams
	 * 
	 * @param params
	 *            WindowManager.LayoutParams
	 */
	public WindowManager.LayoutParams getParams(WindowManager.LayoutParams params) {
		// The params are not focusable and not touch-modal, so touches outside the 270 by 360 dp
		// panel, converted to pixels, reach the windows behind it.
		WindowManager.LayoutParams iParams = new WindowManager.LayoutParams();
		iParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;//系统提示类型，重要
		iParams.format = PixelFormat.RGBA_8888;
		iParams.flags =	WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		
		iParams.width = DensityUtil.dip2px(mContext, 270.0f);
		iParams.height = DensityUtil.dip2px(mContext, 360.0f);
		
		return iParams;
	}
	public boolean isShowing() {
		return showing;
	}
	/**
	 * Set from the isLive reply, cleared when StartGame arrives, and false by default.
	 */
	boolean isLive;//是否还有直播
	/**
	 * Acts only on an ImageView whose drawable is a BitmapDrawable with a bitmap not yet recycled;
	 * the image is cleared before recycle so the view stops drawing that bitmap.
	 */
	public void recycleImageView(View mView){
        if(mView!=null&&(mView instanceof ImageView)){
        	Drawable mDrawable=((ImageView)mView).getDrawable();
        	if(mDrawable instanceof BitmapDrawable){
        	Bitmap tempBitmap=((BitmapDrawable)mDrawable).getBitmap();
        		if(tempBitmap!=null&&!tempBitmap.isRecycled()){
        			((ImageView) mView).setImageBitmap(null);
        			tempBitmap.recycle();
        			tempBitmap=null;
        		}
        	}
        }
    }
	
}
