/*
 * Adds a pattern row with min and max bounds, as StarBinder checks.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

public interface IAddPatternMatch {
    public void addPatternMatch(Triple match, boolean listen, boolean omit, int min, int max);
}
