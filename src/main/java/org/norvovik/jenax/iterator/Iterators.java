package org.norvovik.jenax.iterator;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.ResIteratorImpl;
import com.hp.hpl.jena.rdf.model.impl.StmtIteratorImpl;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.norvovik.javax.util.CollectionsUtil;

public class Iterators {

	
	/**
	 * Walks through an existing iterator and returns a new iterator with all entries
	 * in a memory-list.
	 */
	public static ResIterator cloneResources(ExtendedIterator base) {
		// The base iterator is read to the end here, so it is exhausted when this returns.
		return new ResIteratorImpl(CollectionsUtil.getList(base).iterator());
	}
	
	
	public static StmtIterator cloneStatements(StmtIterator base) {
		return new StmtIteratorImpl(getStatementsList(base).iterator());
	}
	
	
	/**
	 * Drains it fully into a list. An empty iterator gives an empty list. The result no longer
	 * depends on the source iterator.
	 */
	public static List<Statement> getStatementsList(StmtIterator it) {
		List<Statement> set = new ArrayList<Statement>();
		while(it.hasNext()) {
			set.add(it.nextStatement());
		}
		return set;
	}
	

	/**
	 * Lists all prefixes that are defined in a given Graph.
	 * @param graph  the Graph to get the prefixes for
	 * @return an Iterator over all registered prefixes
	 */
	public static Iterator<String> listPrefixes(Graph graph) {
		// Only prefix names are returned; the namespace URIs stay in the prefix map.
		return graph.getPrefixMapping().getNsPrefixMap().keySet().iterator();
	}
}
