/*
 * Walks a path of one repeated triple pattern, between the binder's min and max steps, and hands
 * each reached end node to the remaining rows. match starts a depth-first walk from the triple the
 * binder prepares. Each depth at or above min binds the open end and runs the rest. Each depth
 * below max looks up further steps.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.norvovik.jenax.graph.TripleField;

public class StarMatchRow extends MatchRow<StarBinder> {
	
	/**
	 * Holds the current path node: the subject when walking forward, the object when walking
	 * backward; unknown is set to the other field.
	 */
	final TripleField known;
	final TripleField unknown;
	
	public StarMatchRow(StarBinder starBinder, BeforeMatch before, AfterMatch after, boolean forward) {
		super(starBinder, before, after);
		
		known = forward ? TripleField.SUBJECT : TripleField.OBJECT;
		unknown = !forward ? TripleField.SUBJECT : TripleField.OBJECT;
		
	}
	
	@Override
	public void match(Context context, List<MatchRow<? extends Binder>> rest) {
		Triple tripleToMatch = binder().bindBefore(context);
		matchStar(0, new HashSet<Node>(), context, rest, tripleToMatch);
	}

	private void matchStar(int soFar, Set<Node> alreadySeen, Context context, List<MatchRow<? extends Binder>> rest, Triple tripleToMatch) {
		Node inputNode = known.getField(tripleToMatch);
		// With min 0, the start node itself is bound at depth 0, before any step is taken.
		if (soFar >= binder().min) {
			context.setValue(unknown.getField(binder().matchTriple), inputNode);
			matchRest(context, rest);
			binder().unbind(context);
		}
	
		if (soFar < binder().max) {
			
			// The node is added here and removed after the loop, so the set holds only the current
			// path and another branch may still visit the node.
			alreadySeen.add(inputNode);
			before().eat(tripleToMatch, context);
			Iterator<Triple> it = context.find(tripleToMatch);
			
			while (it.hasNext()) {
				Triple matchingTriple = it.next();
				Node nextNodeInPath = unknown.getField(matchingTriple);
				// skip nodes already on the current path to avoid cycles
				if (! alreadySeen.contains(nextNodeInPath)) {
					after().eat(matchingTriple, context);
					Triple nextMatch = known.set(tripleToMatch, nextNodeInPath);
					matchStar(soFar+1, alreadySeen, context, rest, nextMatch);
				}
			}
			alreadySeen.remove(inputNode);
		}
	}
}
