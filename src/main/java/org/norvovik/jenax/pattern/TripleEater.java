package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

/** An action that reports when a triple matches
 * In support of {@link GraphPatternMatcher}
 */
interface TripleEater {
    /**
     * Called with each triple a row consumes, including steps on paths that later fail; c is the
     * current match context.
     */
    void eat( Triple t, Context c);
}
