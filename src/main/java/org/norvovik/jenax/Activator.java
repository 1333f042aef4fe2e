package org.norvovik.jenax;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * 
 */
public class Activator implements BundleActivator {
	
	/**
	 * Starts.
	 * 
	 * @param context the bundle context
	 */
	@Override
	public void start(BundleContext context) throws Exception {
	}

	/**
	 * Stops.
	 * 
	 * @param context the bundle context
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
	}
}
