// Stand-in for the Pinguo skin-prettify engine (shrunk to us.pinguo.prettifyengine.b_2): no
// renderer; it keeps the settings it is given and passes frames through unchanged: the last NV21
// input is the output buffer, the last input texture is the output texture.
package us.pinguo.prettifyengine;

import android.content.Context;

import java.nio.ByteBuffer;

import us.pinguo.pgskinprettifyengine.PGSkinPrettifyEngine;

public class b_2 {
    private byte[] inputFrame;
    private int inputTexture;
    private ByteBuffer output;
    private int outputTexture;

    public b_2(Context context) {
    }

    /** Source (resource) path and whether the engine is being set up. */
    public void a(String path, boolean init) {
    }

    /** Frame size. */
    public void a(int w, int h) {
    }

    public void a(PGSkinPrettifyEngine.PG_PixelFormat format) {
    }

    /** Smooth, whiten and ruddy intensities. */
    public void a(float smooth, float whiten, float ruddy) {
    }

    /** Beauty level. */
    public void a(int level) {
    }

    public void a(PGSkinPrettifyEngine.PG_SoftenAlgorithm algorithm) {
    }

    /** Colour lookup table path. */
    public void a(String lutPath) {
    }

    /** Sharpen level. */
    public void b(int sharpen) {
    }

    /** NV21 frame input. */
    public void a(byte[] data, int w, int h) {
        inputFrame = data;
        inputTexture = 0;
    }

    /** Texture input. */
    public void a(int texture, int w, int h) {
        inputTexture = texture;
        inputFrame = null;
    }

    /** Runs the engine on the current input. */
    public void a() {
        if (inputFrame != null) {
            output = ByteBuffer.wrap(inputFrame.clone());
        }
        outputTexture = inputTexture;
    }

    public void a(PGSkinPrettifyEngine.PG_Orientation orientation) {
    }

    /** Output frame (API 23 and up). */
    public ByteBuffer b() {
        return output;
    }

    /** Output frame (below API 23). */
    public ByteBuffer c() {
        return output;
    }

    /** Output texture. */
    public int d() {
        return outputTexture;
    }
}
