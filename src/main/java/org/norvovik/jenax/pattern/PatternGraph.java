/*
 * Stores recorded query triples in a plain graph. Node.ANY is replaced with a private blank node,
 * WILD, so that stored patterns keep their wildcard positions as ordinary nodes. contains checks a
 * concrete triple against all eight ways of making its positions wild.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import org.norvovik.jenax.model.JenaUtil;

public class PatternGraph {

    private static final Node WILD = Node.createAnon();
    private final Graph clientPatterns = JenaUtil.createDefaultGraph();

    public boolean contains(Triple t) {
        for (Triple tt : useWilds(t))
            if (clientPatterns.contains(tt))
                return true;
        return false;
    }

    private Triple[] useWilds(Triple t) {
        // Each bit of i marks one position as wild: 1 for subject, 2 for predicate, 4 for object.
        // For example, i=5 tests (WILD p WILD).
        Triple[] rslt = new Triple[8];

        Node s = t.getSubject();
        Node p = t.getPredicate();
        Node o = t.getObject();
        for (int i = 0; i < 8; i++) {
            rslt[i] = Triple.create(nodeToWild(s, i, 1), nodeToWild(p, i, 2), nodeToWild(o, i, 4));
        }
        return rslt;
    }

    private Node nodeToWild(Node n, int mask, int bit) {

        boolean masked = (mask & bit) == bit;
        // A position that is already ANY becomes WILD in every variant.
        return masked || Node.ANY.equals(n) ? WILD : n;
    }

    private Triple anyToWild(Triple t) {
        return Triple.create(anyToWild(t.getSubject()), anyToWild(t.getPredicate()), anyToWild(t.getObject()));
    }

    private Node anyToWild(Node n) {
        return Node.ANY.equals(n) ? WILD : n;
    }

    public void deletePattern(Triple t) {
        clientPatterns.delete(anyToWild(t));
    }

    public void addPattern(Triple t) {
        clientPatterns.add(anyToWild(t));
    }

    public boolean isEmpty() {
        return clientPatterns.isEmpty();
    }
}
