/*
 * Chooses where post delivers: caller's thread, Android main thread, or I/O scheduler.
 */
package com.ixnetor.community.mvp.bus;

public enum  ThreadMode {
    PostThread,
    MainThread,
    Background
}
