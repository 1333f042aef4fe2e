/*
 * Callback for triples added to a watched graph.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

public interface IGraphAddListener {
    public void notifyAddTriple(Graph g, Triple t);
}
