/*
 * Contract for a per-frame video effect: set the raw frame size and a config, call processFrame
 * for each frame, then read the result as bytes or as a texture.
 */
package com.ixnetor.community.helper.live;

/**
 * 视频帧处理器，支持美颜等效果
 *
 */
public interface FrameProcessor<T> {

    /**
     * 原始帧的大小
     */
    void setSize(int w, int h);

    void setConfig(T config);


    /**
     * @param applyArgs  用来判断此次是否需要重新应用参数
     */
    void processFrame(boolean applyArgs, byte[] rawBuffer, int rawTexture);

    byte[] getFrameData();

    int getOutputTexture();

    boolean isReady();
}
