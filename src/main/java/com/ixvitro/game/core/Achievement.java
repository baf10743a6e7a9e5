package com.ixvitro.game.core;

/**
 * One entry of the achievement list. isLocked holds the earned flag that AchievementManager reads
 * from preferences.
 */
public class Achievement {

	private String name;
	private String info;
	private boolean isLocked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
}
