package org.norvovik.jenax.model;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.XSD;
import com.ibm.icu.text.Transliterator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility methods related to RDF literals.
 *
 */
public class RDFLiterals {
	
	/**
	 * The xsd:boolean literal "true", built once for reuse.
	 */
	public static final Literal TRUE = ResourceFactory.createTypedLiteral("true", TypeMapper.getInstance().getSafeTypeByName(XSD.xboolean.getURI()));

    /**
     * ICU transliterator IDs passed to transliterate().
     */
    public static final String UPPER = "Any-Upper";
    public static final String LOWER = "Any-Lower";
    public static final String TITLE = "Any-Title";

	public static Literal createInteger(int value) {
		// For example, 42 gives "42"^^xsd:integer, and a negative value keeps its leading '-'.
		return ResourceFactory.createTypedLiteral(value + "", TypeMapper.getInstance().getSafeTypeByName(XSD.integer.getURI()));
	}
	
	
	public static String generateLabel(Resource subject) {
		return generateLabel(subject, null);
	}
	
	
	/**
	 * Generates a human readable label from an element.
	 * This is done by splitting parts of the localName by upper case
	 * letters and replacing underscores by spaces.
	 * If the subject is anonymous, it has no local name.
	 * <p>
	 * If a template is provided, it uses that template to generate the label.  
	 * Templates follow the syntax <code>"{name}"</code> to denote the local name 
	 * split into words.  This is the simplest format, so the default template is simply "{name}".
	 * <p>
	 * Templates can also have the form <code>"{name:type}"</code> to enforce a 
	 * certain case.  There are currently 3 types defined: lower-case, upper-case and title-case.
	 * The latter one capitalizes each word plus the first letter of the local name.
	 * <p>
	 * Templates can also have the form <code>"{date}"</code> to insert the current date in the 
	 * local system format.
	 * <p>
	 * Note that the elements between the brackets must match the allowed names exactly.  Other 
	 * patterns will be ignored.
	 * @param subject  the subject to generate the label for
	 * @param template  the template to use or null
	 * @return the label
	 */
	public static String generateLabel(Resource subject, String template) {
		// Anonymous resources pass a null local name. Without a template they become
		// "(Anonymous)", and with a template only {date} still produces text.
		if(subject.isAnon()) {
			return generateLabel((String)null, template);
		}
		else {
			return generateLabel(subject.getLocalName(), template);
		}
	}

	
	/**
	 * Splits a camel case String at upper case letters and replace underscores by spaces.
	 * An upper case letter that follows a lower case letter starts a new word and is
	 * lower-cased, unless the next letter is upper case too (an acronym).
	 * @param localName  the string to parse
	 * @return the label
	 */
	public static String generateLabel(String localName) {
		// Examples: "firstName" becomes "first name", "hasURL" becomes "has URL", "my_label"
		// becomes "my label", and "URLValue" stays unchanged. An empty string gives "".
		StringBuffer name = new StringBuffer();
		for(int i = 0; i < localName.length(); i++) {
			char c = localName.charAt(i);
			if(c == '_') {
				name.append(' ');
			}
			else if(Character.isUpperCase(c)){
				// A word starts only at an upper-case letter that follows a lower-case one. Runs
				// of capitals are never split.
				if(i > 0 && Character.isLowerCase(localName.charAt(i - 1))) {
					name.append(" ");
					char newChar;
					if (i < localName.length()-1
							&& Character.isUpperCase(localName.charAt(i+1)))
						newChar = c;
					else
						newChar = Character.toLowerCase(c);
					name.append(newChar);
				}
				else {
					name.append(c);
				}
			}
			else {
				name.append(c);
			}
		}
		return name.toString();
	}
	
	
	/**
	 * Generates a label from a localName and a template.
	 * @param localName  the local name to use, null for anonymous
	 * @param template  the template
	 * @return the label
	 */
	public static String generateLabel(String localName, String template) {
		// Without a template the result is the plain camel-case split.
		if(template == null) {
			if(localName == null) {
				return "(Anonymous)";
			}
			else {
				return generateLabel(localName);
			}
		}
		else {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < template.length(); i++) {
				if(template.charAt(i) == '{') {
					int j = i + 1;
					// Finds the closing '}'. If there is none, j reaches the end, nothing is
					// appended, and the rest of the template is dropped.
					while(j < template.length() && template.charAt(j) != '}') {
						j++;
					}
					if(j < template.length()) {
						String key = template.substring(i + 1, j);
						// Unknown keys, and name keys when localName is null, produce nothing, and
						// their braces are dropped too.
						if("date".equals(key)) {
							// SimpleDateFormat() uses the default locale's short pattern and is
							// created anew for each {date}.
							DateFormat format = new SimpleDateFormat();
							sb.append(format.format(new Date()));
						}
						else if(localName != null) {
							if("name".equals(key)) {
								sb.append(generateLabel(localName));
							}
							else if("name:lower-case".equals(key)) {
								sb.append(transliterate(localName, LOWER));
							}
							else if("name:upper-case".equals(key)) {
								sb.append(transliterate(localName, UPPER));
							}
							else if("name:title-case".equals(key)) {
								sb.append(transliterate(localName, TITLE));
							}
						}
					}
					// Jumps to the '}'. The loop increment then moves past it.
					i = j;
				}
				else {
					sb.append(template.charAt(i));
				}
			}
			return sb.toString();
		}
	}
	
	
	/**
	 * Gets a lexically literal value for a property of a given resource.
	 * @param subject  the subject resource to get the value for
	 * @param property  the property to get the value from
	 * @return the String value or null
	 */
	public static String getLexicalLiteralValue(Resource subject, Property property) {
		if(subject != null && property != null) {
			Statement statement = subject.getProperty(property);
			if(statement != null) {
				RDFNode object = statement.getObject();
				if(object != null && object instanceof Literal) {
					return ((Literal)object).getLexicalForm();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Checks whether a given literal is a string value.
	 * A string value is either a literal that has xs:string as
	 * its datype or no datatype but a language, or a literal
	 * without datatype and language.
	 * @param literal  the literal to check
	 * @return true if literal is a plain (string) literal
	 */
	public static boolean isStringLiteral(Literal literal) {
		// A literal with a language counts as a string even if it also has a datatype. A null
		// datatype counts as a string too.
		if(literal.getDatatype() == null || XSD.xstring.getURI().equals(literal.getDatatype().getURI())
				|| (literal.getLanguage() != null && literal.getLanguage().length() > 0)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Transliterate a string to translate it from one character set to another
	 * @param label - a string to parse
	 * @param transliteratorID - how to parse it
	 * @return the transliterated string
	 */
	static String transliterate(String label, String transliteratorID) {
        Transliterator t;
        String parsedLabel, result;
        // Null inputs give "" instead of throwing an exception.
        if(label==null || transliteratorID==null)
            return "";
        // The label is split into words before case mapping. For example, "firstName" with
        // Any-Title gives "First Name", and with Any-Upper gives "FIRST NAME".
        parsedLabel = generateLabel(label);
        t = Transliterator.getInstance(transliteratorID);
        if(parsedLabel!=null && t!=null) {
                result = t.transliterate(parsedLabel);
                // A null transliteration falls back to the split label. Without a transliterator,
                // the unsplit label is returned.
                return (result != null) ? result : parsedLabel;
        }
        return label;
	}
}
