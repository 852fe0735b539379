/*
 * Adapts the skin engine wrapper PGSkinProcessor to FrameProcessor: the config's effect name
 * becomes the engine's source path, size and frames pass straight through, and results come back
 * as the engine's output bytes or texture.
 */
package com.ixnetor.community.helper.live;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.Logger;

public class PGBeautyProcessor implements FrameProcessor<BeautyConfig> {

    private PGSkinProcessor engine;

    public PGBeautyProcessor() {
        engine = new PGSkinProcessor(YzApplication.context);
        logDebug("PGBeautyFilter");
    }

    private BeautyConfig config;

    @Override
    public void setConfig(BeautyConfig config) {
        this.config = config;
        // The config must be non-null, since its effect name is read at once; the stored source
        // path reaches the engine the next time processFrame runs with applyArgs true.
        engine.setSourcePath(this.config.getEffectName());
        logDebug("setBeautyConfig");
    }

    private void logDebug(String log) {
        Logger.logDebug("PGBeautyFilter:" + log);
    }

    @Override
    public void setSize(int w, int h) {
        engine.setSize(w, h);
    }

    @Override
    public void processFrame(boolean applyArgs, byte[] rawBuffer, int rawTexture) {
        // isInit is always false here, so the source path is re-sent with that flag each time
        // applyArgs is true.
        engine.processFrame(rawBuffer, rawTexture, applyArgs, false);
    }

    @Override
    public boolean isReady() {
        // Ready only after setConfig has been called with an enabled config.
        return config != null && config.isEnabled();
    }

    @Override
    public byte[] getFrameData() {
        return engine.getFrameData();
    }

    @Override
    public int getOutputTexture() {
        return engine.getOutputTexture();
    }
}
