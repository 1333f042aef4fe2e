/*
 * A graph listener that temporarilyDisable(true) switches off and temporarilyDisable(false)
 * switches back on.
 */
package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.GraphListener;

public interface IGraphListenerWithDisable extends GraphListener {

	public void temporarilyDisable(boolean onOrOff);
}
