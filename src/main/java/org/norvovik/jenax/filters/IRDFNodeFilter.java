package org.norvovik.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * A yes/no test on RDF nodes. LinkedFilter combines several tests.
 */
public interface IRDFNodeFilter {

	/**
	 * Decides, if the queried node is suitable for the filter or not.
	 * @param node - the node to be queried
	 * @return - true, if the queried node is suitable for the filter, false, if not
	 */
	boolean isSuitable(RDFNode node);
}
