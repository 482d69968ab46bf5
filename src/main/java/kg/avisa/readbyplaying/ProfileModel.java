package kg.avisa.readbyplaying;

import java.io.Serializable;

/**
 * One player as DbAdapter reads it from a user table.
 */
public class ProfileModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int userid;
	private String username;
	private String userImage;
	private int currentlevel;
	private int maxlevel;
	private int points;

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The profile picture as Base64 text; empty when none was chosen.
	 */
	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public int getCurrentlevel() {
		return currentlevel;
	}

	public void setCurrentlevel(int currentlevel) {
		this.currentlevel = currentlevel;
	}

	public void setMaxlevel(int maxlevel) {
		this.maxlevel = maxlevel;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
