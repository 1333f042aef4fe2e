/*
 * Declares an empty public class with no fields or methods.
 */
package org.norvovik.jenax.model;

public class OWLClasses {
}
