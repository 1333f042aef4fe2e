package org.norvovik.jenax.model;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.List;

/**
 * Static methods related to the Jena API for reification.
 */
public class Reification {

	/**
	 * Shared zero-length result. It also serves as the toArray template, and toArray returns it
	 * unchanged when the list is empty.
	 */
	private static final Resource[] EMPTY = new Resource[0];
	
	
	/**
	 * Gets all statements that are reified by a given Statement, if any.
	 * In case of a non-reified Statement, this will return an empty set.
	 * Otherwise it will return a set of one or more Resources representing the reifications
	 * of the given Statement.
	 * @param s  the Statement
	 * @return  the matching resource objects (or an empty array)
	 */
	public static Resource[] getReifiedStatements(Statement s) {
		// Without a subject or object there is nothing to look up, so the shared empty array is
		// returned.
		if(s.getObject() != null && s.getSubject() != null ) {
			return getReifiedStatements(s.getSubject(),s.getPredicate(),s.getObject());
		}
		return EMPTY;
	}
	

	/**
	 * Candidates are found by rdf:subject, then kept only if rdf:object and rdf:predicate also
	 * match. One triple may have several reifications.
	 */
	private static Resource[] getReifiedStatements(Model model, Resource subject, Property predicate, RDFNode object) {
		ResIterator subjects = model.listSubjectsWithProperty(RDF.subject, subject);
		if(subjects.hasNext()) {
			List<Resource> results = new ArrayList<Resource>();
			while(subjects.hasNext()) {
				Resource statement = subjects.next();
				if(  statement.hasProperty(RDF.object,object) 
				  && statement.hasProperty(RDF.predicate,predicate)) {
					results.add(statement);
				}
			}
			return results.toArray(EMPTY);
		}
		else {
			return EMPTY;
		}
	}
	
	private static Resource[] getReifiedStatements(Resource subject, Property predicate, RDFNode object) {
		// Reifications are looked up only in the subject's own model.
		return getReifiedStatements(subject.getModel(),subject,predicate,object);
	}
	
}
