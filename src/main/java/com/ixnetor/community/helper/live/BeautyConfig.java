/*
 * Holds a beauty effect name and an on/off flag; PGBeautyProcessor hands the name to the skin
 * engine as its source path and reads the flag in isReady.
 */
package com.ixnetor.community.helper.live;

public class BeautyConfig {

    private String effectName;

    private boolean enabled;

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
