/*
 * Builds an in-memory graph whose statistics handler counts triple patterns where exactly two of
 * subject, predicate and object are concrete, by scanning stored triples. All other patterns go to
 * the inherited handler. createTripleStore supplies a PatchedFasterTripleStore that opens up its
 * object index. createStatisticsHandler passes that same store to a SlowerStatsHandler, which
 * looks up each concrete node in the subject, predicate or object index.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphStatisticsHandler;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Reifier;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.Triple.Field;
import com.hp.hpl.jena.graph.impl.TripleStore;
import com.hp.hpl.jena.graph.query.Domain;
import com.hp.hpl.jena.graph.query.StageElement;
import com.hp.hpl.jena.mem.MatchOrBind;
import com.hp.hpl.jena.mem.TripleBunch;
import com.hp.hpl.jena.mem.faster.FasterTripleStore;
import com.hp.hpl.jena.mem.faster.GraphMemFaster;
import com.hp.hpl.jena.mem.faster.NodeToTriplesMapFaster;

/**
 * A faster implementation of GraphMem that also computes statistics for (s,p), (s,o) and (p,o) patterns.
 *
 */
final class GraphMemFasterWithSlowerStats extends GraphMemFaster {

	/**
	 * A patched FasterTripleStore that provides an accessor function for
	 * the indexed objects.
	 */
	public static final class PatchedFasterTripleStore extends FasterTripleStore {
		public PatchedFasterTripleStore(Graph parent) {
			super(parent);
		}
		
		/**
		 * Public so the handler, which is outside this store's class hierarchy, can read the
		 * object index alongside the subject and predicate indexes.
		 */
		public NodeToTriplesMapFaster getObjects() {
			return super.getObjects();
		}
	}
	
	public static final class SlowerStatsHandler extends GraphMemFasterStatisticsHandler implements GraphStatisticsHandler {

		/**
		 * Empty domain handed to bunch.app; the counting stage ignores it.
		 */
		private static final Domain NULL_DOMAIN = new Domain(0);
		final PatchedFasterTripleStore store;

		private SlowerStatsHandler(PatchedFasterTripleStore store, Reifier reifier) {
			super(store, reifier);
			this.store = store;
		}

		public long getStatistic(Node S, Node P, Node O) {
			// Each concrete position adds its bit, e.g. a concrete S and O with a variable P give
			// 1 + 4 = 5, which is SO and goes to the pair count.
			int concreteMask = (S.isConcrete() ? ConcreteMask.S : ConcreteMask.NONE) 
			+ (P.isConcrete() ? ConcreteMask.P : ConcreteMask.NONE) 
			+ (O.isConcrete() ? ConcreteMask.O : ConcreteMask.NONE);
			switch ( concreteMask )
			{
			case ConcreteMask.SPO: case ConcreteMask.S: 	
			case ConcreteMask.P: case ConcreteMask.O: case ConcreteMask.NONE: 
				return super.getStatistic(S, P, O);
			case ConcreteMask.SP:
				return count(Triple.Field.fieldSubject, S, Triple.Field.fieldPredicate, P);
			case ConcreteMask.SO:
				return count(Triple.Field.fieldSubject, S, Triple.Field.fieldObject, O);
			case ConcreteMask.PO:
				return count(Triple.Field.fieldPredicate, P, Triple.Field.fieldObject, O);
			default:
				return -1;
				

			}
		}

		/**
		 * A missing or empty bunch for either node means no triple holds both values, so the
		 * answer is 0. Otherwise only the smaller bunch is walked, testing the other field on each
		 * triple: with 3 triples for the subject and 1000 for the predicate, only 3 triples are
		 * checked. When the sizes are equal, bunchB is walked.
		 */
		private long count(Field fA, Node nA, Field fB, Node nB) {
			TripleBunch bunchA = getNodeToTriplesBunch(fA, nA);
			TripleBunch bunchB = getNodeToTriplesBunch(fB, nB);
			if (bunchA == null || bunchA.size() == 0) {
				return 0;
			}
			if (bunchB == null || bunchB.size() == 0) {
				return 0;
			}
			// Scan the smaller bunch and match the other field
			if (bunchA.size() < bunchB.size()) {
				return count(bunchA, fB, nB);
			}
			else {
				return count(bunchB, fA, nA);
			}
		}
		
		private TripleBunch getNodeToTriplesBunch(Field f, Node n) {
			// The maps are keyed by the node's indexing value; an absent node yields null, which
			// count treats as 0.
			return getNodeToTriplesMap(f).bunchMap.get(n.getIndexingValue());
		}
		
		private long count(TripleBunch bunch, final Field f, final Node n) {
			// A one-element array because the anonymous stage can only capture final locals; it is
			// bumped for each triple the matcher accepts.
			final int[] rslt = new int[1];
			bunch.app(
					NULL_DOMAIN,
					new StageElement() {
						@Override
						public void run(Domain current) {
							rslt[0]++;
						}					
					},
					new MatchOrBind() {
						@Override
						public boolean matches(Triple t) {
							return f.getField(t).sameValueAs( n);
						}

						@Override
						public MatchOrBind reset(Domain d) {
							return null;
						}
					}); // No need to call reset
			
			return rslt[0];
		}
	
		private NodeToTriplesMapFaster getNodeToTriplesMap(Field fA) {
			if (fA == Field.fieldSubject) {
				return store.getSubjects();
			}
			if (fA == Field.fieldObject) {
				return store.getObjects();
			}
			if (fA == Field.fieldPredicate) {
				return store.getPredicates();
			}
			throw new IllegalArgumentException("Unknown field: " + fA.toString());
		}
		

	}
	
	private static class ConcreteMask {
		static final int NONE = 0;
		static final int S = 1;
		static final int P = 2;
		static final int O = 4;
		static final int SP = S | P;
		static final int SO = S | O;
		static final int PO = P | O;
		static final int SPO = S | P | O;
	}

	public GraphMemFasterWithSlowerStats() {
		super(JenaUtil.NoReification);
	}
	
    /**
     * The cast holds only because createTripleStore built the store.
     */
    protected GraphStatisticsHandler createStatisticsHandler() {
    	return new SlowerStatsHandler((PatchedFasterTripleStore)store, getReifier());
    }

    protected TripleStore createTripleStore() {
    	return new PatchedFasterTripleStore(this);
    }
}
