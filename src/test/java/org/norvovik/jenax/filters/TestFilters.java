/*
 * Checks that a LinkedFilter accepts a node only when its first filter and every added filter
 * accept it, here a URI filter joined with a base-URI filter.
 */
package org.norvovik.jenax.filters;

import com.hp.hpl.jena.rdf.model.Model;

import org.junit.Assert;
import org.junit.Test;
import org.norvovik.jenax.model.JenaUtil;

public class TestFilters {

	@Test
	public void testLinkedFilterNeedsEveryFilter() {
		Model m = JenaUtil.createDefaultModel();
		IRDFNodeFilter filter = new LinkedFilter(new URIResourceFilter()).add(new BaseURIResourceFilter("http://e.org/time"));
		Assert.assertTrue(filter.isSuitable(m.createResource("http://e.org/time#inside")));
		Assert.assertTrue(filter.isSuitable(m.createResource("http://e.org/time/inside")));
		// Names that continue the base with # or / pass, while timeX and the bare base itself are
		// turned away.
		Assert.assertFalse(filter.isSuitable(m.createResource("http://e.org/timeX")));
		Assert.assertFalse(filter.isSuitable(m.createResource("http://e.org/time")));
		Assert.assertFalse(filter.isSuitable(m.createResource("http://other.org/time#inside")));
		Assert.assertTrue(new URIResourceFilter().isSuitable(m.createResource("http://other.org/x")));
		Assert.assertFalse(new URIResourceFilter().isSuitable(m.createResource()));
		Assert.assertFalse(new BaseURIResourceFilter("http://e.org/time").isSuitable(m.createLiteral("http://e.org/time#inside")));
	}
}
