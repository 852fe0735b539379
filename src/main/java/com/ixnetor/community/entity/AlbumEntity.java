package com.ixnetor.community.entity;

/**
 * A local image album: its name, the number of images and the path of the latest one
 * (its cover). isAll marks the album of all recent pictures.
 */
public class AlbumEntity {

	private String name;
	private int count;
	private String recent;
	private boolean isAll;

	public AlbumEntity(String name, int count, String recent) {
		this(name, count, recent, false);
	}

	public AlbumEntity(String name, int count, String recent, boolean isAll) {
		this.name = name;
		this.count = count;
		this.recent = recent;
		this.isAll = isAll;
	}

	public void increaseCount() {
		count++;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isAll() {
		return isAll;
	}
}
