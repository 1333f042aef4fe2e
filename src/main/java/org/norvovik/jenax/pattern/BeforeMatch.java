package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

/**
 * Handed to a {@link MatchRow} when it is constructed,
 * it, in turn, provides the ability to do beforeMatch things (e.g. listening).
 * The recorded patterns go to the {@link PatternGraph} of the {@link GraphPatternMatcher}.
 *
 */
abstract class BeforeMatch implements TripleEater {
    /**
     * Ultimately, answers on instantiation, creation time. Communicated
     * to upstream for adjusting of their listening {@link Graph} to our
     * search {@link PatternGraph}.
     * 
     * @return <code>true</code> when an {@link IGraphAddListener EventAdd} should be created
     */
    abstract boolean listening();
    
    /**
     * {@link Context} includes calculated reference values above our pivot elsewhere
     * that need bound to exact environment values.
     */
    @Override
    public abstract void eat(Triple tripleToBeMatched, Context context) ;
    
    /**
     * A simple dichotomy based upon the listening flag. When
     * <code>false</code> the returned instance does nothing.
     *  
     * 
     * @param listen - whether triples to be matched are recorded as patterns to listen for
     * @param patternGraph - special PatternGraph
     * @return the new {@link BeforeMatch}
     */
        public static BeforeMatch create(boolean listen, PatternGraph patternGraph) {
            // Listening rows record the triple as bound so far, with Node.ANY in the positions
            // this row binds itself.
            if (listen) {
                return new BeforeMatch() {
                    @Override
                    public void eat(Triple tripleToBeMatched, Context context) {
                        // The first pattern added makes GraphPatternMatcher register itself as a
                        // weak listener on its base graph.
                        patternGraph.addPattern(tripleToBeMatched);
                    }
    
                    @Override
                    boolean listening() {
                        return true;
                    }
                };
            } else {
                // Non-listening rows add nothing, so they never cause the matcher to register as a
                // listener.
                return new BeforeMatch() {
                    @Override
                    public void eat(Triple tripleToBeMatched, Context context) {
                    }
    
                    @Override
                    boolean listening() {
                        return false;
                    }
                };
            }
        }
}
