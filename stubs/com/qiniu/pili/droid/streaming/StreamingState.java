// Stand-in for the Qiniu PLDroid media streaming SDK: streaming states reported to StreamingStateChangedListener.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY,
    DISCONNECTED,
    IOERROR,
    OPEN_CAMERA_FAIL,
    STREAMING
}
