/*
 * Accepts a node only when it is a URI resource.
 */
package org.norvovik.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;

public class URIResourceFilter implements IRDFNodeFilter {

	@Override
	public boolean isSuitable(RDFNode node) {
		return node.isURIResource();
	}
}
