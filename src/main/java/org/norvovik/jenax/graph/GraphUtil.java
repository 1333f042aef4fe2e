/*
 * Tests whether a graph holds a triple; when the object is a literal, it compares literal values
 * instead of calling the graph's contains.
 */
package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

public class GraphUtil {

	public static boolean containsExactly(Graph graph, Triple triple) {
		if (triple.getObject().isLiteral()) {
			// A null object matches any object, so every object for this subject and predicate is
			// scanned until one equals the wanted literal.
			ExtendedIterator<Triple> it = graph.find(triple.getSubject(), triple.getPredicate(), null);	
			while (it.hasNext()) {
				Triple t = it.next();
				Node to = t.getObject();
				if (to.isLiteral() && to.getLiteral().equals(triple.getObject().getLiteral())) {
					it.close();
					return true;
				}
			}
			return false;
		} else {
			return graph.contains(triple);
		}
	}
}
