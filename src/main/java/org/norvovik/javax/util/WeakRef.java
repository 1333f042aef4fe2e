package org.norvovik.javax.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference whose cleanUp() runs once its referent has been garbage collected. A daemon
 * thread drains the queue that all WeakRefs share.
 */
public class WeakRef<T> extends WeakReference<T> {

	private static final ReferenceQueue<Object> queue = new ReferenceQueue<Object>();

	static {
		Thread cleaner = new Thread("WeakRef cleaner") {
			@Override
			public void run() {
				while (true) {
					try {
						((WeakRef<?>) queue.remove()).cleanUp();
					}
					catch (InterruptedException e) {
						return;
					}
					catch (RuntimeException e) {
						// One failing clean-up must not stop the others.
					}
				}
			}
		};
		cleaner.setDaemon(true);
		cleaner.start();
	}

	public WeakRef(T referent) {
		super(referent, queue);
	}

	/**
	 * Runs on the cleaner thread once the referent is gone. Does nothing by default.
	 */
	protected void cleanUp() {
	}
}
