/*
 * Marker interface that declares no methods at all.
 */
package yz.utils;

public interface SocketInterface {
}
