package org.norvovik.spin.util;

/**
 * Lets a caller cancel a long-running operation.
 */
public interface ProgressMonitor {

	/**
	 * @return true if the operation should stop as soon as possible
	 */
	boolean isCanceled();
}
