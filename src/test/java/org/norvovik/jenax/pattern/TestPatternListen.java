/*
 * Checks that pattern rows marked listen keep reporting after matching. The test registers itself
 * as a listener, matches, then adds each listed triple to the graph and expects a notification for
 * it. A second test expects the first addition to notify and, after abort, no later addition to do
 * so.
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
public class TestPatternListen extends TestPatternBase implements IGraphAddListener {
	
    final String graph; // graph triples
    final String pattern; // semicolon:space separated
    final String listen; // semicolon:space separated
    
	/**
	 * Set by notifyAddTriple and cleared before each addition, so each assertion sees only that
	 * one add.
	 */
	private boolean added;

	@NamedParameterized.Parameters
    public static Collection<Object[]> data() {
        // In the third row only the omitted first pattern listens, and the added triples x R U and
        // x R W fit x R ?b.
        return Arrays.asList(new Object[][] { 
            {   "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 2,2 /listen"
            ,   "p S a;  v S a;  q S a;"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 0,1/listen; ?c ?d ?e /listen"
            ,   "p S x; "
                + "  p A b; "
                + "q B c; "
                + "v D e"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b / omit /listen; p ?b ?c / 0,1; ?c ?d ?e"
            ,   "x R U; x R W"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b / omit; p ?b ?c / 0,1 / omit / listen ; ?c ?d ?e / omit /listen"
            ,   "p S x; "
                + "  p A b; "
                + "q B c; "
                + "v D e"
            }
        });
    }
    
    @NamedParameterized.TestName
    public static String name(String graph, String pattern, String extent) {
    	return pattern;
    }
	
    public TestPatternListen( String g, String p, String e ) {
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
		    Assert.assertTrue("added " + t, added);
		}
	}
	
	@Test
    public void testAbort() {
        Graph g = graphWith( graph );
	    GraphPatternMatcher m = gpmWith(g, pattern);
        m.addListener( this );
        m.match( false );
        Iterator<Triple> it = graphWith(listen).find(Triple.ANY);
        added = false;
        // Takes the first listed triple without a hasNext check, so every row must list at least
        // one; each row lists two or more, so the loop after abort also runs.
        g.add( it.next() );
        Assert.assertTrue("first added", added);
        m.abort();
        while (it.hasNext() ) {
	        added = false;
	        Triple t = it.next();
	        g.add( t );
	        Assert.assertFalse("added after abort " + t, added);
	    }
    }

    @Override
    public void notifyAddTriple( Graph g, Triple t ) {
        added = true;
    }
}
