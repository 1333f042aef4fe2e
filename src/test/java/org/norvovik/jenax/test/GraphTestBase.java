package org.norvovik.jenax.test;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.test.NodeCreateUtils;

import java.util.StringTokenizer;

import org.norvovik.jenax.model.JenaUtil;

/**
 * Builds nodes, triples and graphs from compact strings such as "x R ?b; p S 'v'".
 */
public class GraphTestBase {

	public static Node node(String s) {
		return NodeCreateUtils.create(s);
	}

	public static Triple triple(String s) {
		return NodeCreateUtils.createTriple(s);
	}

	/**
	 * Triples are separated by ';' and added to a fresh JenaUtil.createDefaultGraph().
	 */
	public static Graph graphWith(String s) {
		Graph g = JenaUtil.createDefaultGraph();
		StringTokenizer semis = new StringTokenizer(s, ";");
		while (semis.hasMoreTokens()) {
			g.add(triple(semis.nextToken()));
		}
		return g;
	}
}
