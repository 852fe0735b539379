/*
 * Builds and shows the app's pop-up dialogs and returns each one to the caller so it can be kept
 * or dismissed later. Every public method funnels into one of the two createDialog overloads,
 * passing a layout id and an anonymous DialogInitializer. The initializer's onInit receives the
 * dialog, looks up views by id, fills in texts, images and colors, and attaches click handlers.
 * Most show-methods then call show(); some first set cancel, width or gravity options. Many
 * overloads only fill in default texts, colors or sentinel values (often -1, sometimes 0, meaning
 * "keep the layout's own value") and forward to a fuller method. Two static fields are shared by
 * all calls: the last loading animation, and the follow state read and changed by the live-room
 * user card.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.HouseUserInfo;
import com.ixnetor.community.entity.eventbus.CareRoomEvent;
import com.ixnetor.community.entity.eventbus.FollowEvent;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.AddFriendVerifyInfoAct_;
import com.ixnetor.community.ui.activity.AnchorLiveActivity;
import com.ixnetor.community.ui.activity.LiveManagerFragment_;
import com.ixnetor.community.ui.activity.ReportActivity_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.AcquireCoinActivity_;
import com.ixnetor.community.ui.activity.WebViewActivity_;
import com.ixnetor.community.ui.activity.account.BuyDiamondActivity_;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.adapter.TextListAdapter;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.SexStarAgeView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.popup.ListPopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only. The sole per-call state that lives beyond a call is held in
 * loadingAnimation and isFollowed, which each new dialog of the matching kind overwrites.
 */
public class DialogUtils {

	/**
	 * Background drawable of the progress view in the most recent loading dialog, set in that
	 * dialog's onInit. It is public and static, so each new loading dialog replaces the previous
	 * reference.
	 */
	public static Drawable loadingAnimation;

	/**
	 * 表情弹框
	 *
	 * @param activity
	 * @param title
	 * @param expressionId
	 */
	public static LoadingDialog showExpressionDialog(final FragmentActivity activity, final String title, final int expressionId) {
		// Expression toast: places the given drawable id in iv_expression and the text in
		// tv_content, then uses showAutoDismiss(true) instead of show(), so no button is needed to
		// close it.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {
				dialog.setImageResource(R.id.iv_expression, expressionId);
				dialog.setText(R.id.tv_content, title);
			}
		}, R.layout.dialog_toast2);

		if (dialog != null) {
			dialog.showAutoDismiss(true);
		}

		return dialog;
	}

	/**
	 * Shows a titled list using a plain ArrayAdapter over items with the row layout
	 * dialog_alert_list_item1. The listener gets the ListView's position, which is the index into
	 * items. Nothing in this init dismisses the dialog on a click, so the listener must do that if
	 * it is wanted.
	 */
	public static LoadingDialog showListDialog(final FragmentActivity activity, final String title, final String[] items, final OnItemClickListener listener) {
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
				ListView listView = (ListView) dialog.findViewById(R.id.list_view);
				tvTitle.setText(title);
				listView.setAdapter(new ArrayAdapter(activity, R.layout.dialog_alert_list_item1, items));
				listView.setOnItemClickListener(listener);
			}
		}, R.layout.dialog_alert_layout1);

		if (dialog != null) {
			// The width is 90% of the screen, cast down to int. For example, a screen 1080 px wide
			// gives (int) 972.0 = 972 px.
			dialog.setWidth((int) (ScreenUtils.getScreenWidth(activity) * 0.9));
			dialog.show();
		}

		return dialog;
	}

	/**
	 * 开心弹框
	 *
	 * @param activity
	 * @param title
	 */
	public static LoadingDialog showHappyDialog(final FragmentActivity activity, final String title) {
		return showExpressionDialog(activity, title, R.mipmap.icon_motion_happy);
	}

	/**
	 * 不开心弹框
	 *
	 * @param activity
	 * @param title
	 */
	@Deprecated
	public static LoadingDialog showSadDialog(final FragmentActivity activity, final String title) {
		return showExpressionDialog(activity, title, R.mipmap.icon_motion_sad);
	}

	/**
	 * 创建dialog
	 *
	 * @param context
	 * @param init
	 *         初始化参数
	 * @param layoutId
	 *         布局
	 * @param styleId
	 *         对话框样式
	 * @return
	 */
	private static LoadingDialog createDialog(Context context, LoadingDialog.DialogInitializer init, int layoutId, int styleId) {
		// Variant that also takes a dialog style. In this class only showHouseUserInfoDialog uses
		// it. Like the overload below, it only builds the dialog and attaches the initializer;
		// showing it is left to the caller.
		LoadingDialog dialog = new LoadingDialog(layoutId, context, styleId);
		dialog.setInitializer(init);
		return dialog;
	}

	private static LoadingDialog createDialog(Context context, LoadingDialog.DialogInitializer init, int layoutId) {
		LoadingDialog dialog = new LoadingDialog(layoutId, context);
		dialog.setInitializer(init);
		return dialog;
	}

	/**
	 * 单个按钮弹窗
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param confirmText
	 * @param colorId
	 * @param needReize
	 * @param clickListener
	 * @return
	 */
	public static LoadingDialog showSingleButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String confirmText, final int colorId, final boolean needReize, final OnClickListener clickListener) {
		// Single-button dialog. All three texts are passed to setText first, and visibility is
		// adjusted afterwards: a null title hides tv_title, and a null content hides tv_content.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(LoadingDialog dialog) {
				dialog.setText(R.id.tv_confirm, confirmText);
				dialog.setText(R.id.tv_content, content);
				dialog.setText(R.id.tv_title, title);

				TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
				RelativeLayout content_layout = (RelativeLayout) dialog.findViewById(R.id.content_layout);
				// With needReize the content area's height is set to 120 dp, converted to pixels
				// through DensityUtil2 for this activity's density.
				if (needReize) {
					RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content_layout.getLayoutParams();
					contentParams.height = DensityUtil2.dip2px(activity, 120);
				}
				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				} else {// 设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				}

				if (content == null) {
					dialog.findViewById(R.id.tv_content).setVisibility(View.GONE);//没有消息可以设置标题
				}
				// colorId is a resolved color value, not a resource id; wrappers pass
				// getColor(...) results. 0 is the sentinel for keeping the layout's color, so a
				// fully transparent color cannot be requested here.
				if (colorId != 0) {
					tv_confirm.setTextColor(colorId);
				}

				// Without a listener no click handler is attached in this init, and none of the
				// shown code closes the dialog from the confirm button.
				if (clickListener != null) {
					tv_confirm.setOnClickListener(clickListener);
				}
			}
		}, R.layout.dialog_text_single_button);

		// Makes the dialog non-cancelable, which the wrappers below describe as "will not
		// auto-cancel".
		dialog.setCancelable(false);

		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Single Button Dialog<br>
	 * confirm button is orange by default<br>
	 * dialog will not auto-cancel
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param needReize
	 * @param clickListener
	 * @return
	 */
	public static LoadingDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final boolean needReize, final OnClickListener clickListener) {
		// Confirm text comes from R.string.confirm and the orange color is resolved from
		// R.color.orange_text_color. needReize is left to the caller.
		return showSingleButtonDialog(activity, title, content, activity.getString(R.string.confirm), activity.getResources().getColor(R.color.orange_text_color), needReize, clickListener);
	}

	/**
	 * Single Button Dialog<br>
	 * confirm button is orange by default<br>
	 * dialog will not auto-cancel
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param clickListener
	 * @return
	 */
	public static LoadingDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final OnClickListener clickListener) {
		// Same as the overload above, but always applies the 120 dp content height.
		return showSingleButtonDialog(activity, title, content, activity.getString(R.string.confirm), activity.getResources().getColor(R.color.orange_text_color), true, clickListener);
	}

	/**
	 * Single Button Dialog<br>
	 * confirm button is orange by default<br>
	 * dialog will not auto-cancel
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param confirmText
	 * @return
	 */
	public static LoadingDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String confirmText, final OnClickListener clickListener) {
		return showSingleButtonDialog(activity, title, content, confirmText, activity.getResources().getColor(R.color.orange_text_color), true, clickListener);
	}

	/**
	 * Single Button Dialog without title<br>
	 * dialog will not auto-cancel
	 *
	 * @param activity
	 * @param title
	 * @param confirmText
	 * @return
	 */
	public static LoadingDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title, final String confirmText, final OnClickListener clickListener) {
		// The argument named title is passed as the content, and the real title is null, so
		// tv_title is hidden. colorId 0 keeps the confirm button's layout color.
		return showSingleButtonDialog(activity, null, title, confirmText, 0, true, clickListener);
	}

	/**
	 * 长文本的单个按钮弹窗
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param contentSize
	 * @param confirmText
	 * @param colorId
	 * @param clickListener
	 * @return
	 */
	public static LoadingDialog showLongTextDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final int titleSize, final int contentSize, final int gravity, final String confirmText, final int colorId, final OnClickListener clickListener) {
		// Long-text variant with font sizes and content gravity. The two sizes go to the
		// three-argument setText; the showConfirmDialog wrapper passes 0 for both. Unlike
		// showSingleButtonDialog, this one does not call setCancelable(false).
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(LoadingDialog dialog) {
				dialog.setText(R.id.tv_confirm, confirmText);
				dialog.setText(R.id.tv_content, content, contentSize);
				Logger.logDebug("ContentSize:" + contentSize);
				Logger.logDebug("titleSize:" + titleSize);
				dialog.setText(R.id.tv_title, title, titleSize);

				TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
				TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

				// -1 keeps the layout's gravity for the content; any other value is passed as a
				// Gravity flag set.
				if (gravity != -1)
					tv_content.setGravity(gravity);

				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				} else {// 设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				}

				if (content == null) {
					dialog.findViewById(R.id.tv_content).setVisibility(View.GONE);//没有消息可以设置标题
				}
				// Here the "keep layout color" sentinel is -1, not the 0 used by
				// showSingleButtonDialog, so passing 0 applies color 0.
				if (colorId != -1) {
					tv_confirm.setTextColor(colorId);
				}

				if (clickListener != null) {
					tv_confirm.setOnClickListener(clickListener);
				}
			}
		}, R.layout.dialog_long_text_single_button);

		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * 长文本的单个按钮弹窗
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param confirmText
	 * @param colorId
	 * @param clickListener
	 * @return
	 */
	public static LoadingDialog showConfirmDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String confirmText, final int colorId, final OnClickListener clickListener) {
		// Forwards with both sizes 0 and gravity -1; only colorId and the texts come from the
		// caller.
		return showLongTextDialog(activity, title, content, 0, 0, -1, confirmText, colorId, clickListener);
	}

	/**
	 * 长文本的单个按钮弹窗<br>
	 * button is orange by default
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param buttonRightText
	 * @param buttonRightListener
	 * @return
	 */
	public static LoadingDialog showConfirmDialog2(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String buttonRightText, final OnClickListener buttonRightListener) {
		// Resolves the orange color first, then takes the long-text path through the
		// showConfirmDialog overload above.
		return showConfirmDialog(activity, title, content, buttonRightText, activity.getResources().getColor(R.color.orange_text_color), buttonRightListener);
	}

	/**
	 * 双按钮弹窗
	 *
	 * @param activity
	 * @param title
	 * @param content
	 * @param buttonLeftText
	 * @param buttonRightText
	 * @param buttonLeftListner
	 * @param buttonRightListener
	 * @return
	 */
	public static LoadingDialog showTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String buttonLeftText, final String buttonRightText, final OnClickListener buttonLeftListner, final OnClickListener buttonRightListener, final int leftColor, final int rightColor, final int imageId) {
		// Two-button dialog. An imageId of -1 leaves iv_expression as the layout defines it; any
		// other value is set as its image resource.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(final LoadingDialog dialog) {
				if (imageId != -1) {
					dialog.setImageResource(R.id.iv_expression, imageId);
				}
				dialog.setText(R.id.tv_content, content);
				dialog.setText(R.id.tv_title, title);
				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				} else {// 设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				}

				if (content == null) {
					dialog.findViewById(R.id.tv_content).setVisibility(View.GONE);//没有消息可以设置标题
				}

				TextView tv_left_button = (TextView) dialog.findViewById(R.id.tv_left_button);
				TextView tv_right_button = (TextView) dialog.findViewById(R.id.tv_right_button);
				// A null listener is replaced with a handler that only dismisses, so each button
				// always closes the dialog. A caller-supplied listener replaces that behavior and
				// has to dismiss the dialog itself if needed.
				if (buttonLeftListner != null) {
					tv_left_button.setOnClickListener(buttonLeftListner);
				} else {
					tv_left_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				if (buttonRightListener != null) {
					tv_right_button.setOnClickListener(buttonRightListener);
				} else {
					tv_right_button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}

				// Button texts are set directly, with no null check.
				tv_left_button.setText(buttonLeftText);
				tv_right_button.setText(buttonRightText);

				// -1 keeps the layout's text colors; other values are applied as resolved colors.
				if (leftColor != -1)
					tv_left_button.setTextColor(leftColor);
				if (rightColor != -1)
					tv_right_button.setTextColor(rightColor);
			}
		}, R.layout.dialog_text_two_button);

		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Forwards with both colors -1, so the layout colors are kept.
	 */
	public static LoadingDialog showVerticalButtonDialog(final FragmentActivity activity, final String title, final String cancleText, final String confirmText, final OnClickListener onClickListener1, final OnClickListener onClickListener2) {
		return showVerticalButtonDialog(activity, title, cancleText, confirmText, -1, -1, onClickListener1, onClickListener2);
	}

	public static LoadingDialog showVerticalButtonDialog(final FragmentActivity activity,
														 final String title,
														 final String cancleText,
														 final String confirmText,
														 final int cancelColor,
														 final int confirmColor,
														 final OnClickListener cancelListener,
														 final OnClickListener confirmListener) {

		// Vertical-button dialog. Each setting is applied only when its argument is non-null (or
		// not -1), so the layout's defaults remain otherwise.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {

				if (title != null) {
					YzTextView yztvTitle = (YzTextView) dialog.findViewById(R.id.yztv_title);
					yztvTitle.setText(title);
				}

				YzTextView yztvCancel = (YzTextView) dialog.findViewById(R.id.yztv_first_btn);
				if (cancleText != null) {
					yztvCancel.setText(cancleText);
				}

				if (cancelColor != -1) {
					yztvCancel.setTextColor(cancelColor);
				}

				// The second button is made VISIBLE only when confirmText is given; otherwise its
				// visibility is whatever the layout sets.
				YzTextView yztvConfirm = (YzTextView) dialog.findViewById(R.id.yztv_second_btn);
				if (confirmText != null) {
					yztvConfirm.setVisibility(View.VISIBLE);
					yztvConfirm.setText(confirmText);
				}
				if (confirmColor != -1) {
					yztvConfirm.setTextColor(confirmColor);
				}
				// Unlike showTwoButtonDialog, no default dismiss handler is added; with a null
				// listener a button has no handler from this code.
				if (cancelListener != null) {
					yztvCancel.setOnClickListener(cancelListener);
				}
				if (confirmListener != null) {
					yztvConfirm.setOnClickListener(confirmListener);
				}
			}
		}, R.layout.dialog_vertical_text_button);

		if (dialog != null) {
			// Touches outside do not close this dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Same view setup as showTwoButtonDialog, including the default dismiss handlers and the -1
	 * sentinels, but inflates dialog_more_raw_text_two_button.
	 */
	public static LoadingDialog showMoreTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final CharSequence content, final String buttonLeftText, final String buttonRightText, final OnClickListener buttonLeftListner, final OnClickListener buttonRightListener, final int leftColor, final int rightColor, final int imageId) {
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(final LoadingDialog dialog) {
				if (imageId != -1) {
					dialog.setImageResource(R.id.iv_expression, imageId);
				}
				dialog.setText(R.id.tv_content, content);
				dialog.setText(R.id.tv_title, title);
				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				} else {// 设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				}

				if (content == null) {
					dialog.findViewById(R.id.tv_content).setVisibility(View.GONE);//没有消息可以设置标题
				}

				TextView tv_left_button = (TextView) dialog.findViewById(R.id.tv_left_button);
				TextView tv_right_button = (TextView) dialog.findViewById(R.id.tv_right_button);
				if (buttonLeftListner != null) {
					tv_left_button.setOnClickListener(buttonLeftListner);
				} else {
					tv_left_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				if (buttonRightListener != null) {
					tv_right_button.setOnClickListener(buttonRightListener);
				} else {
					tv_right_button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}

				tv_left_button.setText(buttonLeftText);
				tv_right_button.setText(buttonRightText);
				if (leftColor != -1)
					tv_left_button.setTextColor(leftColor);
				if (rightColor != -1)
					tv_right_button.setTextColor(rightColor);
			}
		}, R.layout.dialog_more_raw_text_two_button);

		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Cancel / confirm Dialog, confirm button is orange
	 *
	 * @param activity
	 * @param title
	 * @param cancelListener
	 * @param confirmListener
	 * @return
	 */
	public static LoadingDialog showCancelConfirmDialog(final FragmentActivity activity, final CharSequence title, final OnClickListener cancelListener, final OnClickListener confirmListener) {
		// The single text goes into the content slot and the title is null, so only content and
		// buttons appear. Labels are cancel and confirm; the left color is -1 and the right one is
		// orange.
		return showTwoButtonDialog(activity, null, title, YzApplication.context.getString(R.string.cancel), YzApplication.context.getString(R.string.confirm), cancelListener, confirmListener, -1, activity.getResources().getColor(R.color.orange_text_color), -1);
	}

	/**
	 * Double Button Dialog
	 *
	 * @param activity
	 * @param title
	 * @param buttonLeftText
	 * @param buttonRightText
	 * @param buttonLeftListner
	 * @param buttonRightListener
	 * @return
	 */
	public static LoadingDialog showTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final String buttonLeftText, final String buttonRightText, final OnClickListener buttonLeftListner, final OnClickListener buttonRightListener, final int leftColor, final int rightColor) {
		// Title-less form: the text is used as content, and imageId -1 means no image is set.
		return showTwoButtonDialog(activity, null, title, buttonLeftText, buttonRightText, buttonLeftListner, buttonRightListener, leftColor, rightColor, -1);
	}

	/**
	 * Right button only has a caller listener. The left one gets showTwoButtonDialog's
	 * dismiss-only default, and its color stays as laid out.
	 */
	public static LoadingDialog showTwoButtonDialog(final FragmentActivity activity, final CharSequence title, final String buttonLeftText, final String buttonRightText, final OnClickListener buttonRightListener, final int rightColor) {
		return showTwoButtonDialog(activity, null, title, buttonLeftText, buttonRightText, null, buttonRightListener, -1, rightColor, -1);
	}

	/**
	 * 显示用户信息的双按钮弹窗
	 *
	 * @param activity
	 * @param uid
	 * @param sex
	 * @param nickname
	 * @param age
	 * @param constellation
	 * @param buttonLeftText
	 * @param buttonRightText
	 * @param buttonLeftListner
	 * @param buttonRightListener
	 * @param leftColor
	 * @param rightColor
	 * @param face
	 * @return
	 */
	public static LoadingDialog showUserInfoTwoButtonDialog(final FragmentActivity activity, final String uid, final int sex, final CharSequence nickname, final CharSequence age, final CharSequence constellation, final String buttonLeftText, final String buttonRightText, final OnClickListener buttonLeftListner, final OnClickListener buttonRightListener, final int leftColor, final int rightColor, final String face) {
		// User card with two buttons. The uid is shown after the R.string.ixnetor_number prefix,
		// and the face URL is resolved by UiUtils and loaded into a 53 dp by 53 dp head image,
		// with sex passed to the loader.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(LoadingDialog dialog) {
				dialog.setText(R.id.tv_username, nickname);
				dialog.setText(R.id.tv_constellation, constellation);
				dialog.setText(R.id.tv_uid, YzApplication.context.getString(R.string.ixnetor_number) + uid);

				YzImageView yivHead = (YzImageView) dialog.findViewById(R.id.yiv_head);
				ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(face), yivHead, sex, DensityUtil2.dip2px(activity, 53.0F), DensityUtil2.dip2px(activity, 53.0F));

				SexStarAgeView sexStarAgeView = (SexStarAgeView) dialog.findViewById(R.id.dialog_view_sex_star_age);
				// constellation must be non-null, since toString() is called on it. age goes
				// through String.valueOf, so a null age becomes the text "null".
				sexStarAgeView.setAgeAndConstellation("" + String.valueOf(age), constellation.toString());
				sexStarAgeView.setSexDrawable(sex);

				TextView tv_left_button = (TextView) dialog.findViewById(R.id.tv_left_button);
				TextView tv_right_button = (TextView) dialog.findViewById(R.id.tv_right_button);
				// No dismiss defaults here; a button without a listener has no click handler from
				// this code.
				if (buttonLeftListner != null) {
					tv_left_button.setOnClickListener(buttonLeftListner);
				}
				if (buttonRightListener != null) {
					tv_right_button.setOnClickListener(buttonRightListener);
				}

				tv_left_button.setText(buttonLeftText);
				tv_right_button.setText(buttonRightText);

				if (leftColor != -1)
					tv_left_button.setTextColor(leftColor);
				if (rightColor != -1)
					tv_right_button.setTextColor(rightColor);
			}
		}, R.layout.dialog_repay_friend_show_user_info);

		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 举报弹框
	 *
	 * @param activity
	 * @param cancelListener
	 *            标题listener
	 * @param topListener
	 *            第一项listener
	 * @param bottomListener
	 *            第二项listener
	 * @param title
	 * @return
	 */
	public static LoadingDialog showReportDialog(final FragmentActivity activity, final OnClickListener cancelListener, final OnClickListener topListener, final OnClickListener bottomListener, final String title) {
		// Reuses the more-operate layout. The title row is clickable with cancelListener, the top
		// row reads R.string.report, and the bottom text is null, which hides that row and its
		// divider. bottomListener is therefore attached to a hidden view.
		return showMoreOperateDialog(activity, title, YzApplication.context.getString(R.string.report), null, cancelListener, topListener, bottomListener);
	}

	/**
	 * Loading dialog. An optional tip replaces the layout text. The progress view's background is
	 * stored in loadingAnimation and started, and the cast assumes that background is an
	 * AnimationDrawable. The dialog ignores back presses and outside touches, so it has to be
	 * dismissed in code.
	 */
	public static LoadingDialog showLoadingDialog(final Context context, final String loadingTip) {
		LoadingDialog dialog = createDialog(context, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(LoadingDialog dialog) {
				if (loadingTip != null) {
					dialog.setText(R.id.tv_loading_tip, loadingTip);
				}
				loadingAnimation = dialog.findViewById(R.id.iv_Progress).getBackground();
				if (loadingAnimation != null) {
					((AnimationDrawable) loadingAnimation).start();
				}
			}

		}, R.layout.dialog_common_loading);

		if (dialog != null) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		return dialog;
	}

	public static LoadingDialog showLoadingDialog(final Context context) {
		// Default tip: the app-level R.string.loading text.
		String loadingTip = YzApplication.context.getString(R.string.loading);
		return showLoadingDialog(context, loadingTip);
	}

	/**
	 * 宅币不足弹框
	 *
	 * @param activity
	 * @param zhaibi
	 * @param imageId
	 * @param gainZhaibiListener
	 * @param orangeDiamondListener
	 * @return
	 */
	public static LoadingDialog showZhaibiNotEnoughDialog(final FragmentActivity activity, final float zhaibi, final int imageId, final OnClickListener gainZhaibiListener, final OnClickListener orangeDiamondListener) {
		// Fills three text rows and three buttons for the case where the coin balance is too low.
		// The word "insufficient" is highlighted in orange within the top line.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(final LoadingDialog dialog) {
				dialog.setText(R.id.tv_content_top, TextHelper.highlightWords(YzApplication.context.getString(R.string.you_zhai_bi_insufficient), activity.getResources().getColor(R.color.orange_text_color), new String[]{YzApplication.context.getString(R.string.insufficient)}));
				dialog.setText(R.id.tv_content_bottom, YzApplication.context.getString(R.string.you_can_use_orange_diamond_pay));
				// Shows the coin amount divided by 100 and rounded up, with a leading "*". For
				// example, zhaibi 250 gives 2.5, then ceil 3, then "*3"; zhaibi 0 gives "*0".
				dialog.setText(R.id.tv_change_diamond, "*" + (int) Math.ceil(zhaibi * 1.0 / 100));
				TextView tv_left_button = (TextView) dialog.findViewById(R.id.tv_left_button);
				TextView tv_center_button = (TextView) dialog.findViewById(R.id.tv_center_button);
				TextView tv_right_button = (TextView) dialog.findViewById(R.id.tv_right_button);

				tv_left_button.setText(YzApplication.context.getString(R.string.cancel));
				tv_center_button.setText(R.string.gain_zhai_bi);
				tv_right_button.setText(R.string.orange_diamond_exchange);

				tv_left_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// The center button opens AcquireCoinActivity_, closes the dialog, and then
				// notifies the optional listener with the same view.
				tv_center_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(activity, AcquireCoinActivity_.class));
						dialog.dismiss();
						if (gainZhaibiListener != null) {
							gainZhaibiListener.onClick(v);
						}
					}
				});

				// The right button closes the dialog, then opens ApiUrls.withdrawCoinUrl in
				// WebViewActivity_ with its title bar shown, then calls the optional listener.
				tv_right_button.setOnClickListener(new OnClickListener() {//橙钻兑换的点击事件

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						String url = ApiUrls.withdrawCoinUrl;
						Logger.logDebug(url);
						WebViewActivity_.intent(activity).showTitleBar(true).url(url).start();
						if (orangeDiamondListener != null) {
							orangeDiamondListener.onClick(v);
						}
					}
				});
			}
		}, R.layout.dialog_lolipop_zhaibi_not_enough);

		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Title hidden, left text from the layout, custom right text. The right button still opens
	 * BuyDiamondActivity_ because that handler is fixed in showDiamondNotEnoughDialog.
	 */
	public static LoadingDialog showNoticeDialog(final FragmentActivity activity, final OnClickListener rechargeListener, final String content, final String rightBtnTxt) {
		return showDiamondNotEnoughDialog(activity, false, rechargeListener, content, null, rightBtnTxt);
	}

	/**
	 * 显示通知的dialog
	 *
	 * @param activity
	 * @param rechargeListener
	 * @param content
	 * @return
	 */
	public static LoadingDialog showNoticeDialog(final FragmentActivity activity, final OnClickListener rechargeListener, final String content) {
		// Title shown, and both button texts stay as the layout defines them.
		return showDiamondNotEnoughDialog(activity, true, rechargeListener, content, null, null);
	}

	/**
	 * 钻币不足弹框
	 *
	 * @param activity
	 * @param showTitle
	 * @param rechargeListener
	 * @param content
	 * @param leftBtnTxt
	 * @param rightBtnTxt
	 * @return
	 */
	public static LoadingDialog showDiamondNotEnoughDialog(final FragmentActivity activity, final boolean showTitle, final OnClickListener rechargeListener, final String content, final String leftBtnTxt, final String rightBtnTxt) {
		// Whatever the content, the left button only dismisses and the right button always starts
		// BuyDiamondActivity_, dismisses, and then calls rechargeListener. The listener cannot
		// replace that navigation.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {
			@Override
			public void onInit(final LoadingDialog dialog) {
				TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

				if (showTitle) {
					dialog.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
				} else {
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				}
				tv_content.setText(content);

				TextView tv_left_button = (TextView) dialog.findViewById(R.id.tv_left_button);
				TextView tv_right_button = (TextView) dialog.findViewById(R.id.tv_right_button);

				// Null button texts leave the layout's labels in place.
				if (leftBtnTxt != null) {
					tv_left_button.setText(leftBtnTxt);
				}
				if (rightBtnTxt != null) {
					tv_right_button.setText(rightBtnTxt);
				}

				tv_left_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				tv_right_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(activity, BuyDiamondActivity_.class));
						dialog.dismiss();
						if (rechargeListener != null) {
							rechargeListener.onClick(v);
						}
					}
				});
			}
		}, R.layout.dialog_diamond_not_enough);

		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 修改头像弹出 dialog
	 *
	 * @param activity
	 * @param topListener
	 * @param bottomListener
	 * @return
	 */
	public static LoadingDialog showEditPhotoDialog(final FragmentActivity activity, final CharSequence title, final CharSequence topText, final CharSequence bottomText, final OnClickListener topListener, final OnClickListener bottomListener) {
		// Two-option sheet whose text rows also act as the buttons. Any null text hides its row.
		// Listeners are attached only when given, and nothing here dismisses the dialog.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {
				dialog.setText(R.id.tv_title, title);
				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
				}

				dialog.setText(R.id.tv_content_top, topText);
				if (topText == null) {//没有消息可以设置标题
					dialog.findViewById(R.id.tv_content_top).setVisibility(View.GONE);
				}

				dialog.setText(R.id.tv_content_bottom, bottomText);
				if (bottomText == null) {//没有消息可以设置标题
					dialog.findViewById(R.id.tv_content_bottom).setVisibility(View.GONE);
				}

				TextView btnTop = (TextView) dialog.findViewById(R.id.tv_content_top);
				TextView btnBottom = (TextView) dialog.findViewById(R.id.tv_content_bottom);

				if (topListener != null)
					btnTop.setOnClickListener(topListener);
				if (bottomListener != null)
					btnBottom.setOnClickListener(bottomListener);

			}
		}, R.layout.dialog_edit_photo);

		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * @param activity
	 * @param title
	 * @param top
	 * @param bottom
	 * @param centerListener
	 * @param topListener
	 * @param bottomListener
	 * @return
	 */
	public static LoadingDialog showMoreOperateDialog(final FragmentActivity activity, final CharSequence title, final CharSequence top, final CharSequence bottom, final OnClickListener centerListener, final OnClickListener topListener, final OnClickListener bottomListener) {
		// Three-row sheet in which the title row is also clickable through centerListener. Hiding
		// the title also hides line_first, and hiding the bottom row also hides line_second.
		// Hiding the top row leaves both dividers in place.
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {
				// 设置文字
				dialog.setText(R.id.tv_title, title);
				if (title == null) {// 不设置标题
					dialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
					dialog.findViewById(R.id.line_first).setVisibility(View.GONE);
				}
				dialog.setText(R.id.tv_content_top, top);
				if (top == null) {//没有消息可以设置标题
					dialog.findViewById(R.id.tv_content_top).setVisibility(View.GONE);
				}
				dialog.setText(R.id.tv_content_bottom, bottom);
				if (bottom == null) {//没有消息可以设置标题
					dialog.findViewById(R.id.tv_content_bottom).setVisibility(View.GONE);
					dialog.findViewById(R.id.line_second).setVisibility(View.GONE);
				}

				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
				TextView tv_top = (TextView) dialog.findViewById(R.id.tv_content_top);
				TextView tv_bottom = (TextView) dialog.findViewById(R.id.tv_content_bottom);

				if (centerListener != null)
					tv_title.setOnClickListener(centerListener);
				if (topListener != null) {
					tv_top.setOnClickListener(topListener);
				}
				if (bottomListener != null) {
					tv_bottom.setOnClickListener(bottomListener);
				}
			}
		}, R.layout.dialog_more_operate);

		if (dialog != null) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Follow state shared by the live-room user card. Every showHouseUserInfoDialog call
	 * overwrites it, and the care button's success callbacks flip it, so only one card's state is
	 * tracked at a time.
	 */
	private static boolean isFollowed = false;

	/**
	 * 直播间用户资料卡弹窗
	 *
	 * @param activity
	 * @param info
	 * @param followed
	 * @return
	 */
	public static LoadingDialog showHouseUserInfoDialog(final BaseActivity activity, final HouseUserInfo info, boolean followed, final boolean isSpeakLimited, final int role, boolean isOwner, boolean isAnchor) {
		// Seeds the shared flag before the initializer reads it to choose the care button's label
		// and icon.
		isFollowed = followed;
		LoadingDialog dialog = createDialog(activity, new LoadingDialog.DialogInitializer() {

			@Override
			public void onInit(LoadingDialog dialog) {
				YzTextView privateMsgBtn = (YzTextView) dialog.findViewById(R.id.private_msg_btn);
				YzTextView careBtn = (YzTextView) dialog.findViewById(R.id.care_about_btn);
				YzTextView zoneBtn = (YzTextView) dialog.findViewById(R.id.zone_btn);
				YzTextView yztvManager = (YzTextView) dialog.findViewById(R.id.yztv_manager);
				YzTextView reportBtn = (YzTextView) dialog.findViewById(R.id.report_btn);
				YzTextView careCountTV = (YzTextView) dialog.findViewById(R.id.care_count_tv);
				YzImageView userIconIV = (YzImageView) dialog.findViewById(R.id.iv_user_icon);
				YzImageView userSexIV = (YzImageView) dialog.findViewById(R.id.user_sex_iv);
				YzTextView nickNameTV = (YzTextView) dialog.findViewById(R.id.nick_name_tv);
				CircleTextView lvCircleView = (CircleTextView) dialog.findViewById(R.id.circle_tv_user_grade);
				YzTextView phoneNumTV = (YzTextView) dialog.findViewById(R.id.fensi_count_tv);
				YzTextView renqiCountTV = (YzTextView) dialog.findViewById(R.id.renqi_count);
				YzTextView richCountTV = (YzTextView) dialog.findViewById(R.id.rich_man_count);
				final RichBgWithIconView richBgWithIconView = (RichBgWithIconView) dialog.findViewById(R.id.user_card_richbg_icon_view);

				// The four counters and the level circle show the numbers as plain decimal strings
				// through + "".
				phoneNumTV.setText(info.likeme + "");
				renqiCountTV.setText(info.user.charm + "");
				careCountTV.setText(info.ilike + "");
				richCountTV.setText(info.rich + "");
				lvCircleView.setTextContent(info.user.lev + "");
				userIconIV.setPlaceholderImage(R.mipmap.icon_placeholder_face);

				if (isFollowed) {
					careBtn.setText(YzApplication.context.getString(R.string.already_cared));
					ViewHelper.setTopDrawable(careBtn, R.mipmap.icon_followed);
				} else {
					careBtn.setText(YzApplication.context.getString(R.string.care));
					ViewHelper.setTopDrawable(careBtn, R.mipmap.icon_care);
				}

				richBgWithIconView.setFaceBgAndLevelIconByLevel(info.user.level);
				LevelHotHelper.getInstance().applyLevelColor(info.user.level, nickNameTV, false);
				nickNameTV.setText(info.user.nickname);
				// A face string containing FaceView's male or female tag is not loaded as a URL;
				// the launcher icon is shown instead. face must be non-null here.
				if (info.user.face.contains(FaceView.MALE_TAG) || info.user.face.contains(FaceView.FEMALE_TAG)) {
					AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, userIconIV, 100, 100);
				} else {
					ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(info.user.face), userIconIV, 100, 100);
				}

				// sex 1 shows the boy icon; every other value, including 0, shows the girl icon.
				if (1 == info.user.sex) {
					userSexIV.setImageResource(R.mipmap.icon_boy_color);
				} else {
					userSexIV.setImageResource(R.mipmap.icon_girl_color);
				}

				careBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The branch is chosen by the shared flag at tap time, not at creation
						// time, so repeated taps alternate between unlikeRoom and likeRoom. Only
						// result code 1 counts as success; other codes show the server's detail
						// and leave the state unchanged.
						if (isFollowed) {
							ApiRequests.unlikeRoom(info.user.roomId + "", new MainThreadCallback<ServerResult>() {
								@Override
								public void mainThreadOnFail() {
									ToastUtils.showNetworkError();
								}

								@Override
								public void mainThreadOnSuccess(ServerResult result) {
									if (result.getCode() == 1) {
										careBtn.setText(YzApplication.context.getString(R.string.follow));
										ToastUtils.showToast(YzApplication.context.getString(R.string.already_cancel_attention));
										isFollowed = false;
										ViewHelper.setTopDrawable(careBtn, R.mipmap.icon_care);
										// Two bus events announce the change to other screens, one
										// carrying the boolean and one the FollowEvent state
										// constant.
										EventBus.getDefault().post(new CareRoomEvent(false));
										EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE_NON_FOLLOW));
									} else {
										result.toastDetail();
									}
								}

								@Override
								public FragmentActivity getDialogContext() {
									return activity;
								}
							});
						} else {
							ApiRequests.likeRoom(info.user.roomId + "", new MainThreadCallback<ServerResult>() {

								@Override
								public void mainThreadOnFail() {
									ToastUtils.showNetworkError();
								}

								@Override
								public void mainThreadOnSuccess(ServerResult result) {
									if (result.getCode() == 1) {
										careBtn.setText(YzApplication.context.getString(R.string.already_cared));
										ToastUtils.showToast(YzApplication.context.getString(R.string.flow_suc));
										isFollowed = true;
										ViewHelper.setTopDrawable(careBtn, R.mipmap.icon_followed);
										EventBus.getDefault().post(new CareRoomEvent(true));
										EventBus.getDefault().post(new FollowEvent(FollowEvent.STATE_FOLLOWED));
										// 首次关注时发送一次通知
										if (!PreferenceHelper.getBoolean("key_fisrt_like")) {
											EventBus.getDefault().post(new ViewControlEventBus(18));
											PreferenceHelper.putBoolean("key_fisrt_like",
													true);
										}
									} else {
										result.toastDetail();
									}
								}

								@Override
								public FragmentActivity getDialogContext() {
									return activity;
								}
							});
						}
					}
				});

				zoneBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses first, then opens the viewer's own zone page if the card's uid
						// equals the current uid as a string, and otherwise another user's zone
						// with uid and sex. getCurrentUid must not return null for equals to work.
						dialog.dismiss();
						String currentUid = UserSession.getCurrentUid();
						String uid = info.user.uid + "";
						if (currentUid.equals(uid)) {
							MyZoneHomePageFragmeActivity_.intent(activity).start();
						} else {
							OtherZonePageFragmentActivity_.intent(activity).uid(info.user.uid + "").sex(info.user.sex)
									.start();
						}
					}
				});

				privateMsgBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// isfriend 1 opens single chat; any other value opens the add-friend
						// verification screen.
						if (1 == info.user.isfriend) {
							SingleChatActivity_.intent(activity).uid(info.user.uid + "").start();
						} else {
							AddFriendVerifyInfoAct_.intent(activity).uid(info.user.uid + "").start();
						}
					}
				});

				reportBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The report screen gets a title made of the report label plus the
						// nickname, and the uid converted through Integer.valueOf.
						ReportActivity_
								.intent(activity)
								.title(activity.getResources().getString(R.string.report) + info.user.nickname)
								.uid(Integer.valueOf(info.user.uid)).start();
					}
				});

				// The manager button shows only for a non-owner with role 1 or more. isAnchor then
				// hides it in any case, and the self-view block below can hide it again.
				if ((!isOwner) && role >= 1) {
					yztvManager.setVisibility(View.VISIBLE);
				} else {
					yztvManager.setVisibility(View.GONE);
				}

				if (isAnchor)
					yztvManager.setVisibility(View.GONE);

				// A single popup is created per card and registered with the dialog under
				// manager_pop_id. Each tap on the manager button gives it a new item list, adapter
				// and click listener.
				final ListPopup listPopup = new ListPopup(activity, 1);

				dialog.registerPopup(R.id.manager_pop_id, listPopup);

				yztvManager.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listPopup.setCancelable(false);

						// Menu order: for role 2, manager settings, then "set manager" unless
						// info.liveControl; then remove, the gag toggle and cancel. For example,
						// role 2, liveControl false and not speak-limited give five items. Role 1
						// gives three: remove, gag toggle, cancel.
						final List<String> items = new ArrayList<String>();

						String set_manager = activity.getString(R.string.set_be_manager);
						String manager_setting = activity.getString(R.string.manager_settting);
						String remove_live = activity.getString(R.string.remove_live);
						String limit_speak = activity.getString(R.string.limit_speak);
						String disLimit_speak = activity.getString(R.string.limit_speak_ed);
						String cancel = activity.getString(R.string.cancel);

						if (role == 2) {
							items.add(manager_setting);
							if (!info.liveControl) {
								items.add(set_manager);
							}
						}
						items.add(remove_live);
						if (isSpeakLimited) {
							items.add(disLimit_speak);
						} else {
							items.add(limit_speak);
						}
						items.add(cancel);

						final TextListAdapter adapter = new TextListAdapter(items);
						listPopup.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// Actions are chosen by comparing the tapped text to the localized
								// strings, not by position. The speak-limited label and cancel
								// have no branch and only close the popup.
								String text = items.get(position);
								if (text.equals(set_manager)) {
									RoomSender.setManager(info.user.uid);
								} else if (text.equals(remove_live)) {
									// #NAME# in the template is replaced by the user's nickname.
									final String willBeRemove = activity.getResString(R.string.tips_name_will_being_remove).replace("#NAME#", info.user.nickname);
									// The remove confirmation is shown through the activity's
									// showDialog. Both buttons close it with dismissCustomDialog,
									// and only confirm sends the kick through RoomSender.
									activity.showDialog(showTwoButtonDialog(activity, activity.getResString(R.string.tips_remove_confirm), willBeRemove, activity.getResString(R.string.cancel), activity.getResString(R.string.confirm), new OnClickListener() {

										@Override
										public void onClick(View v) {
											activity.dismissCustomDialog();
										}
									}, new OnClickListener() {

										@Override
										public void onClick(View v) {
											// 踢除直播间
											RoomSender.kickUser(info.user.uid);
											activity.dismissCustomDialog();
										}
									}, Color.BLACK, activity.getResColor(R.color.primary_color), -1));

								} else if (text.equals(limit_speak)) {
									RoomSender.gagUser(info.user.uid);
								} else if (text.equals(manager_setting)) {
									// The settings action works only when the host is an
									// AnchorLiveActivity. It stores a new LiveManagerFragment_ in
									// that activity's field and adds it; other hosts get no
									// effect.
									if (activity instanceof AnchorLiveActivity) {
										AnchorLiveActivity anchorLive = (AnchorLiveActivity) activity;
										anchorLive.liveManagerFragment_ = new LiveManagerFragment_();
										anchorLive.addFragment(anchorLive.liveManagerFragment_);
									}
								}

								// The popup closes after every item, including ones that trigger
								// no action.
								listPopup.dismiss();
							}
						});
						listPopup.setAdapter(adapter);
						listPopup.show();
						// The card dismisses itself as the popup opens, and the popup is set
						// non-cancelable just before.
						dialog.dismiss();
					}
				});
				// Runs last so it overrides earlier setup when the card shows the current user.
				// Chat and care are made non-clickable with gray icons and 20% white text, report
				// becomes INVISIBLE so it keeps its space, and the manager button is hidden.
				if (UserSession.isCurrentUidLong((long) info.user.uid)) {// 当前用户不可以关注自己 zone 跳转到自己的用户信息

					privateMsgBtn.setClickable(false);
					ViewHelper.setTopDrawable(privateMsgBtn, R.mipmap.icon_private_msg_gray);
					privateMsgBtn.setTextColor(activity.getResources().getColor(R.color.white_20));
					careBtn.setClickable(false);
					ViewHelper.setTopDrawable(careBtn, R.mipmap.icon_care_gray);
					careBtn.setTextColor(activity.getResources().getColor(R.color.white_20));
					reportBtn.setVisibility(View.INVISIBLE);
					yztvManager.setVisibility(View.GONE);
				}
			}

		}, R.layout.dialog_new_house_info_card, R.style.dialog_enter_animtion_from_top);

		if (dialog != null) {
			// The card spans the full screen width, anchored top-left, and enters with the
			// from-top style passed to createDialog.
			dialog.setWidth(ScreenUtils.getScreenWidth(activity));
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

			dialog.show();
		}

		return dialog;
	}
}
