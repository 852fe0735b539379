/*
 * Lists application package names and channel "shell" codes as string constants. Callers match the
 * two by constant name, not by position. Because the values are compile-time constants, they are
 * copied into the calling code, so a changed value takes effect only when that code is rebuilt.
 */
package com.ixnetor.community.constant;

/**
 * 使用这个包名，只要控制了PackageName,即可控制渠道号，及是否信任页面
 * 
 */
public interface MaJiaPackageName {

	/**
	 * 控制APP地址(安装或者更新)，根据版本；以及不同渠道渠道号(打包时填充变量)[不同的包值不同]
	 */
	String PACKAGE_FLAG = "android.shuimitao";

	/**
	 * 亚播shell（安装或者更新）
	 */
	String YA_BO_SHELL = "shell47";
	/**
	 * These two shell codes pair with YA_BO_MACAO and YA_BO_HONGKONG, declared further down.
	 */
	String YA_BO_MACAO_SHELL = "shell77";
	String YA_BO_HONGKONG_SHELL = "shell66";

	/**
	 * 亚棚shell
	 */
	String YA_ZHAI_SHELL = "";
	/**
	 * 糖糖(宝贝)直播
	 */
	String YZ_BO_LIVE_SHELL = "shell55";

	/**
	 * 新域名推广控制：offical ;
	 */
	String YA_BO_LIVE = "com.show.yblive";
	/**
	 * The shell codes for this block are declared elsewhere, for example YA_BO_SHELL for YA_BO and
	 * SHUI_MI_TAO_SHELL for SHUI_MI_TAO.
	 */
	String YA_BO = "com.show.yabo";
	String SHUI_MI_TAO = "com.shuimitao.show";
	String YA_ZHAI = "com.ixnetor.community";
	String QUAN_MIN = "com.quanmin.show";
	String YA_BO_MACAO = "com.yabolive.macao";
	String YA_BO_HONGKONG = "com.yabolive.hongkong";

	/**
	 * 母包号： ++++++inner
	 */
	String SHELL_TEST = "shell-1";
	/**
	 * Pairs with SHELL_TEST just above.
	 */
	String PKG_TEST = "com.show.yabolive";

	/**
	 * 控制注册页和信任页：定时调整
	 */
	String QUAN_MIN_SHELL = "shell3";
	/**
	 * QUAN_MIN has two shell codes, this one and QUAN_MIN_SHELL, so going from a package name to a
	 * shell code is not one-to-one.
	 */
	String QUAN_MIN_FOREIGN_SHELL = "shell79";// 线上
	/**
	 * From here to MI_AI, each package-name constant is followed directly by its own shell code.
	 */
	String YE_MAO = "com.yemao.zhibo";
	String YE_MAO_SHELL = "shell6";
	String YING_KE = "com.android.wykzbyz";
	String YING_KE_SHELL = "shell16";
	String MI_TAO_YUE = "com.show.mitaoyue";
	String MI_TAO_YUE_SHELL = "shell26";
	String MI_TAO_XIU = "com.show.mitao";
	String MI_TAO_XIU_SHELL = "shell49";
	String DI_DI = "com.didi.live";
	String DI_DI_SHELL = "shell2";
	String XIU_XIU = "com.xiu.live";
	String XIU_XIU_SHELL = "shell7";
	String WAN_REN = "com.wanren.show";
	String WAN_REN_SHELL = "shell5";
	String OU_HUANG = "com.android.ohzb";
	String OU_HUANG_SHELL = "shell19";
	String XIU_CHANG = "com.show.xiuchang";
	String XIU_CHANG_SHELL = "shell78";
	String XIU_SE = "com.show.xiuse";
	String XIU_SE_SHELL = "shell18";
	String LO_LO = "com.lolo.stream";
	String LO_LO_SHELL = "shell21";
	String YOU_YUAN = "com.yzwl.youyuanzhibo";
	String YOU_YUAN_SHELL = "shell22";
	String YU_YU = "com.show.yuyu";
	String YU_YU_SHELL = "shell20";
	String MEI_NV_SHI_PIN = "com.yizhi.beautylive";
	String MEI_NV_SHI_PIN_SHELL = "shell12";
	String MEI_SE = "com.show.beauty";
	String MEI_SE_SHELL = "shell11";
	String MEI_XIU = "com.meixiu.show";
	String MEI_XIU_SHELL = "shell15";
	String MA_JIAO = "com.show.majiao";
	String MA_JIAO_SHELL = "shell45";
	String MI_MI = "com.zhibo.mm";
	String MI_MI_SHELL = "shell4";
	String MI_AI = "com.show.miai";
	String MI_AI_SHELL = "shell25";
	/**
	 * The one shell code in this run without a package name beside it; its pair is SHUI_MI_TAO
	 * above.
	 */
	String SHUI_MI_TAO_SHELL = "shell10";
	String MO_MO = "com.momo.stream";
	String MO_MO_SHELL = "shell14";
	String LA_JIAO = "com.zhibo.spicy";
	String LA_JIAO_SHELL = "shell9";


}
