package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

/**
 * Handed to a {@link MatchRow} when it is constructed,
 * it, in turn, provides the ability to do afterMatch things. This is
 * usually an accumulation of some record of the matching {@link Triple},
 * kept in the {@link Context}.
 * 
 */
public abstract class AfterMatch implements TripleEater {
    
    /**
     * {@link Context} includes the last matching {@link Triple}
     */
    @Override
    public abstract void eat(Triple matchingTriple, Context ctxt);
    
    /**
     * Factory that instantiates the appropriate {@link AfterMatch} given the
     * omit flag.
     * 
     * @param omit - when true, matching triples are not recorded in the {@link Context}
     * @return the new {@link AfterMatch}
     */
    public static AfterMatch create(boolean omit) {
        // Omitting only skips the record in the Context; matching still continues through later
        // rows.
        if (omit) {
            return new AfterMatch() {
                @Override
                public void eat(Triple matchingTriple, Context ctxt) {
                }
            };
        } else {
            return new AfterMatch() {
                @Override
                public void eat(Triple matchingTriple, Context ctxt) {
                    // The Context keeps a set, so a triple matched under different bindings is
                    // recorded once. A listen-only Context discards it.
                    ctxt.addMatchedTriple(matchingTriple);
                }
            };
        }
    }
}
