/*
 * Combines filters with logical AND: a node is suitable only when every added filter accepts it,
 * checked in insertion order and stopping at the first rejection.
 */
package org.norvovik.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.ArrayList;
import java.util.List;

public class LinkedFilter implements IRDFNodeFilter {
	
	private final List<IRDFNodeFilter> filters;
	
	public LinkedFilter(IRDFNodeFilter filter) {
		this.filters = new ArrayList<IRDFNodeFilter> ();
		this.filters.add(filter);
	}
	
	/**
	 * Returns this so that calls can be chained.
	 */
	public LinkedFilter add(IRDFNodeFilter filter) {
		this.filters.add(filter);
		return this;
	}

	@Override
	public boolean isSuitable(RDFNode node) {
		for (IRDFNodeFilter filter : this.filters)
			if (!filter.isSuitable(node))
				return false;
		return true;
	}
}
