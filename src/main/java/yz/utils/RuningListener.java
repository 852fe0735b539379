/*
 * Callback with one action, which TaskUtil runs as its task.
 */
package yz.utils;

public interface RuningListener {
    public void Runing();
}
