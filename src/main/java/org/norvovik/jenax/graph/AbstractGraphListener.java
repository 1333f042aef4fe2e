package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEvents;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.Triple;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A GraphListener that hands arrays, lists and graphs on to notifyAddIterator and
 * notifyDeleteIterator, and those on to notifyAddTriple and notifyDeleteTriple, one triple at a
 * time. Removals by pattern arrive at notifyRemoveAll.
 */
public abstract class AbstractGraphListener implements GraphListener {

	/**
	 * Called when all triples matching pattern have been removed from g. For a removeAll the
	 * pattern is Triple.ANY.
	 */
	protected abstract void notifyRemoveAll(Graph g, Triple pattern);

	@Override
	public void notifyAddArray(Graph g, Triple[] triples) {
		notifyAddIterator(g, Arrays.asList(triples).iterator());
	}

	@Override
	public void notifyAddList(Graph g, List<Triple> triples) {
		notifyAddIterator(g, triples.iterator());
	}

	@Override
	public void notifyAddGraph(Graph g, Graph added) {
		notifyAddIterator(g, added.find(Triple.ANY));
	}

	@Override
	public void notifyAddIterator(Graph g, Iterator<Triple> it) {
		while (it.hasNext()) {
			notifyAddTriple(g, it.next());
		}
	}

	@Override
	public void notifyDeleteArray(Graph g, Triple[] triples) {
		notifyDeleteIterator(g, Arrays.asList(triples).iterator());
	}

	@Override
	public void notifyDeleteList(Graph g, List<Triple> triples) {
		notifyDeleteIterator(g, triples.iterator());
	}

	@Override
	public void notifyDeleteGraph(Graph g, Graph removed) {
		notifyDeleteIterator(g, removed.find(Triple.ANY));
	}

	@Override
	public void notifyDeleteIterator(Graph g, Iterator<Triple> it) {
		while (it.hasNext()) {
			notifyDeleteTriple(g, it.next());
		}
	}

	/**
	 * Turns GraphEvents.removeAll and the "remove" events of Graph.remove(s, p, o) into
	 * notifyRemoveAll. Other events are ignored.
	 */
	@Override
	public void notifyEvent(Graph g, Object event) {
		if (event == GraphEvents.removeAll) {
			notifyRemoveAll(g, Triple.ANY);
		}
		else if (event instanceof GraphEvents && "remove".equals(((GraphEvents) event).getTitle())) {
			notifyRemoveAll(g, ((GraphEvents) event).getTriple());
		}
	}
}
