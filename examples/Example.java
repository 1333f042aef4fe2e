import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.FileManager;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.norvovik.jenax.model.JenaUtil;
import org.norvovik.jenax.model.RDFLiterals;

/**
 * Reads an RDF file and prints, for each class that has an rdfs:subClassOf statement, its label
 * and the labels of all its direct and indirect superclasses.
 */
public class Example {

	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("usage: java -cp <classpath> examples/Example.java <rdf-file>");
			return;
		}
		Model model = JenaUtil.createDefaultModel();
		// The syntax is taken from the file's extension: .ttl, .nt, .n3 or RDF/XML.
		FileManager.get().readModel(model, args[0]);
		ResIterator it = model.listSubjectsWithProperty(RDFS.subClassOf);
		while (it.hasNext()) {
			Resource subClass = it.nextResource();
			if (subClass.isURIResource()) {
				StringBuilder line = new StringBuilder(RDFLiterals.generateLabel(subClass)).append(":");
				String separator = " ";
				for (Resource superClass : JenaUtil.getAllTransitiveObjects(subClass, RDFS.subClassOf)) {
					line.append(separator).append(RDFLiterals.generateLabel(superClass));
					separator = ", ";
				}
				System.out.println(line);
			}
		}
	}
}
