package org.norvovik.jenax.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.StmtIteratorImpl;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SubProperties {
    /** 
     * Gets the first statement for this subject with the given predicate or one of its
     * (transitive) sub-properties, or null if there is none.
     */
	public static Statement getProperty(Resource subject, Property predicate) {
		// Each call starts a fresh visited set, so cycles in rdfs:subPropertyOf end the search.
		return getProperty(subject,predicate,new HashSet<Property>());
	}





	/**
	 * This will get all possible matching properties for this subject/predicate combination,
	 * including those using (transitive) sub-properties of the predicate.
	 * @param subject the subject
	 * @param predicate the predicate
	 * @return the StmtIterator of matching properties
	 */
	public static StmtIterator listProperties(Resource subject, Property predicate) {
		// Results are collected eagerly, so the returned iterator holds no open model iterators.
		List<Statement> results = new LinkedList<Statement>();
		listProperties(subject,predicate,new HashSet<Property>(),results);
		return new StmtIteratorImpl(results.iterator());
	}
	
	
	
	private static  Statement getProperty( 
																											Resource 						subject, 
																											Property 				predicate, 
																											Set<Property>         reached) {

		// Marked before recursing, so a sub-property cycle leading back here is skipped.
		reached.add(predicate);
		
		// check the directly asserted properties first to make sure that we see the asserted one if it exists
		Statement s = subject.getProperty(predicate);
		if (s != null) return s;
		
	    // look for a match from subprops
		StmtIterator it = subject.getModel().listStatements(null,RDFS.subPropertyOf,predicate);
		// The search is depth-first, so the first sub-property branch yielding a statement wins,
		// in the model's iteration order.
		while (it.hasNext()) {
			Statement sps = it.nextStatement();
			
			if (! reached.contains(sps.getSubject())) {
				
				Property subProperty = RDFProperties.asProperty(sps.getSubject());
				Statement result = getProperty(subject, subProperty, reached);
				if (result != null) {
				    // Closed on early return because the remaining sub-properties are never read.
				    it.close();
            return result;
				}
			}
		}
	
		return null;
	}





	private static  void listProperties(Resource subject, Property predicate, Set<Property> reached, List<Statement> results) {
				
		reached.add(predicate);
		
		Model model;
		StmtIterator sit;
		// With a null subject, every statement using the predicate in the predicate's model is
		// listed.
		if (subject != null) {
			sit = subject.listProperties(predicate);
			model = subject.getModel();
		} else {
			model = predicate.getModel();
			sit = model.listStatements((Resource)null, predicate, (RDFNode)null);
		}	

		
		while (sit.hasNext()) {
			results.add(sit.nextStatement());
		}
		
		StmtIterator it = model.listStatements(null,RDFS.subPropertyOf,predicate);
		while (it.hasNext()) {
			Statement sps = it.nextStatement();
			
			// Each property is visited once, so no statement is added twice even when reachable by
			// several paths.
			if (! reached.contains(sps.getSubject())) {
				
				Property subProperty = RDFProperties.asProperty(sps.getSubject());
				 listProperties(subject, subProperty, reached, results);
			}
		}
		
	}

}
