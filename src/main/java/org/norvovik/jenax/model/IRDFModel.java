package org.norvovik.jenax.model;

import com.hp.hpl.jena.ontology.OntModel;

/**
 * Provides an abstraction layer on top of OntModel for JENA.
 *
 */
public interface IRDFModel extends OntModel {
}
