/*
 * Counterpart to the listening test: after matching, each listed triple is added to the graph and
 * must not notify the listener.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvovik.javax.NamedParameterized;

@RunWith(NamedParameterized.class)
public class TestPatternNoListen extends TestPatternBase implements IGraphAddListener {
	
    final String graph; // graph triples
    final String pattern; // semicolon:space separated
    final String listen; // semicolon:space separated
    
	/**
	 * Cleared before each addition, so a notification from any one add fails its own assertion.
	 */
	private boolean added;

	@NamedParameterized.Parameters
    public static Collection<Object[]> data() {
        // x R V fits only a row that does not listen, and p V q fits the listened shape p ?b ?c
        // only with ?b as V, whereas x R S in the graph gives ?b the value S.
        return Arrays.asList(new Object[][] { 
            {   "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 2,2 /listen"
            ,   "x R V; p V q; "
                + "u S a;"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 0,1/listen; ?c ?d ?e /listen"
            ,   "u S x"
            }
        });
    }
    
    @NamedParameterized.TestName
    public static String name(String graph, String pattern, String extent) {
    	return pattern;
    }
	
    public TestPatternNoListen( String g, String p, String e ) {
        graph = g;
        pattern = p;
        listen = e;
    }
	
	@Test
    public void testPatternListenAndMatch() {
		Graph g = graphWith( graph );
		GraphPatternMatcher m = gpmWith(g, pattern);
		m.addListener( this );
		m.match( false );
		Iterator<Triple> it = graphWith(listen).find(Triple.ANY);
		while (it.hasNext() ) {
		    added = false;
		    Triple t = it.next();
		    g.add( t );
		    Assert.assertFalse("added " + t, added);
		}
	}

    @Override
    public void notifyAddTriple( Graph g, Triple t ) {
        added = true;
    }
}
