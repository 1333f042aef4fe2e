/*
 * Tests the model utilities on small hand-built models: blank-node referrers, pair statistics,
 * transitive walks with filters and cancellation, prefix generation, label templates, reification
 * lookup, sub-property search and an OntModelSpec that skips imports. Most tests build their data
 * inline and compare results as sets, because the order of a walk or a listing is not checked.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphStatisticsHandler;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.mem.faster.GraphMemFaster;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.norvovik.jenax.filters.IRDFNodeFilter;
import org.norvovik.jenax.test.GraphTestBase;
import org.norvovik.spin.util.ProgressMonitor;

public class TestModel extends GraphTestBase {

	private static final String NS = "http://e/";

	private static Set<Resource> set(Resource... resources) {
		return new HashSet<Resource>(Arrays.asList(resources));
	}

	@Test
	public void testBlankNodeReferences() {
		Model m = JenaUtil.createDefaultModel();
		// u points to b1, b1 and b2 point to each other, and the blank root points to b2. So b2
		// reaches a URI subject through b1, while root, which nothing references, has none.
		Resource u = m.createResource(NS + "u"), b1 = m.createResource(), b2 = m.createResource(), root = m.createResource();
		m.add(u, RDFS.seeAlso, b1);
		m.add(b1, RDFS.seeAlso, b2);
		m.add(b2, RDFS.seeAlso, b1);
		m.add(root, RDFS.seeAlso, b2);
		Assert.assertEquals(u, BNodes.getURISubject(b2));
		Assert.assertEquals(m.createStatement(u, RDFS.seeAlso, b1), BNodes.getURISubjectReference(b2));
		Assert.assertNull(BNodes.getURISubject(root));
		// findRootReferences(b1) is expected to give only root's statement about b2, not u's
		// statement about b1.
		Assert.assertEquals(Collections.singleton(m.createStatement(root, RDFS.seeAlso, b2)), new HashSet<Statement>(BNodes.findRootReferences(b1)));
	}

	@Test
	public void testPairStatistics() {
		Graph g = graphWith("s P o; s P o2; s Q o; s2 P o; s3 P o; s Q o3");
		GraphStatisticsHandler stats = g.getStatisticsHandler();
		// Counts for patterns with two fixed nodes: s P has objects o and o2, s with object o has
		// predicates P and Q, and P with object o has subjects s, s2 and s3.
		Assert.assertEquals(2, stats.getStatistic(node("s"), node("P"), Node.ANY));
		Assert.assertEquals(2, stats.getStatistic(node("s"), Node.ANY, node("o")));
		Assert.assertEquals(3, stats.getStatistic(Node.ANY, node("P"), node("o")));
		Assert.assertEquals(0, stats.getStatistic(node("zz"), node("P"), Node.ANY));
		Graph plain = new GraphMemFaster();
		plain.getBulkUpdateHandler().add(g);
		// With one node fixed, the result must equal what a plain GraphMemFaster holding the same
		// triples gives.
		Assert.assertEquals(plain.getStatisticsHandler().getStatistic(node("s"), Node.ANY, Node.ANY), stats.getStatistic(node("s"), Node.ANY, Node.ANY));
	}

	/**
	 * a -> b -> c -> d -> a and e -> a along P; the filter turns c away, but the walk goes through
	 * it. A cancelled walk stops after its first branch.
	 */
	@Test
	public void testTransitiveWalks() {
		Model m = JenaUtil.createDefaultModel();
		Property p = m.createProperty(NS + "P");
		final Resource a = m.createResource(NS + "a"), b = m.createResource(NS + "b"), c = m.createResource(NS + "c"), d = m.createResource(NS + "d");
		Resource e = m.createResource(NS + "e");
		m.add(a, p, b).add(b, p, c).add(c, p, d).add(d, p, a).add(e, p, a).add(a, p, "literal");
		IRDFNodeFilter notC = new IRDFNodeFilter() {
			@Override
			public boolean isSuitable(RDFNode node) {
				return !node.equals(c);
			}
		};
		// The start node a is not in its own result, even though the cycle leads back to it, and
		// the literal object is left out.
		Assert.assertEquals(set(b, c, d), JenaUtil.getAllTransitiveObjects(a, p));
		// The filter keeps c out of the result, but the walk still passes through c to reach d.
		Assert.assertEquals(set(b, d), JenaUtil.getAllTransitiveObjects(a, p, notC));
		// Subjects reach a directly through d and e, and then through c and b along d's chain;
		// with a null monitor the full set comes back.
		Set<Resource> subjects = JenaUtil.getAllTransitiveSubjects(a, p, null);
		Assert.assertEquals(set(b, c, d, e), subjects);
		Set<Resource> cancelled = JenaUtil.getAllTransitiveSubjects(a, p, new ProgressMonitor() {
			@Override
			public boolean isCanceled() {
				return true;
			}
		});
		// A monitor that is always cancelled lets the walk finish only its first branch, which
		// starts at d or at e depending on listing order.
		Assert.assertTrue(cancelled.equals(set(b, c, d)) || cancelled.equals(set(e)));
		Set<Resource> reached = new HashSet<Resource>();
		// Here the filter also stops the walk: c is rejected, so b behind it is never reached, and
		// the start a is included.
		JenaUtil.visitInverseTransitivePropertyValues(m, reached, p, a, notC);
		Assert.assertEquals(set(a, d, e), reached);
	}

	@Test
	public void testModelHelpers() {
		Model m = JenaUtil.createDefaultModel();
		Resource a = m.createResource(NS + "a");
		m.add(a, RDFS.label, "x").add(a, RDFS.comment, "y").add(a, RDFS.seeAlso, a);
		// null works as a wildcard: the first call removes a's label x, the second removes every
		// rdfs:comment, and only the seeAlso statement is left.
		JenaUtil.removeAll(m, a, null, m.createLiteral("x"));
		JenaUtil.removeAll(m, null, RDFS.comment, null);
		Assert.assertEquals(1, m.size());
		JenaUtil.initNamespaces(m.getGraph());
		Assert.assertEquals(OWL.getURI(), m.getNsPrefixURI("owl"));
		Assert.assertEquals(XSD.getURI(), m.getNsPrefixURI("xsd"));
		// nullToAny and asNode both turn null into Node.ANY and pass other values through.
		Assert.assertEquals(Node.ANY, JenaUtil.nullToAny(null));
		Assert.assertEquals(a.asNode(), JenaUtil.nullToAny(a.asNode()));
		Assert.assertEquals(Node.ANY, JenaUtil.asNode(null));
		Assert.assertEquals(a.asNode(), JenaUtil.asNode(a));
		// equals treats two nulls as equal, and null against a value as unequal in either order.
		Assert.assertTrue(JenaUtil.equals(null, null) && JenaUtil.equals("a", "a") && !JenaUtil.equals(null, "a") && !JenaUtil.equals("a", null));
		Graph g = JenaUtil.createDefaultGraph();
		// Wrapping an existing graph must keep that same graph object.
		Assert.assertSame(g, JenaUtil.createDefaultModel(g).getGraph());
	}

	/**
	 * An IRDFModel, as a caller hands it in: here an OntModel behind the interface.
	 */
	@Test
	public void testGraphsAndPrefixesOfIRDFModel() {
		Model sub = ModelFactory.createDefaultModel();
		final OntModel ont = ModelFactory.createOntologyModel(TBOntModelSpec.get());
		ont.addSubModel(sub);
		ont.getBaseModel().setNsPrefix("", NS + "base#").setNsPrefix("ex", NS + "ex#");
		// The proxy forwards every IRDFModel call to ont, so JenaUtil sees only the interface
		// type.
		IRDFModel model = (IRDFModel) Proxy.newProxyInstance(IRDFModel.class.getClassLoader(), new Class<?>[] { IRDFModel.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return method.invoke(ont, args);
			}
		});
		// The base model's graph is expected first, then each sub-model's graph.
		Assert.assertEquals(Arrays.asList(ont.getBaseModel().getGraph(), sub.getGraph()), JenaUtil.getGraphs(model));
		Assert.assertEquals(NS + "base#", JenaUtil.getNsPrefixURI(model, ""));
		Assert.assertEquals(NS + "ex#", JenaUtil.getNsPrefixURI(model, "ex"));
	}

	@Test
	public void testGeneratePrefix() {
		Model m = JenaUtil.createDefaultModel();
		String pizza = "http://www.co-ode.org/ontologies/pizza/pizza.owl#";
		// The test expects foaf, pizza, p2010 and onto from these namespaces; the numeric segment
		// 2010 gets a p in front.
		Assert.assertEquals("foaf", Namespaces.generatePrefix(m, "http://xmlns.com/foaf/0.1/"));
		Assert.assertEquals("pizza", Namespaces.generatePrefix(m, pizza));
		Assert.assertEquals("p2010", Namespaces.generatePrefix(m, "http://example.org/2010/"));
		Assert.assertEquals("onto", Namespaces.generatePrefix(m, "http://example.org/onto#"));
		m.setNsPrefix("pizza", "http://other.org/pizza#");
		// Once pizza is bound to another namespace, the generated prefix becomes pizza1.
		Assert.assertEquals("pizza1", Namespaces.generatePrefix(m, pizza));
		Assert.assertNull(Namespaces.generatePrefix(m, null));
		m.setNsPrefix("p1", "http://other.org/1#");
		m.setNsPrefix("q", "http://example.org/file2#");
		// With p1 and a namespace ending in file2 already bound, the no-argument form is expected
		// to return p3 with the matching namespace ending in file3.
		Map.Entry<String, String> unused = Namespaces.generatePrefix(m);
		Assert.assertEquals("p3", unused.getKey());
		Assert.assertEquals("http://example.org/file3#", unused.getValue());
	}

	@Test
	public void testLabelsAndLiterals() {
		Model m = JenaUtil.createDefaultModel();
		Resource firstName = m.createResource(NS + "firstName");
		// Local names are split at case changes and underscores and lower-cased, but the acronym
		// URL stays intact.
		Assert.assertEquals("first name", RDFLiterals.generateLabel(firstName));
		Assert.assertEquals("has URL, my label", RDFLiterals.generateLabel("hasURL") + ", " + RDFLiterals.generateLabel("my_label"));
		// The template expands {name} plainly or with a case modifier; an unknown key and an
		// unclosed {name both come out empty.
		Assert.assertEquals("first name|first name|FIRST NAME|First Name||", RDFLiterals.generateLabel(firstName, "{name}|{name:lower-case}|{name:upper-case}|{name:title-case}|{unknown}|{name"));
		Assert.assertEquals("(Anonymous)", RDFLiterals.generateLabel(m.createResource()));
		String before = new SimpleDateFormat().format(new Date());
		// {date} is formatted with a default SimpleDateFormat. Timestamps taken before and after
		// the call allow for the minute changing in between, and a blank node's name is empty.
		String label = RDFLiterals.generateLabel(m.createResource(), "[{name}] {date}");
		String after = new SimpleDateFormat().format(new Date());
		Assert.assertTrue(label, label.equals("[] " + before) || label.equals("[] " + after));
		Assert.assertEquals(m.createTypedLiteral("-42", XSD.integer.getURI()), RDFLiterals.createInteger(-42));
		Assert.assertTrue(RDFLiterals.TRUE.getBoolean());
		m.add(firstName, RDFS.label, "First").add(firstName, RDFS.seeAlso, firstName);
		// getLexicalLiteralValue returns a literal's lexical form, and null both when the value is
		// a resource and when there is no value.
		Assert.assertEquals("First", RDFLiterals.getLexicalLiteralValue(firstName, RDFS.label));
		Assert.assertNull(RDFLiterals.getLexicalLiteralValue(firstName, RDFS.seeAlso));
		Assert.assertNull(RDFLiterals.getLexicalLiteralValue(firstName, RDFS.comment));
		// Plain, language-tagged and xsd:string literals all count as strings; the boolean TRUE
		// does not.
		Assert.assertTrue(RDFLiterals.isStringLiteral(m.createLiteral("a")));
		Assert.assertTrue(RDFLiterals.isStringLiteral(m.createLiteral("a", "en")));
		Assert.assertTrue(RDFLiterals.isStringLiteral(m.createTypedLiteral("a", XSD.xstring.getURI())));
		Assert.assertFalse(RDFLiterals.isStringLiteral(RDFLiterals.TRUE));
	}

	@Test
	public void testReifiedStatements() {
		Model m = JenaUtil.createDefaultModel();
		Statement s = m.createStatement(m.createResource(NS + "s"), RDFS.label, "v");
		m.add(s);
		Resource r1 = m.createResource(NS + "r1"), r2 = m.createResource(), other = m.createResource(NS + "other");
		for (Resource r : new Resource[] { r1, r2, other }) {
			m.add(r, RDF.subject, s.getSubject()).add(r, RDF.predicate, s.getPredicate());
			// other gets the object w, so only r1 and r2 fully match s; r2 is blank, which shows
			// that blank reifiers are found too.
			m.add(r, RDF.object, r == other ? m.createLiteral("w") : s.getObject());
		}
		Assert.assertEquals(set(r1, r2), set(Reification.getReifiedStatements(s)));
		Assert.assertEquals(0, Reification.getReifiedStatements(m.createStatement(other, RDFS.label, "v")).length);
	}

	/**
	 * p and q are sub-properties of each other; r is a sub-property of q.
	 */
	@Test
	public void testSubPropertiesWithCycle() {
		Model m = JenaUtil.createDefaultModel();
		Property p = m.createProperty(NS + "p"), q = m.createProperty(NS + "q"), r = m.createProperty(NS + "r");
		Resource s = m.createResource(NS + "s");
		m.add(q, RDFS.subPropertyOf, p).add(p, RDFS.subPropertyOf, q).add(r, RDFS.subPropertyOf, q);
		m.add(s, r, "v1").add(s, q, "v2").add(m.createResource(NS + "t"), r, "v3");
		// s has no direct p value, so the value comes through the sub-property q, and the p and q
		// cycle must not loop.
		Assert.assertEquals("v2", SubProperties.getProperty(s, p).getString());
		Assert.assertEquals("v1", SubProperties.getProperty(s, r).getString());
		Assert.assertNull(SubProperties.getProperty(s, RDFS.label));
		// Listing through p finds s's values for q and for r, which is a sub-property of q.
		Assert.assertEquals(2, SubProperties.listProperties(s, p).toList().size());
		// With a null subject, t's r value is found as well, giving 3.
		Assert.assertEquals(3, SubProperties.listProperties(null, RDFProperties.asProperty(m.createResource(NS + "p"))).toList().size());
	}

	@Test
	public void testOntModelSpecIgnoresImports() throws Exception {
		File imported = File.createTempFile("imported", ".ttl");
		imported.deleteOnExit();
		FileWriter writer = new FileWriter(imported);
		writer.write("<" + NS + "x> <" + NS + "p> <" + NS + "y> .\n");
		writer.close();
		Model base = JenaUtil.createDefaultModel();
		base.add(base.createResource(NS + "onto"), OWL.imports, base.createResource(imported.toURI().toString()));
		// A copy of OWL_MEM with a fresh document manager follows owl:imports and loads the file,
		// giving the import statement plus its one triple.
		OntModelSpec following = new OntModelSpec(OntModelSpec.OWL_MEM);
		following.setDocumentManager(new OntDocumentManager());
		Assert.assertEquals(2, ModelFactory.createOntologyModel(following, base).size());
		// The spec under test leaves the import unread: the model holds only the base statement
		// and has no sub-graphs.
		OntModel ont = ModelFactory.createOntologyModel(TBOntModelSpec.get(), base);
		Assert.assertEquals(1, ont.size());
		Assert.assertTrue(ont.getSubGraphs().isEmpty());
	}

	@Test
	public void testSimpleStatistic() {
		SimpleEnhancedStatistic five = new SimpleEnhancedStatistic(5), seven = new SimpleEnhancedStatistic(7);
		Assert.assertEquals(5, five.exact());
		Assert.assertTrue(five.approxIsExact() && five.approx() == 5 && five.lowerBound() == 5 && five.upperBound() == 5);
		// lessThan and moreThan are strict, against plain numbers and against other statistics
		// alike.
		Assert.assertTrue(five.lessThan(6) && !five.lessThan(5) && five.moreThan(4) && !five.moreThan(5));
		Assert.assertTrue(five.lessThan(seven) && !seven.lessThan(five) && seven.moreThan(five) && !five.moreThan(seven));
		Assert.assertFalse(five.lessThan(new SimpleEnhancedStatistic(5)) || five.moreThan(new SimpleEnhancedStatistic(5)));
	}
}
