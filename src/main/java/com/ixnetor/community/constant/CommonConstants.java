/*
 * Holds shared string and numeric settings (preference keys for the server address, default IDs,
 * input length limits, link and file-name parts) and enums that convert to and from the integers
 * and strings the app stores or shows. The enum helpers derive their numbers from ordinal(), so
 * reordering the enum constants changes the values they produce and accept. The Sex
 * resource-string helpers read localized text through YzApplication.context, which must be set
 * before they run.
 */
package com.ixnetor.community.constant;

import android.content.res.Resources;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * 通用常量
 * 
 *
 */
public class CommonConstants {

	public static final String OFFICAL_UID = "1000";// 官方UID

	public static final String SHAREDPRE_IP = "im_server_ip";// im ip
	public static final String SHAREDPRE_PORT = "im_server_port";// im端口

	public static final String DEFAULT_SET_ID = "4";// 设置摘友时摘友默认的分组ID

	/** 月亮总数 */
	public static final String ZONE_LIKE_NUM = "zone_like_num";

	/** 成员角色 0游客 3斋主 */

	public static final int POST_VISITOR = 0;
	/**
	 * Roles are plain ints, and only 0 and 3 have names here, so any other role value has no
	 * constant.
	 */
	public static final int POST_BAR_OWNER = 3;

	// 我的斋友分组ID
	public static final String MY_ZHAIYOU_SET_ID = "0";

	public static final int DEFAULT_CHOOSE_ZHAIYOU_CAPACITY = 10;// 默认斋友上限
	public static final int DEFAULT_GIFT_PRICE = 88;// 默认礼物价格
	public static final String ROOM_ID = "room_";// 房间ID前缀

	/** 昵称长度 */
	public static final int NICKNAME_LENGTH = 12;

	/** 斋名/群长度 */
	public static final int ZHAI_OR_ROOM_NAME_LENGTH = 16;
	/** 宣言长度 */
	public static final int DECLARATION_LENGTH = 52;
	/** 分组名称长度 */
	public static final int GROUPNAME_LENGTH = 20;

	/** 举报原因长度 */
	public static final int REASON_LENGTH = 10;

	// 二维码相关常量
	public static final String QR_IXNETOR = "ixnetor://";
	public static final String QR_ADD_GROUP = "addgroup/";
	public static final String QR_ADD_FRIEND = "addfriend/";

	// apk下载页
	public static final String APK_DOWNLOAD_URL = "http://www.showcase.example";

	public static final String IMAGE_DOWN_URL = "http://api.messaging.example/msg/img/down/";

	/**
	 * Both image suffixes add ".yz" after the usual extension, so an end-of-name check for ".png"
	 * or ".jpg" alone will not match these names.
	 */
	public static final String PNG_SUFFIX = ".png.yz";

	public static final String JPG_SUFFIX = ".jpg.yz";

	public enum GroupNature {
		NATURE_PUBLIC, NATURE_NEED_APPLY, NATURE_PRIVATE;
		public static int toInt(GroupNature nature) {
			// Offset by one, so NATURE_PUBLIC gives 1, NATURE_NEED_APPLY gives 2 and
			// NATURE_PRIVATE gives 3.
			return nature.ordinal() + 1;
		}
	}

	public enum Sex {
		girl, boy;

		public static int toInt(Sex sex) {
			// Unlike the other enums there is no offset: girl gives 0 and boy gives 1, which are
			// the only values fromInt accepts.
			return sex.ordinal();
		}

		public static String toString(Sex sex) {
			return sex.toString();
		}

		public static String toResourceString(Sex sex) {
			Resources res = YzApplication.context.getResources();
			String sexv = null;
			switch (sex) {
			case boy:
				sexv = res.getString(R.string.sex_boy);
				break;
			case girl:
				sexv = res.getString(R.string.sex_girl);
				break;
			// No non-null value reaches this branch, because both constants have their own case,
			// and a null sex throws NullPointerException at the switch.
			default:
				sexv = res.getString(R.string.sex_boy);
				break;
			}
			return sexv;
		}

		public static Sex fromInt(int sex) {
			// Only 1 (boy) or 0 (girl) is accepted; any other number, for example 2, throws
			// IllegalArgumentException instead of falling back to a default.
			if (sex == Sex.boy.ordinal()) {
				return boy;
			}
			if (sex == Sex.girl.ordinal()) {
				return girl;
			} else {
				throw new IllegalArgumentException("sex must be the same with Sex.boy.ordinal() or Sex.girl.ordinal()");
			}
		}

		public static Sex fromString(String sex) {
			// Matches the constant name exactly and with case, so "boy" works but "Boy" throws,
			// and a null argument throws NullPointerException on equals.
			if (sex.equals(Sex.boy.toString())) {
				return boy;
			}
			if (sex.equals(girl.toString())) {
				return girl;
			} else {
				throw new IllegalArgumentException("sex must be the same with boy.toString() or girl.toString()");
			}

		}

		public static Sex fromResourceString(String resouceString) {
			// Compares against the text for the current locale, so a value saved while another
			// language was active no longer matches and throws.
			if (resouceString.equals(YzApplication.context.getResources().getString(R.string.sex_boy))) {
				return boy;
			}
			if (resouceString.equals(YzApplication.context.getResources().getString(R.string.sex_girl))) {
				return girl;
			} else {
				throw new IllegalArgumentException("sex must be the same with {R.string.sex_boy} or {R.string.sex_girl}");
			}
		}
	}

	public enum BossLevel {
		BOSS, UNDER_BOSS, SUNDER_BOSS;

		public static int toInt(BossLevel bossLevel) {
			return bossLevel.ordinal() + 1;
		}

		public static BossLevel fromInt(int bossLevel) {
			// This does not mirror toInt for unknown input: 1 gives BOSS, 2 gives UNDER_BOSS, and
			// every other value, such as 0 or 99, falls through to SUNDER_BOSS.
			return bossLevel == BossLevel.toInt(BOSS) ? BOSS : (bossLevel == BossLevel.toInt(UNDER_BOSS) ? BossLevel.UNDER_BOSS
					: BossLevel.SUNDER_BOSS);
		}
	}

}
