package com.ixnetor.community.entity.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the new photo list of the user's zone album.
 */
public class UpdateZoneAlbumEvent {

	private List<String> imageUrls;

	public UpdateZoneAlbumEvent(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<String> getImageUrls() {
		return imageUrls == null ? new ArrayList<String>() : imageUrls;
	}
}
