/*
 * Ties one pattern triple to the variables it binds during a depth-first match. At construction,
 * each variable field is claimed by the first Binder that meets it (boundByMe) or recorded as
 * claimed earlier (preBound), so Binders must be built in row order. bindBefore turns the pattern
 * into a find query, bindAfter stores the found values and unbind clears them.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.Set;

import org.norvovik.jenax.graph.TripleField;
import org.norvovik.jenax.graph.TripleFieldSet;

class Binder {

    public Binder(Triple match) {
        matchTriple = match;
        for (TripleField f : TripleFieldSet.ALL) {
            Node n = f.getField(match);
            if (n instanceof NodeVariable) {
                NodeVariable var = (NodeVariable) n;
                if (var.bindsMe == null) {
                    boundByMe.add(f);
                    var.bindsMe = this;
                }
                else {
                    preBound.add(f);
                }
            }
        }        
    }
    protected final Set<TripleField> preBound = new TripleFieldSet();
    
    protected final Set<TripleField> boundByMe = new TripleFieldSet();
    
    final Triple matchTriple;

    
    public void bindAfter(Context ctxt, Triple boundTriple) {
        for (TripleField v : boundByMe) {
            // The key is the variable at this field of the pattern; the value is the same field of
            // the found triple.
            ctxt.setValue(v.getField(matchTriple), v.getField(boundTriple));
        }
    }
    
    public Triple bindBefore(Context ctxt) {
        Triple rslt = matchTriple;
        for (TripleField v : preBound) {
            // For example, pattern (?x p ?y) with ?x pre-bound to :a and ?y claimed here becomes
            // (:a p ANY).
            rslt = v.set(rslt, ctxt.valueOf(v.getField(rslt)));
        }
        for (TripleField v : boundByMe) {
            rslt = v.set(rslt, Node.ANY);
        }
        return rslt;
    }
    
    public void unbind(Context ctxt) {
        for (TripleField v : boundByMe) {
            ctxt.clearValue(v.getField(matchTriple));
        }
    }
    
    public MatchRow<? extends Binder> makeRow(BeforeMatch before, AfterMatch after) {
        return new MatchRow<Binder>(this, before, after);
    }
}
