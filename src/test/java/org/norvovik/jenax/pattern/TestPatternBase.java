/*
 * Shared helpers for pattern tests: they turn semicolon-separated text into triples and pattern
 * rows, and check triple sets against such text. Parsed patterns go through addPatternMatch, which
 * swaps each variable for the matcher's variable of the same name before adding the row. The
 * matcher field must therefore be set, as gpmWith does, before patterns are added or t is called.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.Set;
import java.util.StringTokenizer;

import org.junit.Assert;
import org.norvovik.jenax.graph.TripleField;
import org.norvovik.jenax.test.GraphTestBase;

public abstract class TestPatternBase extends GraphTestBase implements IAddPatternMatch {
	protected GraphPatternMatcher matcher;
	
	public static void assertContains( String name, String s, Set<Triple> g ) {
        Assert.assertTrue(name + " must contain " + s, g.contains( triple( s ) ) );
    }
	
	public static void assertContainsAll( String name, Set<Triple> g, String s ) {
	    StringTokenizer semis = new StringTokenizer(s, ";");
	    while (semis.hasMoreTokens() ) {
	        assertContains(name, semis.nextToken(), g);
	    }
	}
	
	/**
	 * Counts the listed triples, then compares the count with the set size, so an empty string
	 * demands an empty set and a triple listed twice makes the sizes differ.
	 */
	public static void assertSetEquals( String name, Set<Triple> g, String s ) {
        int sz = 0;
	    StringTokenizer semis = new StringTokenizer(s, ";");
	    while (semis.hasMoreTokens() ) {
            assertContains(name, semis.nextToken(), g);
	        sz++;
	    }
	    Assert.assertEquals(sz, g.size() );
    }
	
	/** from a string
	 * , convert to a triple
	 * , replacing its variables with new matcher vars */
	protected Triple t(String desc) {
	    Triple rslt = triple( desc );
	    return tt(rslt);
	}

	/**
	 * Walks every field of the triple and replaces each variable node with the matcher's variable
	 * of that name; concrete nodes stay as they are.
	 */
	private Triple tt(Triple rslt) {
        for (TripleField tf : TripleField.ALL ) {
	        Node nv  = tf.getField( rslt );
	        if (nv.isVariable()) {
	           rslt = tf.set( rslt, matcher.getVariable( nv.getName() ));
	        }
	    }
        return rslt;
    }

    public GraphPatternMatcher gpmWith( Graph g, String s) {
        matcher = new GraphPatternMatcher( g );
	    addPatterns(s);
	    return matcher;
	}
	
	/** Patterns are separated by semicolons; each is of the form <tt>triple/more/more</tt>
	 * where more can be 'omit' or 'listen' or a 'min,max' repetition spec.
	 * @param target receives each parsed pattern
	 */
	public static void addPatterns(String s, IAddPatternMatch target) {
        StringTokenizer semis = new StringTokenizer(s, ";");
        while (semis.hasMoreTokens() ) {
            addPattern( semis.nextToken(), target);
        }
    }

	private void addPatterns(String s) {
	    addPatterns(s, this);
	}
	
	/**
	 * The first slash token is the triple and the rest are options; min and max default to 1. For
	 * example "p ?b ?c / 0,1 / omit" gives min 0, max 1, omit true and listen false.
	 */
	private static void addPattern(String s, IAddPatternMatch target) {
	    StringTokenizer slash = new StringTokenizer(s, "/");
	    String tripleDesc = slash.nextToken();
	    int min=1, max=1;
        boolean omit = false, listen = false;
	    while (slash.hasMoreTokens() ) {
	        // Options are trimmed, so spaces around slashes are allowed; an option that is not
	        // omit, not listen and has no comma throws IllegalArgumentException.
	        String option = slash.nextToken().trim();
	        if ("omit".equals(option) ) {
	            omit = true;
	        } else if ("listen".equals(option) ) {
	            listen = true;
            } else if(option.contains(",")) {
	            int comma = option.indexOf(',');
	            // A bound that is not an integer makes parseInt throw NumberFormatException.
	            min = Integer.parseInt( option.substring(0, comma ).trim());
	            max = Integer.parseInt( option.substring(comma + 1 ).trim());
	        } else throw new IllegalArgumentException(option);
	    }
	    Triple tri = triple( tripleDesc );
        target.addPatternMatch(tri, listen, omit, min, max );
	}

    @Override
    public void addPatternMatch(Triple tri, boolean listen, boolean omit, int min, int max) {
        matcher.addPatternMatch( tt(tri), listen, omit, min, max );
    }
	

}
