/*
 * Static tables that map game indexes to drawable resource ids. The ids are resolved by name
 * through ContextHelper when the class first loads. Each getter indexes its array directly, so an
 * index outside the table throws ArrayIndexOutOfBoundsException.
 */
package yz.utils;

/**
 * @discription 卡牌数字转换
 */
public class CardTypeUtil {
	/**
	 * 卡牌红颜色
	 */
	private static int[] rednumber = { ContextHelper.getDrawable("b"), ContextHelper.getDrawable("c"), ContextHelper.getDrawable("d"),
			ContextHelper.getDrawable("e"), ContextHelper.getDrawable("f"), ContextHelper.getDrawable("g"),
			ContextHelper.getDrawable("h"), ContextHelper.getDrawable("i"), ContextHelper.getDrawable("j"),
			ContextHelper.getDrawable("k"), ContextHelper.getDrawable("l"), ContextHelper.getDrawable("n"), ContextHelper.getDrawable("a") };
	/**
	 * 卡牌黑颜色
	 */
	private static int[] blacknumber = { ContextHelper.getDrawable("bb"), ContextHelper.getDrawable("bc"), ContextHelper.getDrawable("bd"),
			ContextHelper.getDrawable("be"), ContextHelper.getDrawable("bf"), ContextHelper.getDrawable("bg"),
			ContextHelper.getDrawable("bh"), ContextHelper.getDrawable("bi"), ContextHelper.getDrawable("bj"),
			ContextHelper.getDrawable("bk"), ContextHelper.getDrawable("bl"), ContextHelper.getDrawable("bn"), ContextHelper.getDrawable("ba") };
	/**
	 * 卡牌花纹
	 */
	private static int[] cardtype = { ContextHelper.getDrawable("cj_fangpian"), ContextHelper.getDrawable("meihua"),
			ContextHelper.getDrawable("hongxin"), ContextHelper.getDrawable("heitao") };
	/**
	 * 牌型
	 */
	private static int[] Card = { ContextHelper.getDrawable("cj_danzhang"), ContextHelper.getDrawable("cj_danzhang"),
			ContextHelper.getDrawable("cj_danzhang"), ContextHelper.getDrawable("cj_danzhang"),
			ContextHelper.getDrawable("cj_danzhang"), ContextHelper.getDrawable("cj_duizi"), ContextHelper.getDrawable("cj_shunzi"),
			ContextHelper.getDrawable("cj_jinhua"), ContextHelper.getDrawable("cj_shunjin"), ContextHelper.getDrawable("cj_baozi") };
	/**
	 * 游戏output
	 */
	private static int[] Word = { ContextHelper.getDrawable("cj_zi_0"), ContextHelper.getDrawable("cj_zi_1"),
			ContextHelper.getDrawable("cj_zi_2"), ContextHelper.getDrawable("cj_zi_3"), ContextHelper.getDrawable("cj_zi_4"),
			ContextHelper.getDrawable("cj_zi_5"), ContextHelper.getDrawable("cj_zi_6"), ContextHelper.getDrawable("cj_zi_7"),
			ContextHelper.getDrawable("cj_zi_8"), ContextHelper.getDrawable("cj_zi_9"), ContextHelper.getDrawable("cj_zi_10"),
			ContextHelper.getDrawable("cj_zi_11"), ContextHelper.getDrawable("cj_zi_12"), ContextHelper.getDrawable("cj_zi_13"),
			ContextHelper.getDrawable("cj_zi_14"), ContextHelper.getDrawable("cj_zi_15"), ContextHelper.getDrawable("cj_zi_16") };
	/**
	 * 游戏提示
	 */
	private static int[] WordtoWin = { ContextHelper.getDrawable("cj_win_0"), ContextHelper.getDrawable("cj_win_1"),
			ContextHelper.getDrawable("cj_win_2"), ContextHelper.getDrawable("cj_win_3"), ContextHelper.getDrawable("cj_win_4"),
			ContextHelper.getDrawable("cj_win_5"), ContextHelper.getDrawable("cj_win_6"), ContextHelper.getDrawable("cj_win_7"),
			ContextHelper.getDrawable("cj_win_8"), ContextHelper.getDrawable("cj_win_9"), ContextHelper.getDrawable("cj_win_wan"),
			ContextHelper.getDrawable("cj_win_dian"), ContextHelper.getDrawable("cj_win_yi"), ContextHelper.getDrawable("cj_win_qian"),
			ContextHelper.getDrawable("cj_win_bai") };
	/**
	 * @param xpos
	 *            获取提示图片
	 */
	public static int getWordtoWin(int xpos) {
		// WordtoWin has 15 entries: indexes 0 to 9 are cj_win_0 to cj_win_9, and 10 to 14 are the
		// remaining five images.
		return WordtoWin[xpos];
	}
	/**
	 * @param xpos
	 *            获取游戏Output
	 */
	public static int getWord(int xpos) {
		// Word has 17 entries, cj_zi_0 to cj_zi_16, so valid indexes are 0 to 16.
		return Word[xpos];
	}
	/**
	 * @param xpos
	 *            获取游戏牌型
	 */
	public static int getCard(int xpos) {
		// Card has 10 entries. Indexes 0 to 4 all give the cj_danzhang image and 5 to 9 give
		// distinct ones. CardTypeShowUtil passes its xpos here.
		return Card[xpos];
	}
	/**
	 * @param xpos
	 *            获取游戏卡牌花纹
	 */
	public static int getCardType(int xpos) {
		// Indexed by the suit group from Card.getCardDrawable, 0 to 3. It matches the red and black split
		// in CardShowUtil.
		return cardtype[xpos];
	}
    /**
     * 获取游戏卡牌黑色
     * @param CardID
     * @return
     */
	public static int getBlack(int CardID) {
		// blacknumber has 13 entries; CardShowUtil passes its rank index, 0 to 12.
		return blacknumber[CardID];
	}
	/**
	 * @param CardID
	 * @return 获取游戏卡牌红色
	 */
	public static int getRed(int CardID) {
		// Same 13-entry range as getBlack, taken from the red table.
		return rednumber[CardID];
	}
  
}
