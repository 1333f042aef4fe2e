package org.norvovik.jenax.model;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BNodes {

	
	/**
	 * Finds the statements that connect an anonymous resource to anonymous
	 * root subjects, i.e. anonymous subjects that are not referenced themselves.
	 * This may be slow.
	 * @param anon  the anonymous resource to find references to
	 * @return the referencing statements
	 */
	public static Collection<Statement> findRootReferences(Resource anon) {
		Set<Statement> ss = new HashSet<Statement>();
		findRootReferences(anon, ss, new HashSet<Resource>());
		return ss;
	}
	
	
	/**
	 * Tries to find a URI resource that corresponds an anonymous resource.
	 * Looks up the referencing statement like {@link #getURISubjectReference(Resource)}
	 * and then returns its URI subject.
	 * @param bnode  the anonymous resource to find a URI subject for
	 * @return the Resource or null
	 */
	public static Resource getURISubject(Resource bnode) {
		Statement s = findURISubjectReference(bnode, new HashSet<Resource>());
		if(s != null) {
			return s.getSubject();
		}
		else {
			return null;
		}
	}
	
	
	/**
	 * Tries to find a URI subject and the statement that "references" an anonymous resource.
	 * Traverses back references via anonymous subjects.  May be slow.
	 * @param bnode  the anonymous resource to find a URI subject reference for
	 * @return the statement with the URI subject or null
	 */
	public static Statement getURISubjectReference(Resource bnode) {
		return findURISubjectReference(bnode, new HashSet<Resource>());
	}
	
	/**
	 * Walks incoming statements depth-first. It returns true only when anon has no incoming
	 * statements at all, so the caller keeps a statement only if that statement's subject is an
	 * unreferenced root.
	 */
	private static boolean findRootReferences(Resource anon,
			Collection<Statement> ss,
			Set<Resource> reached) {
		// The reached set stops cycles among blank nodes. A node that was already visited returns
		// false, so it is never reported as a root a second time.
		if(!reached.contains(anon)) {
			reached.add(anon);
			StmtIterator it = anon.getModel().listStatements(null, null, anon);
			if(it.hasNext()) {
				while(it.hasNext()) {
					Statement s = it.nextStatement();
					Resource subject = s.getSubject();
					// Only anonymous subjects are followed. Statements further up the chain are
					// added by the recursive call itself.
					if(subject.isAnon() && findRootReferences(subject, ss, reached)) {
						ss.add(s);
					}
				}
			}
			else {
				// Not referenced by anything: this is a root
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The first URI subject found depth-first wins. The iterator is closed before each early
	 * return because it is not exhausted there.
	 */
	private static Statement findURISubjectReference(Resource anon, Set<Resource> reached) {
		if(!reached.contains(anon)) {
			reached.add(anon);
			StmtIterator it = anon.getModel().listStatements(null, null, anon);
			while(it.hasNext()) {
				Statement s = it.nextStatement();
				Resource subject = s.getSubject();
				if(subject.isURIResource()) {
					it.close();
					return s;
				}
				else {
					// Anonymous subjects are searched recursively, and reached keeps blank-node
					// cycles from looping.
					s = findURISubjectReference(subject, reached);
					if(s != null) {
						it.close();
						return s;
					}
				}
			}
			return null;
		}
		else {
			return null;
		}
	}


}
