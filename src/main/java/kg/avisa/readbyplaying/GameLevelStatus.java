/*
 * Tracks which views in a group the player has tapped and whether each tap was right or wrong,
 * then paints backgrounds to match. A constructor takes the views plus a default, a correct and a
 * wrong resource or color, or per-view resource arrays, and marks every view -1 as untouched.
 * updatestate records 1 or 0 for a view found by its id, and the setviewbg methods repaint from
 * that record.
 */
package kg.avisa.readbyplaying;

import android.graphics.Color;
import android.view.View;

import java.util.Arrays;

public class GameLevelStatus {
	public View[] views;
	public int itemcount;
	/**
	 * Same order as views: -1 untouched, 1 correct, 0 wrong; any other value is left unpainted.
	 */
	public int[] clickstatus;
	public int defres, corres, wrores;
	public int[] mulcorres, mulwrores;
	public boolean mcqfinished = false, puzzlestatus = false;

	public GameLevelStatus() {
	}

	public GameLevelStatus(int dres, int cres, int wres, View... v) {
		this.views = v;
		this.itemcount = v.length;
		this.clickstatus = new int[itemcount];
		Arrays.fill(this.clickstatus, -1);
		this.defres = dres;
		this.corres = cres;
		this.wrores = wres;

	}

	/**
	 * Color strings such as "#00FF00" are parsed into ints, meant for setviewbgcolor rather than
	 * setviewbg.
	 */
	public GameLevelStatus(int dres, String cres, String wres, View... v) {
		this.views = v;
		this.itemcount = v.length;
		this.clickstatus = new int[itemcount];
		Arrays.fill(this.clickstatus, -1);
		this.defres = dres;
		this.corres = Color.parseColor(cres);
		this.wrores = Color.parseColor(wres);

	}

	/**
	 * Per-view arrays: entry i of cres and wres is the background for views[i], so setviewbgmcq
	 * needs both to have at least itemcount entries.
	 */
	public GameLevelStatus(int dres, int[] cres, int[] wres, View... v) {
		this.views = v;
		this.itemcount = v.length;
		this.clickstatus = new int[itemcount];
		Arrays.fill(this.clickstatus, -1);
		this.defres = dres;
		this.mulcorres = cres;
		this.mulwrores = wres;

	}

	public void setviewbg() {
		int count = 0;
		for (View v : views) {
			switch (clickstatus[count++]) {
			case 1:
				v.setBackgroundResource(corres);
				break;
			case 0:
				v.setBackgroundResource(wrores);
				break;
			default:
				break;
			}

		}
	}

	public void setviewbgcolor() {
		int count = 0;
		for (View v : views) {
			switch (clickstatus[count++]) {
			case 1:
				v.setBackgroundColor(corres);
				break;
			case 0:
				v.setBackgroundColor(wrores);
				break;
			default:
				break;
			}

		}
	}

	public void setviewbgmcq() {
		int count = 0;
		for (View v : views) {
			switch (clickstatus[count]) {
			case 1:
				v.setBackgroundResource(mulcorres[count]);
				break;
			case 0:
				v.setBackgroundResource(mulwrores[count]);
				break;
			default:
				break;
			}
			count++;
		}
	}
	public int getviewstate(View v){
		return clickstatus[getviewindex(v)];
	}
	public void updatestate(View v, int state) {
		int index = getviewindex(v);
		if (index != -1)
			clickstatus[index] = state;
		// Any correct tap sets mcqfinished, even when the view was not found, and a later wrong
		// tap does not clear it.
		if (state == 1)
			mcqfinished = true;
	}

	/**
	 * Matches by view id, so when two views share an id the first one wins; returns -1 when
	 * nothing matches.
	 */
	public int getviewindex(View v) {
		int count = 0;
		for (View vv : views) {
			if (vv.getId() == v.getId())
				return count;
			count++;
		}
		return -1;
	}

	/**
	 * Replaces only the views; clickstatus keeps its old length, which the setviewbg loops index
	 * by view position.
	 */
	public void resetviews(View... v) {
		this.views = null;
		this.views = v;
	}
}
