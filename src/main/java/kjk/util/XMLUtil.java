package kjk.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * class for XML (DOM) utils methods
 *
 */
public class XMLUtil {

	/**
	 * Create a new, empty DOM document.
	 *
	 * @return the empty document
	 */
	public static Document getNewDocument() throws ParserConfigurationException {
		return getDocumentBuilder().newDocument();
	}

	/**
	 * Write the document to the file as indented UTF-8 XML, replacing any earlier contents.
	 *
	 * @param file - file to write
	 * @param doc - document to write
	 */
	public static void writeDocumentToFile(File file, Document doc) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}

	/**
	 * Read and parse the XML document at the URL.
	 *
	 * @param url - where the document is
	 * @return the parsed document
	 */
	public static Document getDocument(URL url) throws ParserConfigurationException, SAXException, IOException {
		try (InputStream in = url.openStream()) {
			return getDocumentBuilder().parse(in);
		}
	}

	/**
	 * Read and parse the XML file.
	 *
	 * @param file - file to read
	 * @return the parsed document
	 * @throws FileNotFoundException if the file does not exist
	 */
	public static Document getDocument(File file) throws ParserConfigurationException, SAXException, IOException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		return getDocumentBuilder().parse(file);
	}

	/**
	 * Get the text of the first element named tagName below the parent element.
	 *
	 * @param parent - element to search in
	 * @param tagName - name of the wanted element
	 * @return the trimmed text, or "" when there is no such element
	 */
	public static String getTextNodeValue(Element parent, String tagName) {
		Node node = parent.getElementsByTagName(tagName).item(0);
		if (node == null)
			return "";
		return node.getTextContent().trim();
	}

	private static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}
}
