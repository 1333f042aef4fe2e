/*
 * Backs a Set with a ConcurrentHashMap key set. add, remove, iterator and size pass straight to
 * it, and AbstractSet builds the other operations, such as contains and addAll, from these.
 */
package org.norvovik.javax.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe Set. Its iterator never throws ConcurrentModificationException and supports
 * remove().
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> {

	private final Set<E> set = ConcurrentHashMap.newKeySet();

	@Override
	public boolean add(E e) {
		return set.add(e);
	}

	@Override
	public boolean remove(Object o) {
		return set.remove(o);
	}

	@Override
	public Iterator<E> iterator() {
		return set.iterator();
	}

	@Override
	public int size() {
		return set.size();
	}
}
