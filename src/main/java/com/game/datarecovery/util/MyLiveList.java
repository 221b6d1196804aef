package com.game.datarecovery.util;

/**
 * One image found by a scan: its path as the title, and its size as text.
 */
public class MyLiveList {
	private String title;
	private String size;

	public MyLiveList() {
	}

	public MyLiveList(String title, String size) {
		this.title = title;
		this.size = size;
	}

	public String getTitle() {
		return title;
	}
}
