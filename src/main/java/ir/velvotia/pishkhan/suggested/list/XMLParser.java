package ir.velvotia.pishkhan.suggested.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * this class parse XML and get data
 */
public class XMLParser {
	private static String CLASSNAME = "XMLParser";
	private static String getXmlFromAssets = "getXmlFromAssets";
	private static String readTextFile = "readTextFile";
	private static String getXmlFromUrl = "getXmlFromUrl";
	private static String getDomElement = "getDomElement";
	private static String getElementValue = "getElementValue";
	private BugReporter bugReporter;	//bug reporter utility objct

	/**
	 * initialize bug reporter object with the context
	 * @param ctx current context 
	 */
	public XMLParser(Context ctx) {
		bugReporter = new BugReporter(ctx, Verification.APPNAME);
	}

	public String getXmlFromAssets(AssetManager assetManager, String nameXml) {
		String xmlString = null;
		InputStream stream = null;
		try {
			
			try {
				// If open fails, stream stays null and readTextFile gets null; the
				// NullPointerException from read is caught there and an empty string comes back.
				stream = assetManager.open(nameXml);
			} catch (IOException e) {
				Log.e("tag", e.getMessage());
			}
			// Returns null only if an exception escapes readTextFile.
			xmlString = readTextFile(stream);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getXmlFromAssets);	//report the error
			e.printStackTrace();
		}
		return xmlString;
	}

	/**
	 * read string from text file 
	 * @param inputStream stream to read
	 * @return content of the stream as string
	 */
	private String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte buf[] = new byte[1024];
			int len;
			// IOExceptions during reading are swallowed, so a partial read returns the bytes read
			// so far, and the input stream stays open on that path.
			try {
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				outputStream.close();
				inputStream.close();
			} catch (IOException e) {

			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, readTextFile);
			e.printStackTrace();
		}
		// Bytes are decoded with the platform default charset, not with the encoding declared in
		// the XML.
		return outputStream.toString();
	}

	/**
	 * getting XML from URL making HTTP Post
	 * @param url url for send get data from there 
	 * @return String consists the contact of XML or HTML
	 */
	public String getXmlFromUrl(String url) {
		String xml = null;
		
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			// The request is a POST with no body; a network failure is reported and null is
			// returned.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			// If the response has no charset, UTF-8 is used to decode the body.
			xml = EntityUtils.toString(httpEntity, "UTF-8");

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getXmlFromUrl);
		}
		
		return xml;
	}

	/**
	 * get XML Dom Element 
	 * @param xml passed xml whic you want to separate dom element
	 * @return Document then you can access to the elenent of XML (Children)
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			// The null returned by a failed download or read flows through here as a null Document
			// without any report.
			if (xml == null) {
				return null;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity expansion and external entities are turned off before the builder is created;
			// builders made earlier would not get these settings.
			dbf.setExpandEntityReferences(false);
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// parser does not support these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();

			is.setCharacterStream(new StringReader(xml));
			// Malformed XML is reported and null is returned, so callers must check for null.
			doc = db.parse(is);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getDomElement);
		}

		return doc;
	}

	/**
	 * get element of XML
	 * @param elem the XML DOM to separate string from it
	 * @return String of value of DOM
	 */
	public final String getElementValue(Node elem) {
		Node child;
		String valueElement = "";
		try {
			if (elem != null) {

				if (elem.hasChildNodes()) {
					try {
						child = elem.getFirstChild();
						// Only the last text child is kept, so text broken up by comments or other
						// nodes returns only its final piece; an element with no text gives "".
						while (child != null) {
							if (child.getNodeType() == Node.TEXT_NODE) {

								valueElement = (child.getNodeValue());
							}
							child = child.getNextSibling();
						}
					} catch (DOMException e) {
						bugReporter.sendError(e, CLASSNAME, getElementValue);
						e.printStackTrace();
					}

				}
			}
		} catch (Throwable e) {
		}

		return valueElement;
	}

	/**
	 * get value from Item
	 * @param item element to search in
	 * @param str tag name of the child element
	 * @return text value of the first matching child
	 */
	public String getValue(Element item, String str) {
		// The search covers all descendants, not only direct children; if item is null this
		// throws, and if no tag matches, item(0) is null and "" is returned.
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}
}
