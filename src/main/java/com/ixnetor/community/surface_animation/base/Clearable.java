package com.ixnetor.community.surface_animation.base;

/** Something that drops what it holds (a bitmap cache) when an animation ends. */
public interface Clearable {
    void clear();
}
