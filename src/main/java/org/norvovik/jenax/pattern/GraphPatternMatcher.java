/*
 * Runs a conjunctive triple-pattern match over a base graph and can then keep watching it for
 * additions that touch the queries it ran. Callers make variables with getVariable, add rows with
 * addPatternMatch, then call match once. match chains the rows through MatchRow recursion over one
 * shared Context and then sets baseGraph to null, which blocks further rows and a second match.
 * Rows created to listen record their bound query triples in patternGraph. The first such pattern
 * registers this object as a weak listener on the base graph, and later added triples that fit a
 * recorded pattern are forwarded to every IGraphAddListener.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norvovik.jenax.graph.AbstractGraphListener;
import org.norvovik.jenax.graph.WeakGraphListener;

public class GraphPatternMatcher extends AbstractGraphListener implements IAddPatternMatch {

    private final PatternGraph patternGraph = new PatternGraph() {
        @Override
        public void addPattern(Triple t) {
            // This runs during match, before baseGraph is cleared, and registering only on the
            // first pattern adds the listener once, and only if some row listens.
            if (isEmpty())
                WeakGraphListener.addListener(baseGraph, GraphPatternMatcher.this);

            super.addPattern(t);
        }
    };
    private Graph baseGraph;
    private final List<MatchRow<?>> all = new ArrayList<MatchRow<?>>();
    private final List<NodeVariable> allVars = new ArrayList<NodeVariable>();
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop iterates.
     */
    private final List<IGraphAddListener> listeners = new CopyOnWriteArrayList<IGraphAddListener>();

    public GraphPatternMatcher(Graph g) {
        baseGraph = g;
    }

    private void preInitializationPhase() {
        if (baseGraph == null)
            throw new IllegalStateException("Life cycle error: cannot call addPatternMatch() after match()"); //$NON-NLS-1$
    }

    
    public void addPatternMatch(Triple match, boolean listen, boolean omit) {
        addPatternMatch(new Binder(match), listen, omit);
    }

    public void addPatternMatch(Triple match, boolean listen, boolean omit, int min, int max) {
        addPatternMatch(new StarBinder(match, min, max), listen, omit);
    }

    private void addPatternMatch(Binder binder, boolean listen, boolean omit) {

        preInitializationPhase();

        all.add(binder.makeRow(BeforeMatch.create(listen, patternGraph), AfterMatch.create(omit)));
    }

    /**
     * Names are unique per matcher: a repeated name returns the existing variable, and a new one
     * gets the next index, which later sizes the Context value array.
     */
    public Node getVariable(String name) {
        for (NodeVariable nv : allVars) {
            if (nv.getName().equals(name))
                return nv;
        }
        NodeVariable rslt = new NodeVariable(name, allVars.size(), this);
        allVars.add(rslt);

        return rslt;
    }

    /**
     * Unregisters the weak listener, so no further additions are forwarded.
     */
    public void abort() {
        WeakGraphListener.removeListener(this);
    }

    public Set<Triple> match(boolean listenOnly) {

        if (baseGraph == null)
            throw new IllegalStateException("match can only be called once"); //$NON-NLS-1$

        Context ctxt = Context.create(baseGraph, listenOnly, allVars.size());

        match(all, ctxt);

        // This notifies to us that we are done.
        baseGraph = null;

        return ctxt.getMatched();
    }

    @Override
    protected void notifyRemoveAll(Graph source, Triple pattern) {

    }

    @Override
    public void notifyAddTriple(Graph g, Triple t) {
        // An addition is forwarded only if it fits at least one recorded pattern; deletions and
        // removeAll are ignored.
        if (patternGraph.contains(t)) {
            forward(g, t);
        }
    }

    private void forward(Graph g, Triple t) {
        for (IGraphAddListener l : listeners) {
            l.notifyAddTriple(g, t);
        }
    }

    @Override
    public void notifyDeleteTriple(Graph g, Triple t) {

    }

    private void match(final List<MatchRow<?>> rows, Context context) {
        // With no rows added, get(0) throws IndexOutOfBoundsException.
        MatchRow<?> firstRow = rows.get(0);
        // The raw cast is needed because a sublist of MatchRow<?> does not convert to the
        // bounded-wildcard list type.
        firstRow.match(context, (List<MatchRow<? extends Binder>>) (List) rows.subList(1, rows.size()));
    }

    public void addListener(IGraphAddListener l) {
        listeners.add(l);
    }

    public void removeListener(IGraphAddListener l) {
        listeners.remove(l);
    }

    /**
     * Before match has been called, checks whether any row listens;
     * afterwards, whether any patterns to listen for were recorded.
     */
    public boolean hasListeningMatch() {
        // A null baseGraph means match has already run.
        if (baseGraph == null)
            return !patternGraph.isEmpty();

        for (MatchRow<?> mr : all) {
            if (mr.before.listening())
                return true;
        }

        return false;
    }

}
