/*
 * Edits a DocuShare install's config/MimeTypes.xml so that each mime-type whose file-extension is
 * sam, wp6 or wpd gets canHtml, html, index and abstract set to false, then saves the file. If a
 * Solr folder exists under the home directory, it exits with status 0 without touching the file.
 * Every path through modifyMimeTypes ends the JVM: -1 on any exception, 0 otherwise.
 */
import com.xerox.docushare.util.JDOMUtil;

import java.io.File;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class modifyMIMEDS75 {
	
/**
 * Gates the console trace messages; while false, output appears only on failure, as a stack trace.
 */
boolean debugOn = false;
	
	public void modifyMimeTypes(String docushareHomeDirectory) {
		try {
			String solrFolderName = docushareHomeDirectory + File.separator + "Solr";
			File solrFolder  = new File(solrFolderName);
			if(solrFolder.exists()) {
				if(debugOn){
					System.out.println("Solr folder exists, no IDOL dll issue, program exit");
				}
				//clean shutdown
				System.exit(0);
			}
			
			// this is how one gets the location of the file
			String fileName = docushareHomeDirectory + File.separator + "config" + File.separator
					+ "MimeTypes.xml";
			Document mimeTypesDoc = JDOMUtil.jdomParse(new File(fileName));
			Element rootElement = mimeTypesDoc.getRootElement();
			// The absolute path matches only mime-type elements inside category elements under a
			// config root.
			List<Element> mimeTypeElements = JDOMUtil.selectElements(rootElement,
					"/config/category/mime-type");
			for (Element mimeTypeElement : mimeTypeElements) {
				// If a mime-type has no file-extension child, getChild returns null and getValue
				// throws, which lands in the catch and exits with -1.
				Element fileExtElement = mimeTypeElement.getChild("file-extension");
				if (debugOn) {
					System.out.println("param_name=" + fileExtElement.getValue() + " ");
				}
				// Case is ignored, so "WPD" also matches.
				if(fileExtElement.getValue().equalsIgnoreCase("sam")
						|| fileExtElement.getValue().equalsIgnoreCase("wp6")
						|| fileExtElement.getValue().equalsIgnoreCase("wpd")){
					if (debugOn) {
						System.out.println("found sam/wpd, set it canHtml/html/index/abstract to false!");
					}
					mimeTypeElement.setAttribute("canHtml", "false");
					mimeTypeElement.setAttribute("html", "false");
					mimeTypeElement.setAttribute("index", "false");
					mimeTypeElement.setAttribute("abstract", "false");
					
					if (debugOn) {
						System.out.println("processed MimeTypes.xml for " + fileExtElement.getValue());
					}
				}
			}
			// Writes the whole document back over the same path, unchanged entries included.
			JDOMUtil.jdomToFile(mimeTypesDoc, fileName, true);
			if (debugOn) {
				System.out.println("Finish process MimeTypes.xml with sam/wpd");
			}
		} catch (Exception e) {
			if (debugOn) {
				System.out.println("Got this exception: " + e.getClass().getName()
						+ " with this string: " + e.getMessage());
			}
			e.printStackTrace();
			System.exit(-1);
		}
		if (debugOn) {
			System.out.println("Done!");
		}

		//clean shutdown
		System.exit(0);	
	}
	
	public static void main(String[] args) {
		// Any count other than exactly one argument prints usage and exits with -1.
		if (args.length != 1) {
			System.out.println("Please provide, as the command line argument, the directory where DocuShare is installed (dshome)");
			System.exit(-1);
		}
		modifyMIMEDS75 t = new modifyMIMEDS75();
		t.modifyMimeTypes(args[0]);
	}
}
