/*
 * Tests the graph helpers: exact-match lookup, listeners that can be disabled per thread or under
 * a shared ReentrantLock, weakly held listeners, and the TripleField and TripleFieldSet accessors.
 * The recorder classes turn each call they receive into a string, so most tests compare the full
 * ordered list of what a listener heard with the expected events.
 */
package org.norvovik.jenax.graph;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Assert;
import org.junit.Test;
import org.norvovik.jenax.model.JenaUtil;
import org.norvovik.jenax.test.GraphTestBase;

public class TestGraph extends GraphTestBase {

	/**
	 * Records what reaches it while it is not disabled, as "+t", "-t" and "removeAll t".
	 */
	static class Recorder extends AbstractGraphListenerWithDisable {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void notifyAddTriple(Graph g, Triple t) {
			if (!isDisabled()) {
				heard.add("+" + t);
			}
		}

		@Override
		public void notifyDeleteTriple(Graph g, Triple t) {
			if (!isDisabled()) {
				heard.add("-" + t);
			}
		}

		/**
		 * Unlike the add and delete methods, this records without checking isDisabled.
		 */
		@Override
		protected void notifyRemoveAll(Graph g, Triple pattern) {
			heard.add("removeAll " + pattern);
		}
	}

	/**
	 * Has no disabled check of its own: the perform methods record everything that reaches them,
	 * so any skipping or waiting the tests see comes from the base class and the lock passed in.
	 */
	static class LockableRecorder extends AbstractLockableGraphListenerWithDisable {
		final List<String> heard = new ArrayList<String>();

		LockableRecorder(ReentrantLock lock) {
			super(lock);
		}

		@Override
		protected void performNotifyAddTriple(Graph g, Triple t) {
			heard.add("+" + t);
		}

		@Override
		protected void performNotifyDeleteTriple(Graph g, Triple t) {
			heard.add("-" + t);
		}

		@Override
		protected void performNotifyRemoveAll(Graph g, Triple pattern) {
			heard.add("removeAll " + pattern);
		}
	}

	/**
	 * Builds a typed xsd:int literal, so the lexical forms 5 and 05 give different nodes with the
	 * same value.
	 */
	private static Node intLiteral(String lexical) {
		return Node.createLiteral(lexical, null, XSDDatatype.XSDint);
	}

	@Test
	public void testContainsExactly() {
		Graph g = graphWith("s p o; s p q");
		g.add(Triple.create(node("s"), node("p"), intLiteral("5")));
		Assert.assertTrue(GraphUtil.containsExactly(g, Triple.create(node("s"), node("p"), intLiteral("5"))));
		// Graph.contains matches 05 by value against the stored 5, while containsExactly requires
		// the same lexical form.
		Assert.assertTrue(g.contains(Triple.create(node("s"), node("p"), intLiteral("05"))));
		Assert.assertFalse(GraphUtil.containsExactly(g, Triple.create(node("s"), node("p"), intLiteral("05"))));
		Assert.assertTrue(GraphUtil.containsExactly(g, triple("s p q")));
		Assert.assertFalse(GraphUtil.containsExactly(g, triple("s p r")));
	}

	@Test
	public void testListenerHearsAddsDeletesAndRemovals() {
		Graph g = JenaUtil.createDefaultGraph();
		Recorder listener = new Recorder();
		g.getEventManager().register(listener);
		g.add(triple("a P b"));
		g.getBulkUpdateHandler().add(new Triple[] { triple("a P c") });
		g.getBulkUpdateHandler().add(Arrays.asList(triple("a Q d")));
		g.getBulkUpdateHandler().add(graphWith("x P y"));
		g.getBulkUpdateHandler().delete(new Triple[] { triple("x P y") });
		g.delete(triple("a Q d"));
		g.getBulkUpdateHandler().remove(node("a"), node("P"), Node.ANY);
		g.getBulkUpdateHandler().removeAll();
		// Bulk and single adds and deletes each reach the listener one triple at a time. The
		// pattern remove first reports the two a P triples as deletions and then its pattern; by
		// then the graph is empty, so removeAll adds only its own event.
		Assert.assertEquals(Arrays.asList("+" + triple("a P b"), "+" + triple("a P c"), "+" + triple("a Q d"), "+" + triple("x P y"),
				"-" + triple("x P y"), "-" + triple("a Q d"), "-" + triple("a P c"), "-" + triple("a P b"),
				"removeAll " + Triple.create(node("a"), node("P"), Node.ANY), "removeAll " + Triple.ANY), listener.heard);
	}

	@Test
	public void testDisableNestsOnItsThread() throws Exception {
		Graph g = JenaUtil.createDefaultGraph();
		final Recorder listener = new Recorder();
		g.getEventManager().register(listener);
		// Disabling nests on this thread: after two disables, one enable still leaves the listener
		// disabled, so neither a P b nor a P c is heard.
		listener.temporarilyDisable(true);
		listener.temporarilyDisable(true);
		g.add(triple("a P b"));
		listener.temporarilyDisable(false);
		g.add(triple("a P c"));
		final List<Class<?>> thrown = new ArrayList<Class<?>>();
		// From another thread, reading isDisabled is expected to throw
		// ConcurrentModificationException and disabling to throw IllegalStateException; both are
		// caught so that the list records which class each call threw.
		Thread other = new Thread() {
			@Override
			public void run() {
				try {
					listener.isDisabled();
				}
				catch (RuntimeException e) {
					thrown.add(e.getClass());
				}
				try {
					listener.temporarilyDisable(true);
				}
				catch (RuntimeException e) {
					thrown.add(e.getClass());
				}
			}
		};
		other.start();
		other.join();
		Assert.assertEquals(Arrays.asList(ConcurrentModificationException.class, IllegalStateException.class), thrown);
		listener.temporarilyDisable(false);
		g.add(triple("a P d"));
		Assert.assertEquals(Arrays.asList("+" + triple("a P d")), listener.heard);
	}

	/**
	 * While one thread has disabled the lockable listener, its own changes are skipped and
	 * another thread's changes wait, then are heard.
	 */
	@Test(timeout = 10000)
	public void testLockableMakesOtherThreadsWait() throws Exception {
		final Graph g = JenaUtil.createDefaultGraph();
		ReentrantLock lock = new ReentrantLock();
		LockableRecorder listener = new LockableRecorder(lock);
		g.getEventManager().register(listener);
		// From here on the disable holds the lock, and this thread's own add is skipped.
		listener.temporarilyDisable(true);
		g.add(triple("a P b"));
		Thread other = new Thread() {
			@Override
			public void run() {
				g.getBulkUpdateHandler().add(new Triple[] { triple("x P y"), triple("x P z") });
			}
		};
		other.setDaemon(true);
		other.start();
		// Polling until the other thread is queued on the lock shows its notification is blocked,
		// not just unstarted; the test timeout bounds the loop.
		while (!lock.hasQueuedThread(other)) {
			Thread.sleep(1);
		}
		Assert.assertTrue(listener.heard.isEmpty());
		// Enabling releases the lock and lets the waiting bulk add through; both of its triples
		// are then heard, followed by this thread's delete.
		listener.temporarilyDisable(false);
		other.join();
		g.delete(triple("a P b"));
		Assert.assertEquals(Arrays.asList("+" + triple("x P y"), "+" + triple("x P z"), "-" + triple("a P b")), listener.heard);
	}

	/**
	 * Thread A disables, thread B tries to disable and waits, A enables, and B gets through.
	 */
	@Test(timeout = 10000)
	public void testLockableDisableOnTwoThreads() throws Exception {
		// The listener is never registered on a graph here, so only the lock's behaviour across
		// two threads is under test.
		final ReentrantLock lock = new ReentrantLock();
		final LockableRecorder listener = new LockableRecorder(lock);
		listener.temporarilyDisable(true);
		Thread b = new Thread() {
			@Override
			public void run() {
				listener.temporarilyDisable(true);
				listener.temporarilyDisable(false);
			}
		};
		b.setDaemon(true);
		b.start();
		while (!lock.hasQueuedThread(b)) {
			Thread.sleep(1);
		}
		listener.temporarilyDisable(false);
		b.join();
		// After A's enable and B's own disable and enable, no thread may still hold the lock.
		Assert.assertFalse(lock.isLocked());
	}

	@Test
	public void testWeakListenerRemoval() {
		Graph g1 = JenaUtil.createDefaultGraph(), g2 = JenaUtil.createDefaultGraph();
		Recorder listener = new Recorder();
		WeakGraphListener.addListener(g1, listener);
		WeakGraphListener.addListener(g2, listener);
		g1.add(triple("a P b"));
		g2.add(triple("c P d"));
		// removeListener with a graph detaches the listener only from that graph, so c P x on g2
		// is still heard; removeListener without a graph detaches it from both.
		WeakGraphListener.removeListener(g1, listener);
		g1.add(triple("a P x"));
		g2.add(triple("c P x"));
		WeakGraphListener.removeListener(listener);
		g2.add(triple("c P y"));
		Assert.assertEquals(Arrays.asList("+" + triple("a P b"), "+" + triple("c P d"), "+" + triple("c P x")), listener.heard);
		// listening() is false on both event managers, so nothing stays registered on either
		// graph.
		Assert.assertFalse(g1.getEventManager().listening() || g2.getEventManager().listening());
	}

	/**
	 * The Recorder is created in a separate method so that no local variable in the test frame
	 * keeps it reachable.
	 */
	private static void addUnreachableListener(Graph g) {
		WeakGraphListener.addListener(g, new Recorder());
	}

	/**
	 * Bounded: gives the collector and the clean-up thread ten seconds.
	 */
	@Test
	public void testWeakListenerGoesWithItsListener() throws Exception {
		Graph g = JenaUtil.createDefaultGraph();
		addUnreachableListener(g);
		Assert.assertTrue(g.getEventManager().listening());
		// Up to 200 rounds of 50 milliseconds, about ten seconds, for the collector to clear the
		// weak reference and for the clean-up to unregister it.
		for (int i = 0; i < 200 && g.getEventManager().listening(); i++) {
			System.gc();
			Thread.sleep(50);
		}
		Assert.assertFalse(g.getEventManager().listening());
	}

	@Test
	public void testTripleFields() {
		Model m = JenaUtil.createDefaultModel();
		Statement s = m.createStatement(m.createResource("eh:/s"), m.createProperty("eh:/p"), m.createResource("eh:/o"));
		Triple t = s.asTriple();
		// access reads from a Statement and returns an RDFNode, while getField reads a Node from a
		// Triple.
		Assert.assertEquals(s.getObject(), TripleField.OBJECT.access(s));
		Assert.assertEquals(node("p"), TripleField.PREDICATE.getField(t));
		// set returns a triple with only that one position replaced.
		Assert.assertEquals(triple("x p o"), TripleField.SUBJECT.set(t, node("x")));
		Assert.assertEquals(triple("s q o"), TripleField.PREDICATE.set(t, node("q")));
		Assert.assertEquals(triple("s p x"), TripleField.OBJECT.set(t, node("x")));
		Assert.assertTrue(TripleField.OBJECT.filterOn(node("o")).accept(t));
		Assert.assertFalse(TripleField.SUBJECT.filterOn(node("o")).accept(t));
		Assert.assertTrue(TripleField.SUBJECT.filterOn(Node.ANY).accept(t));
	}

	@Test
	public void testTripleFieldSetOperations() {
		TripleFieldSet sp = new TripleFieldSet(), po = new TripleFieldSet();
		Assert.assertTrue(sp.add(TripleField.PREDICATE));
		Assert.assertTrue(sp.add(TripleField.SUBJECT));
		Assert.assertFalse(sp.add(TripleField.SUBJECT));
		po.addAll(Arrays.asList(TripleField.OBJECT, TripleField.PREDICATE));
		// Iteration follows subject, predicate, object order rather than insertion order; sp was
		// filled predicate first.
		Assert.assertArrayEquals(new Object[] { TripleField.SUBJECT, TripleField.PREDICATE }, sp.toArray());
		Assert.assertEquals(Arrays.asList(TripleField.PREDICATE, TripleField.OBJECT), new ArrayList<TripleField>(po));
		Assert.assertTrue(sp.contains(TripleField.PREDICATE) && !sp.contains(TripleField.OBJECT) && !sp.contains("subject"));
		Assert.assertTrue(TripleFieldSet.ALL.containsAll(sp) && !sp.containsAll(po));
		Set<TripleField> union = new TripleFieldSet();
		Assert.assertTrue(union.addAll(sp) && union.addAll(po) && !union.addAll(po));
		Assert.assertEquals(3, union.size());
		Assert.assertTrue(union.removeAll(po));
		Assert.assertEquals(Arrays.asList(TripleField.SUBJECT), new ArrayList<TripleField>(union));
		// retainAll returns true only when it removes something, so the second call returns false.
		Assert.assertTrue(sp.retainAll(po) && !sp.retainAll(po));
		Assert.assertArrayEquals(new TripleField[] { TripleField.PREDICATE }, sp.toArray(new TripleField[0]));
		Iterator<TripleField> it = po.iterator();
		// po iterates predicate first, so the iterator's remove drops the predicate and leaves the
		// object.
		it.next();
		it.remove();
		Assert.assertEquals(Arrays.asList(TripleField.OBJECT), new ArrayList<TripleField>(po));
		try {
			TripleFieldSet.ALL.add(TripleField.OBJECT);
			Assert.fail();
		}
		catch (UnsupportedOperationException e) {
			// expected
		}
	}
}
