/*
 * Recycles instances: alloc hands back the oldest released object or builds a new one through
 * create, and release stores an object for later reuse.
 */
package com.ixnetor.community.surface_animation.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ObjectPool<T> {

	private List<T> objects;
	private Object lock = new Object();

	public ObjectPool() {
		objects = Collections.synchronizedList(new ArrayList<T>());
	}

	public T alloc() {
		synchronized (lock) {
			// Takes index 0, so released objects come back first-in first-out; the outer lock
			// makes the check, get and remove one step.
			T result = objects.isEmpty() ? create() : objects.get(0);
			if (!objects.isEmpty()) {
				objects.remove(0);
			}
			return result;
		}
	}

	public void release(T object) {
		synchronized (lock) {
			objects.add(object);
		}
	}

	protected abstract T create();

	public void clear() {
		synchronized (lock) {
			objects.clear();
		}

	}
}
