package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Assert;
import org.junit.Test;

public class TestGraph {

	/**
	 * Records what reaches it, as "+t", "-t" and "removeAll t".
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
	 * Thread A disables, thread B tries to disable and waits, A enables, and B gets through.
	 */
	@Test(timeout = 10000)
	public void testLockableDisableOnTwoThreads() throws Exception {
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
		Assert.assertFalse(lock.isLocked());
	}
}
