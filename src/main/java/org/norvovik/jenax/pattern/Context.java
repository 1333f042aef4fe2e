/*
 * Holds per-match state: the graph searched, one value slot per variable and, unless listening
 * only, the triples matched. create picks a variant whose addMatchedTriple either adds to a
 * HashSet or does nothing, and whose getMatched returns that set or null.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract class Context {
    public Context(Graph baseGraph, int varCount) {
        // Every variable index must be below varCount, or setValue and valueOf go out of bounds.
        values = new Node[varCount];
        graph = baseGraph;
    }

    public Iterator<Triple> find(Triple m) {
        return graph.find(m);
    }
    private final Graph graph;

    public abstract void addMatchedTriple(Triple t);

    public Node valueOf(Node var) {
        return values[index(var)];
    }

    private int index(Node var) {
        // Only NodeVariable keys work; any other node throws ClassCastException.
        return ((NodeVariable) var).index;
    }

    public void setValue(Node var, Node value) {
        values[index(var)] = value;
    }

    public void clearValue(Node var) {
        values[index(var)] = null;
    }

    private final Node[] values;

    public static Context create(Graph baseGraph, boolean listenOnly, int varCount) {
        if (listenOnly) {
            return new Context(baseGraph, varCount) {

                @Override
                public void addMatchedTriple(Triple t) {

                }

                @Override
                public Set<Triple> getMatched() {
                    // Listen-only matches give null here, not an empty set.
                    return null;
                }
            };
        }
        else {
            return new Context(baseGraph, varCount) {

                @Override
                public void addMatchedTriple(Triple t) {
                    rslt.add(t);
                }
                final Set<Triple> rslt = new HashSet<Triple>();

                @Override
                public Set<Triple> getMatched() {
                    return rslt;
                }
            };
        }
    }
    public abstract Set<Triple> getMatched();
}
