/*
 * Wraps a GraphListener in a WeakRef so that graphs register the wrapper, which forwards each
 * event to the listener while get() still returns it and ignores the event otherwise. A static map
 * keeps one wrapper per listener, and that wrapper is shared by every graph the listener is added
 * to. Each wrapper records its graphs so it can unregister itself from all of them at once.
 * addListener creates or reuses the wrapper; the two removeListener overloads find that same
 * wrapper through the map.
 */
package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphListener;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.norvovik.javax.util.ConcurrentHashSet;
import org.norvovik.javax.util.WeakLockingMap;
import org.norvovik.javax.util.WeakRef;

public class WeakGraphListener extends WeakRef<GraphListener> implements GraphListener {
	
	/**
	 * Keyed by the original listener, so repeated addListener calls for one listener reuse one
	 * wrapper.
	 */
	private static ConcurrentMap<GraphListener,WeakGraphListener> all = new WeakLockingMap<GraphListener,WeakGraphListener>();
	
	public static void addListener(Graph graph, GraphListener listener) {
		WeakGraphListener weakGraphListener = getWeakGraphListener(graph, listener);
		graph.getEventManager().register(weakGraphListener);
	}

	
	public static void removeListener(Graph g, GraphListener listener) {
		// Only looks the wrapper up, leaving it mapped so other graphs keep delivering events
		// through it.
		WeakGraphListener weakGraphListener = all.get(listener);
		if(weakGraphListener == null) {
			return;
		}
		g.getEventManager().unregister(weakGraphListener);
		// Stops at the first recorded entry whose referent is g, so its other entries for other
		// graphs are kept.
		for(Iterator<WeakRef<Graph>> it = weakGraphListener.graphs.iterator(); it.hasNext();) {
			if(it.next().get() == g) {
				it.remove();
				break;
			}
		}
	}

	
	public static void removeListener(GraphListener listener) {
		// Removing from the map first means a later addListener for this listener builds a fresh
		// wrapper.
		WeakGraphListener weakGraphListener = all.remove(listener);
		if(weakGraphListener == null) {
			return;
		}
		weakGraphListener.cleanUp();
	}
	

	private static WeakGraphListener getWeakGraphListener(Graph g, GraphListener listener) {
		WeakGraphListener rslt = all.get(listener);
		if(rslt == null) {
			// putIfAbsent returns the wrapper another thread stored first; null means ours was
			// stored and is read back below.
			rslt = all.putIfAbsent(listener, new WeakGraphListener(listener));
			if(rslt == null) {
				rslt = all.get(listener);
			}
		}
		// Records the graph before the caller registers the wrapper with it.
		rslt.add(g);
		return rslt;
	}
	

	/**
	 * Graphs this wrapper was registered with, read by cleanUp to unregister from each.
	 */
	private final Set<WeakRef<Graph>> graphs = new ConcurrentHashSet<WeakRef<Graph>>();

	
	private WeakGraphListener(GraphListener listener) {
		super(listener);
	}


	/**
	 * Every notify method follows this pattern: a null delegate makes the event a no-op instead of
	 * a NullPointerException.
	 */
	@Override
	public void notifyAddArray(Graph graph, Triple[] triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyAddArray(graph, triples);
	}


	@Override
	public void notifyAddGraph(Graph graph, Graph addedGraph) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyAddGraph(graph, addedGraph);
	}


	@Override
	public void notifyAddIterator(Graph graph, Iterator<Triple> triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyAddIterator(graph, triples);
	}


	@Override
	public void notifyAddList(Graph graph, List<Triple> triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyAddList(graph, triples);
	}

	
	@Override
	public void notifyAddTriple(Graph graph, Triple triple) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyAddTriple(graph, triple);
	}


	@Override
	public void notifyDeleteArray(Graph graph, Triple[] triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyDeleteArray(graph, triples);
	}


	@Override
	public void notifyDeleteGraph(Graph graph, Graph deletedGraph) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyDeleteGraph(graph, deletedGraph);
	}


	@Override
	public void notifyDeleteIterator(Graph graph, Iterator<Triple> triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyDeleteIterator(graph, triples);
	}


	@Override
	public void notifyDeleteList(Graph graph, List<Triple> triples) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyDeleteList(graph, triples);
	}


	@Override
	public void notifyDeleteTriple(Graph graph, Triple triple) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyDeleteTriple(graph, triple);
	}


	@Override
	public void notifyEvent(Graph graph, Object event) {
		GraphListener delegate = get();
		if(delegate == null) {
			return;
		}
		delegate.notifyEvent(graph, event);
	}
	

	private void add(Graph g) {
		graphs.add(new WeakRef<Graph>(g) {
			@Override
			protected void cleanUp() {
				// Each entry removes itself from the owning wrapper's set in its own cleanUp.
				graphs.remove(this);
			}
		});
	}
	

	/**
	 * Unregisters from each recorded graph still reachable; it neither clears the set nor touches
	 * the static map.
	 */
	@Override
	protected void cleanUp() {
		for(Iterator<WeakRef<Graph>> it = graphs.iterator(); it.hasNext();) {
			Graph g = it.next().get();
			if(g != null) {
				g.getEventManager().unregister(this);
			}
		}
	}
	

	@Override
	public String toString() {
		GraphListener delegate = get();
		if(delegate == null) {
			return "Dead WeakGraphListener";
		}
		else {
			return "Weakly[" + delegate.toString() + "]";
		}
	}
}
