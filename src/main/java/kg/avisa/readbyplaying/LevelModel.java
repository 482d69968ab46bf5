package kg.avisa.readbyplaying;

import java.io.Serializable;

/**
 * One level of a profile as CommonUtils saves it: its number, score and lock state.
 */
public class LevelModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String level;
	private int score;
	private boolean levelStatusLock;

	public void setLevel(String level) {
		this.level = level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setLevelStatusLock(boolean levelStatusLock) {
		this.levelStatusLock = levelStatusLock;
	}
}
