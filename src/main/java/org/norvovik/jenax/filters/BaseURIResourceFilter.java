package org.norvovik.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Accepts URI resources whose URI continues past baseURI with '#' or '/' directly after it. The
 * base URI itself, blank nodes and literals are rejected.
 */
public class BaseURIResourceFilter implements IRDFNodeFilter {

	private final String baseURI;
	
	public BaseURIResourceFilter(String baseURI) {
		this.baseURI = baseURI;
	}

	@Override
	public boolean isSuitable(RDFNode node) {
		if (node.isURIResource()) {
			Resource resource = (Resource) node;
			String uri = resource.getURI();
			if (uri.startsWith(this.baseURI) && uri.length() > this.baseURI.length()) {
				char c = uri.charAt(this.baseURI.length());
				// We have to look for the next # or / to distinguish between properties
				// such as .../time/inside and resources such as .../time/insideX
				if (c == '#' || c == '/') {
					return true;
				}
			}
		}
		return false;
	}
}
