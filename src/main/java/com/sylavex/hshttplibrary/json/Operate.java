/*
 * Addresses commands to a meeting participant named by meeting, session type, user name and
 * display name, and carries them as a list of Commands objects.
 */
package com.sylavex.hshttplibrary.json;

import java.util.ArrayList;

public class Operate {
	private String meeting;
	private String sessionType;
	private String username;
	private String displayname;
	/**
	 * The list is kept by reference, so changes made through getCommands() affect this object; it
	 * stays null until set.
	 */
	private ArrayList<Commands> commands;

	public ArrayList<Commands> getCommands() {
		return commands;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getMeeting() {
		return meeting;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String getUsername() {
		return username;
	}

	public void setCommands(ArrayList<Commands> commands) {
		this.commands = commands;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setMeeting(String meeting) {
		this.meeting = meeting;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
