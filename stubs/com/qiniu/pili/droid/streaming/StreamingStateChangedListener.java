// Stand-in for the Qiniu PLDroid media streaming SDK: state change listener.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
