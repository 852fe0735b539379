package com.ixnetor.community.entity.photo;

/**
 * A local picture picked from the gallery; two entries are the same picture when their paths are.
 */
public class PhotoEntity {

	private String originalPath;

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PhotoEntity)) return false;
		String other = ((PhotoEntity) o).originalPath;
		return originalPath == null ? other == null : originalPath.equals(other);
	}

	@Override
	public int hashCode() {
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
