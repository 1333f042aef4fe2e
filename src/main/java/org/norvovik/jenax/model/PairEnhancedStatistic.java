/*
 * Implements EnhancedStatistic over a node-to-triples map, a triple field and a node value, none
 * of which the methods read. approx returns min, every comparison returns false, and exact,
 * lowerBound and upperBound return 0.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple.Field;
import com.hp.hpl.jena.mem.faster.NodeToTriplesMapFaster;

public class PairEnhancedStatistic implements EnhancedStatistic{

	final NodeToTriplesMapFaster node2triples;
	
	final Field field;
	
	final Node value;
	
	long min;
	
	public PairEnhancedStatistic(NodeToTriplesMapFaster node2triples,
			Field field, Node value) {
		this.node2triples = node2triples;
		this.field = field;
		this.value = value;
		// -1 is the starting min, so approx returns -1 unless min is set from within the package.
		this.min = -1;
	}

	@Override
	public long approx() {
		return min;
		
	}

	@Override
	public boolean approxIsExact() {
		return false;
	}

	@Override
	public long exact() {
		return 0;
	}

	@Override
	public boolean lessThan(long exact) {
		return false;
	}

	@Override
	public boolean lessThan(EnhancedStatistic exact) {
		return false;
	}

	@Override
	public long lowerBound() {
		return 0;
	}

	@Override
	public boolean moreThan(long exact) {
		return false;
	}

	@Override
	public boolean moreThan(EnhancedStatistic exact) {
		return false;
	}

	@Override
	public long upperBound() {
		return 0;
	}

}
