/*
 * Tests the iterator helpers: copies of model iterators that stay readable after the model is
 * emptied, listing a graph's namespace prefixes, and RDFNode2NodeIterator, which yields the Node
 * of each RDFNode in a list.
 */
package org.norvovik.jenax.iterator;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.norvovik.javax.util.CollectionsUtil;
import org.norvovik.jenax.model.JenaUtil;

public class TestIterators {

	/**
	 * The copies can be read while the model changes, and hold what the model had when copied.
	 */
	@Test
	public void testCopiesOutliveChanges() {
		Model m = JenaUtil.createDefaultModel();
		Resource a = m.createResource("http://e/a"), b = m.createResource("http://e/b");
		m.add(a, RDFS.label, "a");
		m.add(b, RDFS.label, "b");
		ResIterator subjects = Iterators.cloneResources(m.listSubjects());
		StmtIterator statements = Iterators.cloneStatements(m.listStatements());
		// Emptying the model after copying must not affect the copies, which still hold both
		// subjects and both statements.
		m.removeAll();
		Assert.assertEquals(new HashSet<Resource>(Arrays.asList(a, b)), subjects.toSet());
		Assert.assertEquals(2, Iterators.getStatementsList(statements).size());
	}

	@Test
	public void testPrefixesAndNodes() {
		Model m = JenaUtil.createDefaultModel();
		m.setNsPrefix("ex", "http://e/");
		m.setNsPrefix("rdfs", RDFS.getURI());
		// Prefix order is not checked, so both sides are compared as sets.
		Assert.assertEquals(new HashSet<String>(Arrays.asList("ex", "rdfs")), new HashSet<String>(CollectionsUtil.getList(Iterators.listPrefixes(m.getGraph()))));
		List<RDFNode> rdfNodes = new ArrayList<RDFNode>(Arrays.asList(m.createResource("http://e/a"), m.createLiteral("x")));
		Assert.assertEquals(Arrays.asList(Node.createURI("http://e/a"), Node.createLiteral("x")), CollectionsUtil.getList(new RDFNode2NodeIterator(rdfNodes)));
		Iterator<Node> it = new RDFNode2NodeIterator(rdfNodes);
		it.next();
		// remove on the node iterator is expected to take the current element out of the backing
		// list, shrinking it from two to one.
		it.remove();
		Assert.assertEquals(1, rdfNodes.size());
	}
}
