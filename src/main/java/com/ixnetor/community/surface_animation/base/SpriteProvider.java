/*
 * Returns a list of sprites on request; implementers decide what it holds.
 */
package com.ixnetor.community.surface_animation.base;

import java.util.List;

public interface SpriteProvider {
	List<Sprite> getSprites();
}
