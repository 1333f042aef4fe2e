package org.norvovik.javax.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for collections.
 */
public class CollectionsUtil {

	/**
	 * Reads the iterator to its end.
	 * @param it  the iterator to drain
	 * @return a new List with all remaining elements, in order
	 */
	public static <T> List<T> getList(Iterator<? extends T> it) {
		List<T> list = new ArrayList<T>();
		while(it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}
}
