package org.norvovik.jenax.graph;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.Filter;

/**
 * The three fields of a triple, which is to say: subject, predicate, object,
 * each with a name, an abbreviation, an index and a bit mask.
 */
public abstract class TripleField extends Triple.Field
	{
	/**
	 * @return the specified component of the triple, as an RDFNode
	*/
	public abstract RDFNode access( Statement t );
	/**
	 * @return the specified component of the triple, as a Node
	 */
	public abstract Node getField( Triple t );
	/**
	 * @return a copy of {@code old} with this field replaced by {@code n} */
	public abstract Triple set( Triple old, Node n );
	/**
	 * @return a filter which, if {@code n} is a concrete value, accepts
	 * only triples whose field matches that value, otherwise all triples.
	 */
	public Filter<Triple> filterOn( final Node n )
		{ return n.isConcrete() ? new Filter<Triple>() {
			// A node that is not concrete, such as a variable or ANY, yields the inherited
			// anyTriple filter, which accepts every triple.
			@Override public boolean accept( Triple t ) { return n.equals( getField( t ) ); } } : anyTriple; }

	/**
	 * Private, so SUBJECT, PREDICATE and OBJECT are the only fields. The abbreviation is the first
	 * letter, and bitMask is 1, 2 or 4, as TripleFieldSet expects.
	 */
	private TripleField( String n, int pos )
		{
		name = n;
		abbreviation = n.substring( 0, 1 );
		index = pos;
		bitMask = 1 << index;
		}
	
	public final String name, abbreviation; 
	public final int index, bitMask;
	
	public static final TripleField SUBJECT = new TripleField( "subject", 0 )
		{
		@Override public RDFNode access( Statement t ) { return t.getSubject(); }
		@Override public Node getField( Triple t ) { return t.getSubject(); }
		@Override public Triple set( Triple old, Node replace ) 
			{ return Triple.create( replace, old.getPredicate(), old.getObject() ); };
		};

	public static final TripleField PREDICATE = new TripleField( "predicate", 1 )
		{
		@Override public RDFNode access( Statement t ) { return t.getPredicate(); }
		@Override public Node getField( Triple t ) { return t.getPredicate(); }
		@Override public Triple set( Triple old, Node replace ) 
			{ return Triple.create( old.getSubject(), replace, old.getObject() ); };
		};

	public static final TripleField OBJECT = new TripleField( "object", 2 )
		{
		@Override public RDFNode access( Statement t ) { return t.getObject(); }
		@Override public Node getField( Triple t ) { return t.getObject(); }
		@Override public Triple set( Triple old, Node replace ) 
			{ return Triple.create( old.getSubject(), old.getPredicate(), replace ); };
		};
	
	/**
	 * Ordered by index, so ALL[i].index == i. The TripleFieldSet iterator relies on this.
	 */
	public static final TripleField [] ALL = new TripleField [] { SUBJECT, PREDICATE, OBJECT };
}
