/*
 * Static helpers over Jena models and graphs: building the default in-memory model on
 * GraphMemFasterWithSlowerStats, null-safe comparison and wildcard conversion, prefix setup and
 * lookup, bulk removal, and walks along a property. The transitive walks recurse from a start
 * resource and carry a reached set that stops revisits, so cycles end. The public getAll methods
 * strip the start resource from their results.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.shared.ReificationStyle;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.norvovik.jenax.filters.IRDFNodeFilter;
import org.norvovik.spin.util.ProgressMonitor;

/**
 * A collection of utility methods related to JENA.
 *
 */
public class JenaUtil {
	
	/**
	 * Both flags are off; GraphMemFasterWithSlowerStats passes this to its superclass.
	 */
	public static final ReificationStyle NoReification = new ReificationStyle(false, false);


	/**
	 * No filter, so every resource reached, the subject included, is added.
	 */
	public static void addTransitiveObjects(Set<Resource> resources, Resource subject, Property predicate) {
		addTransitiveObjects(resources, subject, predicate, null);
	}
	
	
	public static Model createDefaultModel() {
		return ModelFactory.createModelForGraph(createDefaultGraph());
	}
	
	
	public static Graph createDefaultGraph() {
		return new GraphMemFasterWithSlowerStats();
	}


	public static Model createDefaultModel(Graph baseGraph) {
		if(baseGraph.getReifier().getStyle() != ReificationStyle.Minimal) {
			baseGraph.getReifier().getStyle();
		}
		return ModelFactory.createModelForGraph(baseGraph);
	}
	
	
	/**
	 * Null-safe equality: two nulls are equal, and a null and a non-null are not.
	 */
	public static boolean equals(Object o1, Object o2) {
		if(o1 == null) {
			return o2 == null;
		}
		else {
			return o1.equals(o2);
		}
	}
	
	
	public static Set<Resource> getAllTransitiveObjects(Resource subject, Property predicate) {
		return getAllTransitiveObjects(subject, predicate, null);
	}
	
	
	/**
	 * The start is removed even when a cycle reaches it again: with A p B and B p A, starting at A
	 * gives {B}.
	 */
	public static Set<Resource> getAllTransitiveObjects(
			Resource subject, 
			Property predicate, 
			IRDFNodeFilter excludes) {
		Set<Resource> all = new HashSet<Resource>();
		addTransitiveObjects(all, subject, predicate, excludes);
		all.remove(subject);
		return all;
	}
	
	
	/**
	 * Walks backwards along the predicate; the monitor may be null, and when it is canceled the
	 * walk stops early with a partial result.
	 */
	public static Set<Resource> getAllTransitiveSubjects(
			Resource object, 
			Property predicate,
			ProgressMonitor monitor) {
		Set<Resource> all = new HashSet<Resource>();
		addTransitiveSubjects(all, object, predicate, monitor);
		all.remove(object);
		return all;
	}


	/**
	 * Gets the list of Graphs corresponding to the baseModel and subModels of an IRDFModel.
	 * This is primarily useful for manipulations like subtracting the union model from another.
	 * @param rdfModel  the model to get the graphs for
	 * @return the graphs
	 */
	public static List<Graph> getGraphs(IRDFModel rdfModel) {
		// The base graph comes first, then the sub-graphs in the order the model lists them.
		List<Graph> results = new LinkedList<Graph>();
		results.add(rdfModel.getBaseModel().getGraph());
		for(Graph subGraph : rdfModel.getSubGraphs()) {
			results.add(subGraph);
		}
		return results;
	}


	/**
	 * Gets the namespace for a given prefix in a certain Model, considering base models
	 * for the empty prefix.
	 * @param model  the model to work on
	 * @param prefix  the prefix to get the namespace for
	 * @return the namespace URI or null if unknown
	 */
	public static String getNsPrefixURI(Model model, String prefix) {
		// Only the empty prefix is looked up in the base model alone; any other prefix, or a model
		// without a base model, uses the model's own mapping.
		if("".equals(prefix) && model instanceof IRDFModel) {
			Model baseModel = ((IRDFModel)model).getBaseModel();
			if(baseModel != null) {
				return baseModel.getNsPrefixURI(prefix);
			}
		}
		return model.getNsPrefixURI(prefix);
	}


	public static void initNamespaces(Graph graph) {
		graph.getPrefixMapping().setNsPrefix("rdf", RDF.getURI());
		graph.getPrefixMapping().setNsPrefix("rdfs", RDFS.getURI());
		graph.getPrefixMapping().setNsPrefix("owl", OWL.getURI());
		graph.getPrefixMapping().setNsPrefix("xsd", XSD.getURI());
	}
	
	
	/**
	 * Null becomes Node.ANY so it acts as a wildcard in a graph match.
	 */
	public static Node nullToAny(Node node) {
		return node == null ? Node.ANY : node;
	}


	public static Node asNode(RDFNode subject) {
		return subject == null ? Node.ANY : subject.asNode();
	}
	
	
	public static void removeAll(Model m, Resource s, Property p, RDFNode o) {
		// Statements are copied out first so the model is not changed while its statement iterator
		// is still open.
		List<Statement> all = new ArrayList<Statement>();
		StmtIterator si = m.listStatements(s, p, o);
		while(si.hasNext()) {
			all.add(si.next());
		}
		for(Statement st : all) {
			m.remove(st);
		}
	}


	/**
	 * Here excludes must not be null; a resource it rejects is neither recorded nor walked past,
	 * so the walk stops there.
	 */
	public static void visitInverseTransitivePropertyValues(Model model, Set<Resource> reached, Property predicate, Resource object, IRDFNodeFilter excludes) {
		if(excludes.isSuitable(object)) {
			reached.add(object);
			ResIterator it = model.listSubjectsWithProperty(predicate, object);
			while(it.hasNext()) {
				Resource subject = it.nextResource();
				if(!reached.contains(subject)) {
					visitInverseTransitivePropertyValues(model, reached, predicate, subject, excludes);
				}
			}
		}
	}
	
	
	private static void addTransitiveObjects(Set<Resource> resources, Resource subject, Property predicate, IRDFNodeFilter excludes) {
		addTransitiveObjects(resources, new HashSet<Resource>(), subject, predicate, excludes);
	}


	/**
	 * The filter only decides what goes into resources; a rejected resource is still walked
	 * through, and literal objects are skipped.
	 */
	private static void addTransitiveObjects(Set<Resource> resources, Set<Resource> reached, Resource subject, Property predicate, IRDFNodeFilter excludes) {
		if(excludes == null || excludes.isSuitable(subject)) {
			resources.add(subject);
		}
		reached.add(subject);
		StmtIterator it = subject.listProperties(predicate);
		while(it.hasNext()) {
			RDFNode object = it.nextStatement().getObject();
			if(object instanceof Resource && !reached.contains(object)) {
				addTransitiveObjects(resources, reached, (Resource)object, predicate, excludes);
			}
		}
	}
	
	
	private static void addTransitiveSubjects(Set<Resource> reached, Resource object, Property predicate, ProgressMonitor monitor) {
		if(object != null) {
			reached.add(object);
			StmtIterator it = object.getModel().listStatements(null, predicate, object);
			while(it.hasNext()) {
				Resource subject = it.nextStatement().getSubject();
				if(!reached.contains(subject)) {
					addTransitiveSubjects(reached, subject, predicate, monitor);
				}
				// Cancellation breaks this level's loop; each caller level checks the same flag
				// after its recursive call returns and breaks too, so the whole walk unwinds.
				if(monitor != null && monitor.isCanceled()) {
					break;
				}
			}
		}
	}
}
