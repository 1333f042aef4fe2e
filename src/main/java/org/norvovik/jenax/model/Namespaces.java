package org.norvovik.jenax.model;

import com.hp.hpl.jena.rdf.model.Model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.util.XMLChar;

/**
 * A collection of utility methods related to Namespaces in Jena.
 *
 */
public class Namespaces {
	
	/**
	 * Maps a namespace URI to its usual prefix, the reverse of a model's prefix mapping. This is a
	 * mutable public static field.
	 */
	public static Map<String, String> predefinedNSPrefix = new HashMap<String, String>();
    static{
    	predefinedNSPrefix.put("http://www.wiwiss.fu-berlin.de/suhl/bizer/D2RQ/0.1#", "d2rq");
    	predefinedNSPrefix.put("http://purl.org/dc/elements/1.1/", "dc");
    	predefinedNSPrefix.put("http://xmlns.com/foaf/0.1/", "foaf");
    	predefinedNSPrefix.put("http://www.geonames.org/ontology#", "ontology");
    	predefinedNSPrefix.put("http://protege.stanford.edu/plugins/owl/protege#", "protege");
    	predefinedNSPrefix.put("http://purl.org/rss/1.0/", "rss");
    	predefinedNSPrefix.put("http://www.w3.org/2004/02/skos/core#", "skos");
    	predefinedNSPrefix.put("http://purl.org/dc/terms/", "dcterms");
    	predefinedNSPrefix.put("http://www.w3.org/2003/01/geo/wgs84_pos#", "geo");
    }
	/**
	 * Generates an unused prefix and namespace for a given model, following the scheme p1, p2, ...
	 * 
	 * @param model  the Model to support
	 * @return a (prefix, namespace) tuple
	 */
	public static Map.Entry<String, String> generatePrefix(Model model) {
		// Tries p1 with namespace 1, then p2 with namespace 2, and so on, until neither the prefix
		// nor the namespace is bound in the model.
		int index = 1;
		String prefix = "";
		String namespace = "";
		do {
			prefix = "p" + index;
			namespace = "http://example.org/file" + index + "#";
			index++;
		} while(model.getNsPrefixURI(prefix) != null || model.getNsURIPrefix(namespace) != null);
		return Collections.singletonMap(prefix,namespace).entrySet().iterator().next();
	}
	
	
	/**
	 * Generates a prefix for a given namespace and a model.
	 * Well-known namespaces get their usual prefix.  Otherwise the prefix is
	 * derived from the last name segment of the namespace (ignoring a file
	 * extension), and a number is appended if the prefix is already in use.
	 *
	 * @param model  the Model to support
	 * @param newNamespace  the namespace to generate a prefix for
	 * @return the prefix, or null if model or namespace is null
	 */
	public static String generatePrefix(Model model, String newNamespace) {
		if(model==null || newNamespace==null)
			return null;
		
		String defaultNSPrefix= predefinedNSPrefix.get(newNamespace);
		if(defaultNSPrefix!=null)
			return defaultNSPrefix;
		// e marks the character after the name. It is the end of the namespace, or the last '.'
		// when that '.' comes after the final '/', so a file extension is dropped.
		int e = newNamespace.length();
		if(newNamespace.lastIndexOf('.') > newNamespace.lastIndexOf('/')) {
			e = newNamespace.lastIndexOf('.');
		}
		// e is 0 for an empty namespace, which yields "".
		if(e > 0) {
			e--;
			while(!XMLChar.isNCName(newNamespace.charAt(e))) {
				e--;
			}
			// t walks back over NCName characters to the start of the segment. For example, a
			// namespace ending in "/pizza.owl#" yields "pizza".
			int t = e;
			while(t >= 0 && XMLChar.isNCName(newNamespace.charAt(t))) {
				t--;
			}
			t++;
			String prefix;
			if(t < e) {
				prefix = newNamespace.substring(t, e + 1);
			}
			else {
				prefix = "" + newNamespace.charAt(e);
			}
			if(prefix.length() > 0) {
				// A prefix must begin with an NCName start character, and a leading '_' also gets
				// a "p". For example, "2010" becomes "p2010".
				if(!XMLChar.isNCNameStart(prefix.charAt(0)) ||
						prefix.charAt(0) == '_') {
					prefix = "p" + prefix;
				}
			} else {
				prefix="p";
			}
			// If the prefix is in use, 1, 2, and so on are appended. For example, a taken "core"
			// becomes "core1".
			if(model.getNsPrefixURI(prefix) != null) {
				String basePrefix = prefix;
				int index = 1;
				do {
					prefix = basePrefix + (index++);
				} while(model.getNsPrefixURI(prefix) != null);
			}
			return prefix;
		} else {
			return "";
		}
	}
  
}
