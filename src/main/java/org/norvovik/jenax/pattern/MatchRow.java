package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

import java.util.Iterator;
import java.util.List;

/**
 * Particular instance of a <code>tripleToBeMatched</code> on
 * a particular {@link Graph}, identified by the matching values of {@link Node}.
 * 
 * @param <B> the type of the {@link Binder}
 */
class MatchRow<B extends Binder> {

    final B binder;
    final TripleEater after;
    final BeforeMatch before;

    public MatchRow(B binder, BeforeMatch before, AfterMatch after) {
        this.binder = binder;
        this.before = before;
        this.after = after;
    }

    public B binder() {
        return binder;
    }

    public TripleEater before() {
        return before;
    }

    public TripleEater after() {
        return after;
    }

    /**
     * Depth-first join: each candidate triple binds this row's variables, and the remaining rows
     * are matched before the next candidate. Unbinding at the end hands the caller back its own
     * bindings.
     */
    public void match(Context context, List<MatchRow<? extends Binder>> rest) {
        // Fills in the values that earlier rows have bound
        Triple tripleToMatch = binder().bindBefore(context);
        
        // Records the bound triple as a pattern, if this row listens
        before().eat(tripleToMatch, context);
        
        //Master base graph in context pulls up triples from matching values in context
        Iterator<Triple> it = context.find(tripleToMatch);
        
        //filter those that will match as it moves to output.
        while (it.hasNext()) {
            // after() runs before the rest is tried, so a triple is recorded even when later rows
            // find no match.
            Triple matchingTriple = it.next();
            // Continues and brings along the matched value from base graph
            binder().bindAfter(context, matchingTriple);
            // Just sets up a recording of the matched triple. 
            after().eat(matchingTriple, context);

            //Matches the remaining rows with the current bindings
            matchRest(context, rest);
        }

        // Clears this row's bindings before returning to the previous row
        binder().unbind(context);
    }

    /**
     * An empty rest ends the recursion; every row then has a binding on the current path.
     */
    protected void matchRest(Context context, List<MatchRow<? extends Binder>> rest) {
        int size = rest.size();
        if (size > 0) {
            rest.get(0).match(context, rest.subList(1, size));
        }
    }

}
