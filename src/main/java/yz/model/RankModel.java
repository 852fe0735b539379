/*
 * Plain data holder for one ranking row: avatar image, sex code, nickname and total bet gold, with
 * a getter and setter for each.
 */
package yz.model;

/**
 * One row of the bet ranking (60014 results).
 */
public class RankModel {
	private String img;
	private int sex;
	private String nickname;
	/**
	 * A long, so totals above 2,147,483,647 still fit.
	 */
	private long betsGold;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getBetsGold() {
		return betsGold;
	}

	public void setBetsGold(long betsGold) {
		this.betsGold = betsGold;
	}
}
