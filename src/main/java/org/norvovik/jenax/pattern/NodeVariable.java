/*
 * A Jena variable node that also carries its slot index in the Context value array and the Binder
 * that first claimed it. Its label pairs the name with the owning matcher, so same-named variables
 * of different matchers are not equal.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Node_Variable;

class NodeVariable extends Node_Variable {
    final int index;
    
    private static class VarLabel {
        final String name;
        private final GraphPatternMatcher gpm;

        public VarLabel(String name, GraphPatternMatcher p) {
            this.name = name;
            this.gpm = p;
            if (name == null || gpm == null)
                throw new NullPointerException();
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof VarLabel))
                return false;
            VarLabel vlo = (VarLabel) other;

            // Comparing the matcher by identity keeps labels from separate GraphPatternMatchers
            // apart.
            if (gpm == vlo.gpm && name.equals(vlo.name))
                return true;
            return false;
        }

        @Override
        public int hashCode() {
            return name.hashCode() ^ gpm.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("?").append(name).toString();
        }        
    }

    /**
     * The first Binder built over a triple holding this variable sets this field; later Binders
     * find it non-null and treat the variable as pre-bound.
     */
    Binder bindsMe;

    NodeVariable(String name, int varId, GraphPatternMatcher p) {
        super(new VarLabel(name, p));
        index = varId;
    }
    
    @Override
    public String getName() {
        return ((VarLabel) label).name;
    }
}
