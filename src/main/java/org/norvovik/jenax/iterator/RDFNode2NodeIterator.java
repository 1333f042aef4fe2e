/*
 * Adapts an iterator of RDFNodes into an iterator of graph-level Nodes, calling asNode on each
 * element only as next is called; hasNext and remove pass straight to the underlying iterator.
 */
package org.norvovik.jenax.iterator;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.Iterator;

/**
 * An Iterator that iterates over the Node equivalents of a given
 * Iterator of RDFNodes.
 */
public class RDFNode2NodeIterator implements Iterator<Node> {
	
	private final Iterator<? extends RDFNode> delegate;
	
	
	public RDFNode2NodeIterator(Iterable<? extends RDFNode> iterable) {
		this(iterable.iterator());
	}
	
	
	public RDFNode2NodeIterator(Iterator<? extends RDFNode> delegate) {
		this.delegate = delegate;
	}


	@Override
	public boolean hasNext() {
		return delegate.hasNext();
	}


	@Override
	public Node next() {
		return delegate.next().asNode();
	}


	@Override
	public void remove() {
		delegate.remove();
	}
}
