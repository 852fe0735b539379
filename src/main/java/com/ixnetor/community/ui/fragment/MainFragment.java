/*
 * Runs the app's main screen: a sliding menu whose side panel holds the left menu fragment, and a
 * content container that shows one of three child fragments picked by three bottom buttons. Every
 * tab change goes through switchTab, which records currentTab, reloads the tab bitmaps when
 * needed, restyles the buttons, hides the other two fragments and shows the chosen one. The
 * buttons are styled in one of two modes: explicit bitmaps when all six icons from
 * DynamicIconHelper are loaded, or otherwise selected state plus a room background resource.
 * EventBus events refresh the unread badge on the first button and, after a delay, move to the
 * room tab.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.entity.eventbus.BackToTheHotEvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.helper.DynamicIconHelper;
import com.ixnetor.community.ui.view.BadgeView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
	
	@ViewById
	SlidingMenu slidingMenu;
	@ViewById
	ImageView zhaixinButton;
	@ViewById
	ImageView roomButton;
	@ViewById
	ImageView myzoneButton;
	
	/**
	 * These four fragments are created once in initViews and reused, so switching tabs only hides
	 * and shows them.
	 */
	private ZhaiRelatedMainFragment_ zhaiFragment;
	private MyZoneHomePageFragment_ myZoneFragment;
	private HomepageHouseMainFragment houseFragment;
	private MainLeftMenuFragment_ leftMenuFragment;
	/**
	 * Tab index: 0, 1 or 2 as listed on switchTab; it is zero by default until initViews runs.
	 */
	private int currentTab;
	/**
	 * Created lazily on the first updateUnreadBadge call and then reused for later counts.
	 */
	private BadgeView badgeView;	
	private boolean initialized;
	
	/**
	 * The six bitmaps count as usable only together: iconsLoaded needs every one non-null,
	 * otherwise the buttons fall back to selector styling.
	 */
	private Bitmap zhaixinIconNormal;
	private Bitmap zhaixinIconSelected;
	private Bitmap roomIconNormal;
	private Bitmap roomIconSelected;
	private Bitmap myzoneIconNormal;
	private Bitmap myzoneIconSelected;
	
	@AfterViews
	protected void initViews(){
		leftMenuFragment = new MainLeftMenuFragment_();
		zhaiFragment = new ZhaiRelatedMainFragment_();
		myZoneFragment = new MyZoneHomePageFragment_();
		houseFragment = new HomepageHouseMainFragment();	
		
		showFragment(leftMenuFragment, R.id.slidingmenu_menu);
		
		// The badge is filled here from RecentChatManager's total; later counts arrive through
		// ViewControlEventBus type 1.
		updateUnreadBadge(RecentChatManager.getInstance().getTotalUnread());

		loadIconBitmaps();

		// Because currentTab is still 0 at this point, switchTab(2) takes the change branch and
		// shows the room fragment; switchTab(0) here would hit the same-tab branch and show
		// nothing.
		switchTab(2);
		initialized = true;
		
		CardGameManager.getInstance().init(getActivity());
	}
	
	/**
	 * 加载动态图标
	 */
	private void loadIconBitmaps() {
		// 只在需要时加载：切换图标 OR 图标还未加载
		boolean needLoad = DynamicIconHelper.INSTANCE.isChangeIcon() || !iconsLoaded();
		// Decoding happens only when the change flag is set or some bitmap is missing, and only if
		// the helper reports icons enabled and base icons ready. The room pair is requested at
		// 115x115 and the other two pairs at 105x100. The flag is then cleared, so later calls
		// skip decoding unless a bitmap is still null.
		if (needLoad
				&& DynamicIconHelper.isIconEnabled()
				&& DynamicIconHelper.areBaseIconsReady()) {
			zhaixinIconNormal = loadScaledBitmap(DynamicIconHelper.ICON_1_0_PATH, 105, 100);
			zhaixinIconSelected = loadScaledBitmap(DynamicIconHelper.ICON_1_1_PATH, 105, 100);
			roomIconNormal = loadScaledBitmap(DynamicIconHelper.ICON_2_0_PATH, 115, 115);
			roomIconSelected = loadScaledBitmap(DynamicIconHelper.ICON_2_1_PATH, 115, 115);
			myzoneIconNormal = loadScaledBitmap(DynamicIconHelper.ICON_3_0_PATH, 105, 100);
			myzoneIconSelected = loadScaledBitmap(DynamicIconHelper.ICON_3_1_PATH, 105, 100);
			// 加载完成后重置标志
			DynamicIconHelper.INSTANCE.setChangeIcon(false);
		}
	}
	
	@AfterViews
	protected void setupSlidingMenu() {
		// The menu panel is 60 percent of the screen width, truncated by the int cast; a width of
		// 1080 gives 648.
		slidingMenu.setBehindWidth((int) (ScreenUtils.getScreenWidth(getContext())*0.6));
		slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Each time the menu opens, event 603 is posted; MainLeftMenuFragment reacts by
				// running UserSyncHelper.syncMe and refreshing its counts and level.
				EventBus.getDefault().post(new UpdateAccountEvent(603));
			}
		});
	}
	
	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}
	
	@Click(R.id.btn_zhaixin)
	void onZhaixinClick() {
		// 当前为房间Tab且未加载动态图标时才更新背景
			if (currentTab == 2 && !iconsLoaded()) {
				setHomeBackground(false);
			}
		
		switchTab(0);
	}
	
	@Click(R.id.btn_myzone)
	void onMyZoneClick() {
		// 当前为房间Tab且未加载动态图标时才更新背景
				if (currentTab == 2 && !iconsLoaded()) {
					setHomeBackground(false);
				}
		
		switchTab(1);
	}
	
	@Click(R.id.btn_room)
	void onRoomClick() {
		// Tapping the room button while on tab 2 goes to switchTab's same-tab branch and starts
		// shared live instead of redrawing.
		switchTab(2);
	}
	
	public void onEventMainThread(ViewControlEventBus event){
		Logger.logInfo("---------update---unread---count--------------");
		// Only type 1 is handled; any other event type is ignored.
		switch (event.getEvenType()) {
		case 1:
			updateUnreadBadge(RecentChatManager.getInstance().getTotalUnread());
			break;
		}
	}
	
	private void updateUnreadBadge(int count) {
		if (badgeView == null) {
			badgeView = new BadgeView(getContext());
			badgeView.setTargetView(zhaixinButton);
			badgeView.setBadgeGravity(53);
			badgeView.setBadgeMargin(0, 6, 0, 0);
		}
		badgeView.setBadgeCount(count);
	}
	
	/**
	 * tabFlag: 0 宅信, 1 我的空间, 2 房间
	 */
	public void switchTab(int tabFlag) {		
		// Reselecting the current tab does nothing for tabs 0 and 1; only tab 2 has an action.
		if(tabFlag == currentTab){
			if(currentTab==2){
				LiveRoomLauncher.startShareLive(getContext());
			}
		}else{
			currentTab = tabFlag;
			// Icons are reloaded before restyling, so the show methods below see fresh bitmaps if
			// the change flag was set since the last switch.
			loadIconBitmaps();
			// A value outside 0 to 2 is still stored in currentTab but leaves the fragments and
			// buttons as they were.
			switch (tabFlag) {
			case 0:
				showZhaixinTab();
				hideFragment(myZoneFragment);
				hideFragment(houseFragment);	
				showFragment(zhaiFragment, R.id.fl_fragment_container);
				break;
			case 1:
				showMyZoneTab();
				hideFragment(zhaiFragment);
				hideFragment(houseFragment);
				showFragment(myZoneFragment, R.id.fl_fragment_container);
				break;
			case 2:
				showRoomTab();
				hideFragment(zhaiFragment);
				hideFragment(myZoneFragment);	
				showFragment(houseFragment, R.id.fl_fragment_container);
				break;
			}
		}
	}
	
	/**
	 * 加载图标资源为Bitmap
	 */
	private Bitmap loadScaledBitmap(String iconPath, int widthDp, int heightDp) {
		return DynamicIconHelper.decodeIconBitmap(iconPath, widthDp, heightDp);
	}
	
	private void showZhaixinTab() {
		if (iconsLoaded()) {
			// clearTabIcons runs first so that a room background left over from fallback mode does
			// not show under the bitmaps.
			clearTabIcons();
			applyZhaixinTabIcons();
		} else {
			// 回退到selector状态
			zhaixinButton.setSelected(true);
			myzoneButton.setSelected(false);
		}
	}
	private void showMyZoneTab() {
		if (iconsLoaded()) {
			clearTabIcons();
			applyMyZoneTabIcons();
		} else {
			// 回退到selector状态
			myzoneButton.setSelected(true);
			zhaixinButton.setSelected(false);
		}
	}

	private void showRoomTab() {
		if (iconsLoaded()) {
			clearTabIcons();
			applyRoomTabIcons();
		} else {
			// 回退到selector状态
			setHomeBackground(true);
			zhaixinButton.setSelected(false);
			myzoneButton.setSelected(false);
		}
	}
	/**
	 * Each apply method sets all three buttons, so exactly one shows its selected bitmap and the
	 * other two show normal ones.
	 */
	private void applyZhaixinTabIcons() {
		zhaixinButton.setImageBitmap(zhaixinIconSelected);
		myzoneButton.setImageBitmap(myzoneIconNormal);
		roomButton.setImageBitmap(roomIconNormal);
	}
	private void applyMyZoneTabIcons() {
		myzoneButton.setImageBitmap(myzoneIconSelected);
		zhaixinButton.setImageBitmap(zhaixinIconNormal);
		roomButton.setImageBitmap(roomIconNormal);
	}
	private void applyRoomTabIcons() {
		roomButton.setImageBitmap(roomIconSelected);
		zhaixinButton.setImageBitmap(zhaixinIconNormal);
		myzoneButton.setImageBitmap(myzoneIconNormal);
	}
	private void setHomeBackground(boolean selected) {
		if (selected) {
			roomButton.setBackgroundResource(R.mipmap.icon_home_click);
		} else {
			// Resource id 0 removes the background rather than loading a drawable.
			roomButton.setBackgroundResource(0);
		}
	}	
	private boolean iconsLoaded() {
		return (zhaixinIconNormal != null)
				&& (zhaixinIconSelected != null)
				&& (roomIconSelected != null)
				&& (roomIconNormal != null)
				&& (myzoneIconNormal != null)
				&& (myzoneIconSelected != null);
	}
	private void clearTabIcons() {
		// Resource 0 clears the image, removing any selector image before a bitmap is set.
		zhaixinButton.setImageResource(0);
		myzoneButton.setImageResource(0);
		roomButton.setBackgroundResource(0);
	}
	
	public void toggleMenu() {
		if(slidingMenu.isMenuShowing()){
			slidingMenu.showContent();
		}else{
			slidingMenu.showMenu();
		}
	}
	
	/**
	 * 延迟500ms后切换到房间Tab，再发送完成事件
	 */
	public void onEventMainThread(BackToTheHotEvent event){
		switch (event.getEventType()) {
		// Other BackToTheHotEvent types are ignored here.
		case BackToTheHotEvent.MAIN_FRAGMENT_SHOW_HOME_PAGE_HOUSE:
			// The Handler posts to the main thread's looper. After 500 ms it shows tab 2 and only
			// then sends HOME_PAGE_HOUSE_MAIN_FRAGMENT_SHOW_LIVE_FRAGMENT, so its listeners see the
			// room tab already shown. If tab 2 is already current, this launches shared live instead.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					switchTab(2);
					EventBus.getDefault().post(new BackToTheHotEvent(BackToTheHotEvent.HOME_PAGE_HOUSE_MAIN_FRAGMENT_SHOW_LIVE_FRAGMENT));
				}
			}, 500);
			break;
		}
	}

}
