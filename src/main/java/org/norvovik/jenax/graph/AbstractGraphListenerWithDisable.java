/*
 * Switches a graph listener off for a batch on one thread: temporarilyDisable counts nested on and
 * off calls and records the owning thread, and isDisabled returns true on that thread but throws
 * ConcurrentModificationException when another thread checks during the batch.
 */
package org.norvovik.jenax.graph;

import java.util.ConcurrentModificationException;

public abstract class AbstractGraphListenerWithDisable extends AbstractGraphListener implements IGraphListenerWithDisable {

	/**
	 * Volatile because isDisabled reads it without holding the monitor.
	 */
	private volatile Thread disabledOnThread = null;
	/**
	 * Nesting depth; each true call needs a matching false call, and the owner is cleared only
	 * when the depth returns to zero.
	 */
	private int lockCount=0;
	
	public boolean isDisabled() {
		Thread disabledOnThreadLoc = disabledOnThread;
		if (disabledOnThreadLoc != null) {
			if (disabledOnThreadLoc != Thread.currentThread()) {
				throw new ConcurrentModificationException("Disabled on " + disabledOnThreadLoc + " for batch operation, while modified on " + Thread.currentThread());
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public synchronized void temporarilyDisable(boolean onOrOff) {
		if (disabledOnThread != null && disabledOnThread != Thread.currentThread()) {
			throw new IllegalStateException("temporarilyDisable called from incorrect thread.");
		}
		if (onOrOff) {
			if (lockCount++ == 0) {
				if (disabledOnThread != null) {
					throw new IllegalStateException("Internal errror.");
				}
				disabledOnThread  = Thread.currentThread();
			} else if (disabledOnThread == null) {
				throw new IllegalStateException("Internal errror.");
			}
		} else {
			if (--lockCount == 0) {
				disabledOnThread = null;
			}
		}										
	}

}
