// Stand-in for the Qiniu PLDroid media streaming SDK: microphone settings (the app passes none).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
}
