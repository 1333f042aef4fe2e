/*
 * A Binder with repeat bounds for its row; a max of -1 means no upper limit, and min must be
 * nonnegative and not above max. makeRow keeps a plain MatchRow for exactly one repetition.
 * Otherwise it needs a bound predicate and exactly one bound end, which sets the direction of a
 * StarMatchRow.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Triple;

import org.norvovik.jenax.graph.TripleField;

class StarBinder extends Binder {

    final int min;

    final int max;

    public StarBinder(Triple match, int min, int max) {
        super(match);
        if (max == -1)
            max = Integer.MAX_VALUE;
        if (!(min >= 0 && max >= min))
            throw new IllegalArgumentException("not(min < max) " + min + " < " + max);
        this.min = min;
        this.max = max;
    }

    @Override
    public MatchRow<? extends Binder> makeRow(BeforeMatch before, AfterMatch after) {
        if (min == 1 && max == 1)
            return super.makeRow(before, after);

        if (!matchTriple.getPredicate().isConcrete() && !preBound.contains(TripleField.PREDICATE))
            throw new IllegalArgumentException("The predicate in a predicate expression must be bound.");

        return new StarMatchRow(this, before, after, forwardOrBackward());
    }

    // true=forward, false=backward
    private boolean forwardOrBackward() {
        boolean s = isBound(TripleField.SUBJECT), o = isBound(TripleField.OBJECT);
        // The sum records which ends are bound: 1 (subject only) means forward, 2 (object only)
        // means backward, and 0 or 3 are rejected.
        switch ((s ? 1 : 0) + (o ? 2 : 0)) {
        case 1:
            return true;
        case 2:
            return false;
        case 0:
        case 3:
            throw new IllegalArgumentException("path requires precisely one of s or o to be bound");
        default:
            throw new RuntimeException("programmer logic error");
        }
    }

    private boolean isBound(TripleField tf) {
        // A field counts as bound if the pattern has a concrete node there or an earlier row binds
        // its variable.
        return tf.getField(matchTriple).isConcrete() || preBound.contains(tf);
    }

}
