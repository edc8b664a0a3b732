/*
 * Pairs an array of LiveData with a count; the count is set on its own and nothing ties it to
 * lives.length, so the two may differ.
 */
package com.sylavex.hshttplibrary.json;

public class LiveList {
	private LiveData[] lives;
	private int totleCount;

	public LiveData[] getLives() {
		return lives;
	}

	public int getTotleCount() {
		return totleCount;
	}

	public void setLives(LiveData[] lives) {
		this.lives = lives;
	}

	public void setTotleCount(int totleCount) {
		this.totleCount = totleCount;
	}

}
