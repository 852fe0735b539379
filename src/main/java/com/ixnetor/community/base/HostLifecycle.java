/*
 * Host type code plus destroyed check, implemented by BaseActivity (1) and BaseFragment (2).
 */
package com.ixnetor.community.base;

public  interface HostLifecycle  {
	int getHostType();
	boolean hasDestroy();
}
