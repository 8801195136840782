// Stand-in for the host server's own JDOMUtil, which ships with its install: only the members
// this tool calls, doing the work through JDOM and Jaxen.
package com.xerox.docushare.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class JDOMUtil {

	public static Document jdomParse(File file) throws Exception {
		return new SAXBuilder().build(file);
	}

	@SuppressWarnings("unchecked")
	public static List<Element> selectElements(Element context, String xpath) throws Exception {
		return XPath.selectNodes(context, xpath);
	}

	public static void jdomToFile(Document doc, String fileName, boolean pretty) throws Exception {
		try (OutputStream out = new FileOutputStream(fileName)) {
			new XMLOutputter(pretty ? Format.getPrettyFormat() : Format.getRawFormat()).output(doc, out);
		}
	}
}
