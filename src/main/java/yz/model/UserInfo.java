package yz.model;

/**
 * The player as the host app hands it over (platform uid, name, face, sex, token) plus the game uid
 * the login reply assigns and the anchor of the live room the game was opened from.
 */
public class UserInfo {
	private static UserInfo instance;
	private String uuid;
	private String username;
	private String faceimg;
	private int sex;
	private String token;
	private int uid;
	private String platAnchorId;

	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	public void setUserInfo(String uuid, String username, String faceimg, int sex, String token) {
		this.uuid = uuid;
		this.username = username;
		this.faceimg = faceimg;
		this.sex = sex;
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public String getUsername() {
		return username;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public int getSex() {
		return sex;
	}

	public String getToken() {
		return token;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPlatAnchorId() {
		return platAnchorId;
	}

	public void setPlatAnchorId(String platAnchorId) {
		this.platAnchorId = platAnchorId;
	}
}
