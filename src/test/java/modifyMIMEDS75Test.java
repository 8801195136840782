/*
 * Runs the modifyMIMEDS75 tool end to end in a child JVM, passing a temporary home directory as
 * its argument. Each test builds config/MimeTypes.xml under that home, runs the tool, and then
 * checks the exit code, the console log or the rewritten XML.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class modifyMIMEDS75Test {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private File log;

	/**
	 * A separate process lets the tool's exit code be asserted. Stderr is merged into stdout, and
	 * each call writes to a new log file.
	 */
	private int run(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "modifyMIMEDS75"));
		cmd.addAll(Arrays.asList(args));
		log = home.newFile();
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start().waitFor();
	}

	private File mimeTypes(String... extensions) throws Exception {
		StringBuilder xml = new StringBuilder("<config><category>");
		for (String ext : extensions) {
			xml.append("<mime-type canHtml='true' html='true' index='true' abstract='true'>")
					.append(ext == null ? "" : "<file-extension>" + ext + "</file-extension>").append("</mime-type>");
		}
		File file = new File(home.newFolder("config"), "MimeTypes.xml");
		Files.write(file.toPath(), xml.append("</category></config>").toString().getBytes());
		return file;
	}

	@Test
	public void turnsOffSamWp6AndWpdOnly() throws Exception {
		File file = mimeTypes("sam", "WPD", "wp6", "doc");
		assertEquals(0, run(home.getRoot().getPath()));
		List<?> types = new SAXBuilder().build(file).getRootElement().getChild("category").getChildren();
		assertEquals(4, types.size());
		for (Object type : types) {
			Element e = (Element) type;
			// All four flags must read "true" for doc and "false" for sam, WPD and wp6.
			String want = String.valueOf(e.getChildText("file-extension").equals("doc"));
			for (String attribute : new String[] {"canHtml", "html", "index", "abstract"}) {
				assertEquals(want, e.getAttributeValue(attribute));
			}
		}
	}

	@Test
	public void leavesFileAloneWhenSolrExists() throws Exception {
		File file = mimeTypes("sam");
		byte[] before = Files.readAllBytes(file.toPath());
		// With an empty Solr folder under home, the tool must exit 0 and leave the file
		// byte-for-byte unchanged.
		home.newFolder("Solr");
		assertEquals(0, run(home.getRoot().getPath()));
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failsWithoutArgumentFileOrExtension() throws Exception {
		assertEquals(255, run());
		assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("Please provide"));
		// A home directory that has no config file also fails with 255.
		assertEquals(255, run(home.getRoot().getPath()));
		File file = mimeTypes("sam", null);
		byte[] before = Files.readAllBytes(file.toPath());
		assertEquals(255, run(home.getRoot().getPath()));
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}
}
