/*
 * The first three tests build the same two-row pattern in three ways: variables from getVariable,
 * the t helper, and the string parser. All three expect the same extent, and the fourth adds a 0,1
 * repetition and an open third row. The last two check the life cycle: after match, adding a
 * pattern or matching again must throw IllegalStateException.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class TestPatternMark1 extends TestPatternBase {

    
    @Test
    public void testPatternExtent() {
        Graph g = graphWith( "x R S; p S q; a T b; p S v; p T v; q S u; u S w" );
        GraphPatternMatcher m = new GraphPatternMatcher( g );
        // Variables come straight from this local matcher; the inherited matcher field is not set
        // here, so t could not be used.
        Node b = m.getVariable( "b" );
        Node c = m.getVariable( "c" );
        m.addPatternMatch(Triple.create( node( "x" ), node( "R" ), b  ), false, false );
        // Asks for exactly two repetitions of p ?b ?c; the next two tests expect the same extent
        // for the same pattern.
        m.addPatternMatch(Triple.create( node( "p"), b, c  ), false, false, 2,2 );
        Set<Triple> extent = m.match( false );
        assertSetEquals( "Match extent", extent, "x R S; " 
                + "p S q; "  
                + " p S v; " 
                + " q S u;" 
            );
    }
    
    @Test
    public void testPatternExtent2() {
        Graph g = graphWith( "x R S; p S q; a T b; p S v; p T v; q S u; u S w" );
        // Assigned to the inherited field because t looks up variables in matcher.
        matcher = new GraphPatternMatcher( g );
        matcher.addPatternMatch( t("x R ?b"), false, false );
        matcher.addPatternMatch( t("p ?b ?c"), false, false, 2,2 );
        Set<Triple> extent = matcher.match( false );
        assertSetEquals( "Match extent", extent, "x R S; " 
                + "p S q; "  
                + " p S v; " 
                + " q S u;" 
        );
    }
    
    @Test
    public void testPatternExtent3() {
        Graph g = graphWith( "x R S; p S q; a T b; p S v; p T v; q S u; u S w" );
        GraphPatternMatcher m = gpmWith(g, "x R ?b; p ?b ?c / 2,2");
        Set<Triple> extent = m.match( false );
        assertSetEquals( "Match extent", extent, "x R S; p S q; "
                + " p S v; "
                + " q S u;"
        );
    }
    
    @Test
    public void testPatternExtent4() {
        Graph g = graphWith( "x R S; p S q; a T b; p S v; p T v; q S u; u S w" );
        GraphPatternMatcher m = gpmWith(g, "x R ?b; p ?b ?c / 0,1; ?c ?d ?e");
        Set<Triple> extent = m.match( false );
        assertSetEquals( "Match extent", extent, "x R S; p S q; "
                + " p S v; "
                + " q S u; "
                + "p T v"
        );
    }
    
    @Test
    public void testLifeCycle1() {
        Graph g = graphWith( "x R S" );
        GraphPatternMatcher m = gpmWith(g, "x R ?b");
        m.match( true );
        try {
            m.addPatternMatch( Triple.ANY, false, true );
            // Reached only if no exception was thrown; the empty catch treats
            // IllegalStateException as the pass.
            Assert.fail("Cannot add pattern after match.");
        } catch (IllegalStateException e) {
            
        }
    }
    
    
    @Test
    public void testLifeCycle2() {
        Graph g = graphWith( "x R S" );
        GraphPatternMatcher m = gpmWith(g, "x R ?b");
        m.match( true );
        try {
            m.match( true );
            Assert.fail("Cannot call match twice.");
        } catch (IllegalStateException e) {
            
        }
    }
}
