// Stand-in for the ShadowViewHelper library (ShadowProperty): a shadow's colour (a(color)) and
// radius (b(radius)), in pixels.
package com.wangjie.shadowviewhelper;

public class ShadowProperty {
    int color = 0x33000000;
    int radius;

    /** Shadow colour. */
    public ShadowProperty a(int color) {
        this.color = color;
        return this;
    }

    /** Shadow radius. */
    public ShadowProperty b(int radius) {
        this.radius = radius;
        return this;
    }
}
