/*
 * Stores a set of triple fields as a three-bit mask built from each field's bitMask (subject 1,
 * predicate 2, object 4), so membership, size, bulk operations between two such sets and array
 * conversion are bitwise arithmetic or table lookups. The iterator walks bit positions 0 to 2 and
 * returns the matching entry of TripleField.ALL, so iteration order is always subject, predicate,
 * object. Bulk calls with other collection types fall back to AbstractSet's element-by-element
 * versions.
 */
package org.norvovik.jenax.graph;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 	An implementation of a set-of-TripleField which
 	allows the bitmap composition/decomposition to
 	be hidden.
*/
public final class TripleFieldSet extends AbstractSet<TripleField> implements Set<TripleField>
	{
	private TripleFieldSet( int m ) { mask = m; }
	public TripleFieldSet() { mask = 0; }
	
	private static final TripleField
		S = TripleField.SUBJECT,
		P = TripleField.PREDICATE,
		O = TripleField.OBJECT;
	
	/**
	 * Mask 7 holds all three fields; the unmodifiable wrapper keeps this shared instance from
	 * being changed.
	 */
	public static final Set<TripleField>
		ALL = Collections.unmodifiableSet( new TripleFieldSet( TripleField.SUBJECT.bitMask
			| TripleField.PREDICATE.bitMask
			| TripleField.OBJECT.bitMask ) );
	
	private int mask;
	
	@Override public Iterator<TripleField> iterator()
			{
			return new Iterator<TripleField>()
			
			{
			// lastMatch is the bit position last returned, -1 before the first next; hasNextKnown
			// keeps a found nextMatch so repeated hasNext calls do not move past it.
			int lastMatch = -1;
			int nextMatch;
			boolean hasNextKnown = false;
			
			@Override public boolean hasNext()
					{
					if (hasNextKnown) return true;
					// Scanning starts just after the last returned position, so each field is
					// returned at most once.
					nextMatch = lastMatch + 1;
					while (nextMatch < 3)
					  {
					  if ( (mask &(1<<nextMatch)) != 0 )
						{  hasNextKnown = true; return true; }
					  nextMatch++;
					  }
					return false;
					}
					
			@Override public TripleField next()
					{
					if (hasNext())
						{
						lastMatch = nextMatch;
						hasNextKnown = false;
						return TripleField.ALL[lastMatch];
						}
					else throw new NoSuchElementException();
					}
					
			@Override public void remove()
					{
					// Clears the bit of the field last returned by next; a second call clears the
					// same bit again and changes nothing.
					if (lastMatch == -1) throw new IllegalStateException( "remove() called before next()" );
					int bitMask = 1 << lastMatch;
					mask &= ~bitMask;
					}
					
			};
			}
	
	/**
	 * Counts set bits by table: mask 5 (subject and object) gives 2. Any value outside 0 to 7
	 * means the mask invariant was broken.
	 */
	@Override public int size()
			{ switch (mask)
				{
				default: throw new IllegalStateException( "Invariant failure" );
				case 0: return 0; 
				case 1: case 2: case 4: return 1;
				case 3: case 5: case 6: return 2;
				case 7: return 3;
				}}
	
	@Override public boolean add( TripleField e ) 
			{
			if ( (mask & e.bitMask) == 0)
				{
				mask |= e.bitMask;
				return true;
				}
			else
				return false;
			}
			
	@Override public void clear() { mask = 0; }
	
	@Override public boolean contains( Object o )
		{ if (o instanceof TripleField && (mask & ((TripleField) o).bitMask) != 0) return true; else return false; }

	@Override public boolean containsAll( Collection<?> c )
		{
		if (c instanceof TripleFieldSet)
			{
			// True when c has no bit outside this mask: c holding subject and object (5) against
			// all fields (7) gives 5 & ~7 = 0.
			if ( (((TripleFieldSet) c).mask & ~mask) == 0) return true; else return false;
			}
		else
			return super.containsAll( c );
		}
	
	@Override public boolean isEmpty() { if (mask == 0) return true; else return false; }
	
	@Override public boolean remove( final Object o )
			{
			if (!contains( o )) return false;
			mask &= ~((TripleField) o).bitMask;
			return true;
			}
			
	@Override public boolean removeAll( Collection<?> c )
			{
			if (c instanceof TripleFieldSet)
				{
				int intersection = ((TripleFieldSet) c).mask & mask;
				mask &= ~intersection;
				if (intersection != 0) return true; else return false;
				}
			else return super.removeAll( c );
			}
			
	@Override public boolean retainAll( Collection<?> c )
			{
			if (c instanceof TripleFieldSet)
				{
				// Bits present here but absent from c: this mask 7 and c mask 2 give toGo 5,
				// leaving only predicate.
				int toGo = ~((TripleFieldSet) c).mask & mask;
				mask &= ~toGo;
				if (toGo != 0) return true; else return false;
				}
			else return super.retainAll( c );
			}
			
	@Override public boolean addAll( Collection<? extends TripleField> c )
			{
			if (c instanceof TripleFieldSet)
				{
				// Only bits not already present count, so the result is false when nothing new was
				// added.
				int toAdd = ((TripleFieldSet) c).mask & ~mask;
				mask |= toAdd;
				if (toAdd != 0) return true; else return false;
				}
			else return super.addAll( c );
			}
		
	@Override public Object[] toArray()
			{ switch (mask)
				{
				default: throw new IllegalStateException( "Invariant failure" );
				case 0: return new TripleField[] {};
				case 1: return new TripleField[] { S };
				case 2: return new TripleField[] { P };
				case 3: return new TripleField[] { S, P };
				case 4: return new TripleField[] { O };
				case 5: return new TripleField[] { S, O };
				case 6: return new TripleField[] { P, O };
				case 7: return new TripleField[] { S, P, O };
				}}
				
	@Override public <T> T[] toArray( T[] a )
			{
			// A zero-length array is returned unchanged when the set is empty; otherwise the
			// TripleField array from toArray() is returned. Longer arrays are filled by
			// AbstractSet.
			if (a.length == 0) return mask == 0 ? a : (T[]) toArray();
			return super.toArray( a );
			}
	}
