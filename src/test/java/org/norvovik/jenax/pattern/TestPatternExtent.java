/*
 * Runs each row as its own test: it builds the graph, adds the pattern through the shared parser,
 * matches, and requires the returned set to equal exactly the listed extent. The rows reuse one
 * graph to show how omit changes the result.
 */
package org.norvovik.jenax.pattern;

import com.hp.hpl.jena.graph.Graph;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvovik.javax.NamedParameterized;

@RunWith(NamedParameterized.class)
public class TestPatternExtent extends TestPatternBase {
	
    final String graph; // graph triples
    final String pattern; // semicolon:space separated
    final String extent; // semicolon:space separated
    
	@NamedParameterized.Parameters
    public static Collection<Object[]> data() {
        // The third row differs from the second only by omit on the first pattern, and its
        // expected extent loses exactly x R S; with omit on every pattern the expected extent is
        // empty.
        return Arrays.asList(new Object[][] { 
            {   "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 2,2"
            ,   "x R S; p S q; "
                + " p S v; "
                + " q S u;"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 0,1; ?c ?d ?e"
            ,   "x R S; p S q; "
                + " p S v; "
                + " q S u; "
                + "p T v"
            },{ "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b / omit; p ?b ?c / 0,1; ?c ?d ?e"
            ,   "p S q; "
                + " p S v; "
                + " q S u; "
                + "p T v"
            }, {"x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b; p ?b ?c / 0,1 / omit; ?c ?d ?e"
            ,   "x R S; p S q; "
               + " p S v; "
               + " q S u; "
               + "p T v"
            }, { "x R S; p S q; a T b; p S v; p T v; q S u; u S w"
            ,   "x R ?b / omit; p ?b ?c / 0,1 / omit; ?c ?d ?e / omit"
            ,   ""
            }, { "x R a; x R x; x S f; a S a; a R b; b S d; f S g; b R u; b R v; u R w; u R z; u S u; w S w; z S z; x R q; q R z"
                ,"x R ?b / 2,3 / omit; ?b S ?c"
                ,"b S d; u S u; z S z"
            }
        });
    }
    
    @NamedParameterized.TestName
    public static String name(String graph, String pattern, String extent) {
    	// Each test is named by its pattern, and every row here has a distinct pattern.
    	return pattern;
    }
	
    public TestPatternExtent( String g, String p, String e ) {
        graph = g;
        pattern = p;
        extent = e;
    }
    
	@Test
    public void testPatternExtent() {
		Graph g = graphWith( graph );
		GraphPatternMatcher m = gpmWith(g, pattern);
		// assertSetEquals also checks the size, so any extra triple in the extent fails the test.
		assertSetEquals( "Match extent", m.match( false ),  extent );
	}
	
}
