package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * This graph listener respects a lock. While it is disabled via temporarilyDisable, the disabling
 * Thread holds the lock: notifications from other Threads wait for it, and notifications on the
 * disabling Thread are skipped.
 *
 */
public abstract class AbstractLockableGraphListenerWithDisable extends AbstractGraphListener implements IGraphListenerWithDisable {

	/**
	 * The lock is taken even when false is returned, so every call must be paired with
	 * afterNotification in a finally block.
	 */
	protected boolean beforeNotification() {
		lock.lock();
		// A non-zero count is only seen by the thread that disabled, because that thread holds the
		// lock for as long as the count is above zero. Other threads wait in lock() until it is
		// released.
		if (blockedCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	protected void afterNotification() {
		lock.unlock();
	}
	
	private int blockedCount = 0;
	private final ReentrantLock lock;
	
	/**
	 * The lock may be shared with other code, which then blocks notifications while it holds the
	 * lock.
	 */
	public AbstractLockableGraphListenerWithDisable(ReentrantLock lock) {
		this.lock = lock;
		if (lock == null) {
			throw new NullPointerException();
		}
	}
	
	/**
	 * Each true must be matched by a false on the same thread. ReentrantLock.unlock throws
	 * IllegalMonitorStateException for a thread that does not hold the lock.
	 */
	@Override
	public void temporarilyDisable(boolean onOrOff) {
		if (onOrOff) {
		    lock.lock();
		 	++blockedCount;
		} else {
			// Decrementing before unlocking means a waiting thread finds the count at zero once it
			// gets the lock.
			--blockedCount;
		    lock.unlock();			
		}										
	}

    /**
         Forwards a removal of all statements matching the pattern to performNotifyRemoveAll,
         unless notifications are disabled.
         @param g the graph we were attached to
         @param pattern the pattern which has been removed
    */
    @Override
    protected void notifyRemoveAll( Graph g, Triple pattern ) {
    	try {
			if (beforeNotification()) {
				performNotifyRemoveAll(g, pattern);
			} 
		} finally {
			afterNotification();
		}
    }
    
    protected abstract void performNotifyRemoveAll( Graph g, Triple pattern );

    @Override
	public void notifyAddTriple(Graph g, Triple t) {
		try {
			if (beforeNotification()) {
				performNotifyAddTriple(g, t);
			} 
		} finally {
			afterNotification();			
		}
	}

	@Override
	public void notifyDeleteTriple(Graph g, Triple t) {
		try {
			if (beforeNotification()) {
				performNotifyDeleteTriple( g, t);
			} 
		} finally {
			afterNotification();			
		}
	}

	/**
	 * The whole iterator is consumed under the lock. While disabled, it is not consumed at all.
	 */
	@Override
	public void notifyAddIterator(Graph g, Iterator<Triple> it) {
			try {
				if (beforeNotification()) {
					
					while( it.hasNext() ) {
						
						final Triple t = it.next();
						performNotifyAddTriple( g, t);
					}				
				} 
			} finally {
				afterNotification();			
			}
		
	}
	
	protected abstract void performNotifyAddTriple(Graph g, Triple t);
	
	protected abstract void performNotifyDeleteTriple(Graph g, Triple t);

	@Override
    public void notifyDeleteIterator( Graph g, Iterator<Triple> it ) {
		try {
			if (beforeNotification()) {
				while( it.hasNext() ) {
					
					final Triple triple = it.next();
					performNotifyDeleteTriple(g, triple);
				}
			} 
		} finally {
			afterNotification();			
		}
    }
	
}
