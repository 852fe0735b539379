// Stand-in for the Qiniu PLDroid media streaming SDK: publish URL and encoding profile.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public enum BitrateAdjustMode { Auto, Manual, Disable }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        public final VideoProfile video;
        public final AudioProfile audio;

        public AVProfile(VideoProfile video, AudioProfile audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    public static class VideoEncodingSize {
        public final int width;
        public final int height;

        public VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Stream statistics; this stand-in reports none. */
    public static class StreamStatus {
    }

    /** Encoding sizes by level (the 16:9 sizes: level 0 to 4). */
    private static final int[][] SIZES = {{240, 424}, {480, 848}, {544, 960}, {720, 1280}, {1088, 1920}};

    private URI publishUrl;
    /**
     * Stored only; nothing here reads the bitrate mode, rate-control mode or AV profile.
     */
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Auto;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private int encodingSizeLevel = 1;
    private AVProfile avProfile;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }

    URI getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public int getEncodingSizeLevel() {
        return encodingSizeLevel;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        avProfile = profile;
        return this;
    }

    /**
     * The ratio argument is ignored and the level is clamped to 0..4, so level 7 gives 1088 by
     * 1920 and -1 gives 240 by 424; the real SDK picks sizes by ratio.
     */
    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        int level = Math.max(0, Math.min(SIZES.length - 1, encodingSizeLevel));
        return new VideoEncodingSize(SIZES[level][0], SIZES[level][1]);
    }
}
