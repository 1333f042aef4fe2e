package org.norvovik.javax.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A ConcurrentMap with weak keys: an entry goes once its key has been garbage collected. Every
 * operation runs under one lock.
 */
public class WeakLockingMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V> {

	private final Map<K, V> map = Collections.synchronizedMap(new WeakHashMap<K, V>());

	@Override
	public V get(Object key) {
		return map.get(key);
	}

	@Override
	public V remove(Object key) {
		return map.remove(key);
	}

	@Override
	public V putIfAbsent(K key, V value) {
		return map.putIfAbsent(key, value);
	}

	@Override
	public boolean remove(Object key, Object value) {
		return map.remove(key, value);
	}

	@Override
	public boolean replace(K key, V oldValue, V newValue) {
		return map.replace(key, oldValue, newValue);
	}

	@Override
	public V replace(K key, V value) {
		return map.replace(key, value);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
