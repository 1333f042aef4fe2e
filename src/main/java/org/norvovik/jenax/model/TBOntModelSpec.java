/*
 * Builds one shared OWL in-memory ontology spec whose fresh document manager never follows imports
 * and lists the OWL, RDF and RDFS namespaces as ignored imports. get returns the instance created
 * when the class loads.
 */
package org.norvovik.jenax.model;

import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * A constant OntModelSpec with no prefixes, ignoring imports, and not doing RDFS inferrencing.
 */
public class TBOntModelSpec extends OntModelSpec {

	private static TBOntModelSpec singleton = new TBOntModelSpec();
	
	
	public static TBOntModelSpec get() {
		return singleton;
	}
	

	public TBOntModelSpec() {
		super(OntModelSpec.OWL_MEM);
		OntDocumentManager ontDocumentManager = new OntDocumentManager();
		ontDocumentManager.setProcessImports(false);
		// Drops the namespace's trailing '#' so the ignored entry matches the document URI form.
		ontDocumentManager.addIgnoreImport(OWL.getURI().substring(0, OWL.getURI().length() - 1));
		ontDocumentManager.addIgnoreImport(RDF.getURI().substring(0, RDF.getURI().length() - 1));
		ontDocumentManager.addIgnoreImport(RDFS.getURI().substring(0, RDFS.getURI().length() - 1));
		setDocumentManager(ontDocumentManager);
	}
	

	/**
	 * Callers get null here rather than an empty array.
	 */
	public String[][] getKnownPrefixes() {
		return null;
	}
}
