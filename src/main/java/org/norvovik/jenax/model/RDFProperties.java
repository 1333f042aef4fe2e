/*
 * Wraps any RDF node as a Property over the same underlying graph.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.impl.PropertyImpl;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;

public class RDFProperties {

	
	public static Property asProperty(RDFNode n) {
		// The node must be a ResourceImpl, or the cast fails.
		return new PropertyImpl(n.asNode(),((ResourceImpl) n).getGraph());
	}
}
