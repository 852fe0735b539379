/*
 * Shows a popup with a jackpot amount and up to three ranked winners, all read from one JSON
 * string. show runs only while the HeartModel window is visible. It inflates the layout, binds
 * views through initViews, and fills them through JsonForMat. JsonForMat sends the jackpot to
 * SpecialNub and each rank entry to showUser. show then creates and places the PopupWindow and
 * hands it to WindowManger. getInstance returns one shared object holding the views and the
 * current window, and initViews must run before JsonForMat because JsonForMat writes into the
 * bound views.
 */
package yz.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yz.model.HeartModel;
import yz.model.UserInfo;
import yz.model.WindowManger;
import yz.view.RoundImageView;

public class CJSpecialWindow {
	private static CJSpecialWindow instance;
	/**
	 * Row containers for ranks 0, 1 and 2, hidden when the matching rankTop entry is JSON null.
	 */
	private RelativeLayout special_1,special_2,special_3;
	private TextView TvSpecialText,TvSpecialName0,TvSpecialName1,TvSpecialName2;
	/**
	 * Jackpot digit cells: TvpecialFive gets the lowest digit and TvpecialOne the fifth lowest.
	 */
	private TextView TvpecialOne,TvpecialTwo,TvpecialThree,TvpecialFour,TvpecialFive;
	private TextView TvSpecialGold0,TvSpecialGold1,TvSpecialGold2;
	private RoundImageView ImageUserIcon,ImageUserIcon1,ImageUserIcon2;
	private LayoutInflater inflater;
	/**
	 * Null until show builds a window; dismiss sets it back to null.
	 */
	public PopupWindow window;
	/**
	 * 解析排行榜(rankTop)与奖池(jackpot)
	 * @param str json数据
	 */
	private void JsonForMat(String str){
		JSONArray jar =  JSONObject.parseObject(str).getJSONArray("rankTop");
		long PoolGold = JSONObject.parseObject(str).getLong("jackpot");
        SpecialNub(PoolGold);
		GameLog.log("jar="+jar+",PoolGold="+PoolGold);
		// Only indexes 0 to 2 have rows; showUser and the switch below ignore any later entries,
		// and rows with no entry keep their inflated content.
		for(int i=0;i<jar.size();i++){
			if(jar.get(i)!=null){
				// The entry is turned back into JSON text so showUser can parse it again.
				showUser(i, jar.get(i)+"");
			}else{
				 switch (i) {
				case 0:
					special_1.setVisibility(View.GONE);
					break;
				case 1:
					special_2.setVisibility(View.GONE);
					break;
				case 2:
					special_3.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * 将奖池转换成数字
	 * @param Pool 奖池金额
	 */
	private void SpecialNub(long Pool){
		 // The jackpot is counted in whole units of 10000, truncated and cast to int; for example
		 // 1234567 gives 123.
		 int Special = (int) (Pool/10000);
		 List<String>SpecialList = new ArrayList<String>();
		 String Spec = Special+"";
		 // Splits the decimal text into one-character strings, most significant first.
		 for (int j = 0; j < Spec.length(); j++) {
			 SpecialList.add(Spec.substring(j, j + 1));
         }
		 // After reversing, index 0 is the lowest digit. For 123 the list is 3, 2, 1, so Five
		 // shows 3, Four 2 and Three 1, while Two and One keep their layout text. Digits past the
		 // fifth are not shown.
		 Collections.reverse(SpecialList);
		 for(int i=0;i<SpecialList.size();i++){
			 if(i==0){
				TvpecialFive.setText(SpecialList.get(i));
			 }else if(i==1){
				TvpecialFour.setText(SpecialList.get(i));
			 }else if(i==2){
				 TvpecialThree.setText(SpecialList.get(i));
			 }else if(i==3){
				 TvpecialTwo.setText(SpecialList.get(i));
			 }else if(i==4){
				 TvpecialOne.setText(SpecialList.get(i));
			 }
		 }
	}
	/**
	 * Created on the first call and then reused, so every caller shares its views and window.
	 */
	public static CJSpecialWindow getInstance(){
		if(instance==null){
			instance=new CJSpecialWindow();
		}
		return instance;
	}
	private void initViews(ViewGroup rootView) {
		ImageUserIcon= (RoundImageView)rootView.findViewById(ContextHelper.getId("special_usericon"));
		ImageUserIcon1= (RoundImageView)rootView.findViewById(ContextHelper.getId("special_usericon1"));
		ImageUserIcon2= (RoundImageView)rootView.findViewById(ContextHelper.getId("special_usericon2"));
		TvSpecialText= (TextView)rootView.findViewById(ContextHelper.getId("special_text"));
		// getString returns a resource id, so this is the id overload of setText. The header is
		// reset on each show, and showUser may then replace it.
		TvSpecialText.setText(ContextHelper.getString("special_basetext"));
		TvpecialOne=(TextView)rootView.findViewById(ContextHelper.getId("special_pool_one"));
		TvpecialTwo=(TextView)rootView.findViewById(ContextHelper.getId("special_pool_two"));
		TvpecialThree=(TextView)rootView.findViewById(ContextHelper.getId("special_pool_three"));
		TvpecialFour=(TextView)rootView.findViewById(ContextHelper.getId("special_pool_four"));
		TvpecialFive=(TextView)rootView.findViewById(ContextHelper.getId("special_pool_five"));
		TvSpecialName0= (TextView)rootView.findViewById(ContextHelper.getId("special_username"));
		TvSpecialName1= (TextView)rootView.findViewById(ContextHelper.getId("special_username1"));
		TvSpecialName2= (TextView)rootView.findViewById(ContextHelper.getId("special_username2"));
		TvSpecialGold0 = (TextView)rootView.findViewById(ContextHelper.getId("special_winggold"));
		TvSpecialGold1 = (TextView)rootView.findViewById(ContextHelper.getId("special_winggold1"));
		TvSpecialGold2 = (TextView)rootView.findViewById(ContextHelper.getId("special_winggold3"));
		special_1=(RelativeLayout)rootView.findViewById(ContextHelper.getId("special_1"));
		special_2=(RelativeLayout)rootView.findViewById(ContextHelper.getId("special_2"));
		special_3=(RelativeLayout)rootView.findViewById(ContextHelper.getId("special_3"));
	}
	private void showUser(int i, String data) {
		// When the entry's uid equals the current user's uid as text, the header becomes a
		// congratulation line with the formatted winGold.
		if(JSONObject.parseObject(data).getString("uid").equals(UserInfo.getInstance().getUid()+"")){
			TvSpecialText.setText("恭喜您获得"+NumberUtil.Numt(JSONObject.parseObject(data).getString("winGold"))+"糖果");
				}
		String  windGold =JSONObject.parseObject(data).getString("winGold");
		// The user object is parsed from its string form, and nickname and img are read from it.
		String  nickname =JSONObject.parseObject(JSONObject.parseObject(data).getString("user")).getString("nickname");
		String  img  =JSONObject.parseObject(JSONObject.parseObject(data).getString("user")).getString("img");
		GameLog.log("nickname="+nickname+",windGold"+windGold+",img"+img+",uid="+JSONObject.parseObject(data).getString("uid")+",newUid="+UserInfo.getInstance().getUid());
		switch (i) {
		case 0:
			 TvSpecialName0.setText(nickname);
			 TvSpecialGold0.setText(NumberUtil.Numt(windGold));
			 // With no img the row keeps the layout's default icon.
			 if (img!=null){
				 YHImageLoader.shareLoader().displayImage(img, ImageUserIcon);
			 }
			break;
		case 1:
			TvSpecialName1.setText(nickname);
		    TvSpecialGold1.setText(NumberUtil.Numt(windGold));
		    if(img!=null){
		    	YHImageLoader.shareLoader().displayImage(img, ImageUserIcon1);
		    }
			break;
		case 2:
			TvSpecialName2.setText(nickname);
			GameLog.log("NumberUtil.Numt(windGold)="+NumberUtil.Numt(windGold));
		    TvSpecialGold2.setText(NumberUtil.Numt(windGold));
		    if (img != null) {
				YHImageLoader.shareLoader().displayImage(img, ImageUserIcon2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Calling it again does nothing, because the reference is cleared after the first call.
	 */
	public void dismiss() {
		if (window != null) {
			window.dismiss();
			window = null;
		}
	}
   public void show(LayoutInflater inflater,String Stringjson,View v) {
	   // If the HeartModel window is not visible, the whole call does nothing.
	   if(HeartModel.getInstance().getWindow().isShowing()){
		GameLog.log("Stringjson="+Stringjson);
           int pos[] = new int[2];
           v.getLocationInWindow(pos);
           this.inflater=inflater;
           // Width of the anchor view; the popup's size and position scale from it.
           int Dimension=AdapterUtil.getViewWidth(v);
          ViewGroup rootView =(ViewGroup)inflater.inflate(ContextHelper.getLayout("item_special_popwindow"), null);
          initViews(rootView);
          JsonForMat(Stringjson);
          // The popup is 4.2 by 3.3 anchor widths; a width of 100 gives 420 by 330.
          window = new PopupWindow(rootView,(int)(Dimension*4.2), (int)(Dimension*3.3));
          // Windows tracked by WindowManger are dismissed before this one shows, and initWindow
          // then registers the new one.
          WindowManger.alloc().dimisswindow();
          // x is the anchor's left minus 0.2 widths, and y is 3 widths regardless of the anchor's
          // y; pos[0] 50 with width 100 gives 30, 300.
          window.showAtLocation(v, Gravity.NO_GRAVITY, pos[0]-(int)(Dimension*0.2), Dimension*3);
          WindowManger.alloc().initWindow(window);
	   }
   }
}
