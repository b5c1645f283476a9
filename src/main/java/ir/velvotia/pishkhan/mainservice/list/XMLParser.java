/*
 * Loads service-list XML as text, either from the bundled asset "mainservice.xml" or by an HTTP
 * POST to a URL. It parses that text into a DOM Document and reads text content out of its
 * elements. Callers chain the steps: fetch a string, pass it to getDomElement, then call getValue
 * for each element and tag. Failures become null or empty results instead of exceptions, and
 * several are also sent through the BugReporter, tagged with the static label strings.
 */
package ir.velvotia.pishkhan.mainservice.list;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	/**
	 * Labels passed to BugReporter.sendError to tag where an error was caught.
	 */
	private static String CLASSNAME="XMLParser";
	private static String getXmlFromAssets="getXmlFromAssets";
	private static String readTextFile="readTextFile";
	private static String getXmlFromUrl="getXmlFromUrl";
	private static String getDomElement="getDomElement";
	private static String getElementValue="getElementValue";
	private BugReporter bugReporter;
    
    public XMLParser(Context context){
    	bugReporter=new BugReporter(context, Verification.APPNAME);
    }
    
    /**
     * Getting xml from assets
     * @param assets
     * @return String
     * */
    public String getXmlFromAssets(AssetManager assets) {
        String xml = null;
        InputStream inputStream = null; 
        try{
        	try {
        	    // If the asset cannot be opened, inputStream stays null and readTextFile then
        	    // fails on read. readTextFile reports that itself and returns "", so this method
        	    // gives an empty string rather than null.
        	    inputStream = assets.open("mainservice.xml");
        	} catch (IOException e) {
        	    Log.e("tag", e.getMessage());
        	}   
            xml=readTextFile(inputStream);
        }catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, getXmlFromAssets);
			e.printStackTrace();
		}
        return xml;
    }
    
    /**
     * readTextFile
     * @param inputStream
     * @return string
     * 
     */
    private String readTextFile(InputStream inputStream){
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	try{
    		// Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
    		// 1024, 1024 and 452 bytes.
    		byte buf[]=new byte[1024];
    		int len;
    		try {
    		    while((len = inputStream.read(buf)) != -1){
    		        outputStream.write(buf, 0, len);
    		    }
    		    // An IOException mid-copy skips both closes and is dropped without a report; the
    		    // bytes copied so far are still returned.
    		    outputStream.close();
    		    inputStream.close();
    		} catch (IOException e) {

    		}
    	}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, readTextFile);
			e.printStackTrace();
		}
		// toString decodes with the platform default charset, not with one declared inside the
		// XML.
		return outputStream.toString();
	}  

    /**
     * Getting xml from url
     * @param url string
     * @return String
     * */
    public String getXmlFromUrl(String url) {
        String xml = null; 
        try {
        	// defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // UTF-8 is applied only when the response names no charset of its own. The status code
            // is not inspected, so any response body comes back as text.
            xml = EntityUtils.toString(httpEntity, HTTP.UTF_8); 
            
        } catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getXmlFromUrl);
        }
        // return XML 
        return xml;
    }
 
    /**
     * Getting XML DOM element
     * @param XML string
     * */
    public Document getDomElement(String xml){
    	Document doc=null;
    	try{
	        DocumentBuilder db = null;
	        try {
	        	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        	try {
	        		// keep external entities out of parsed documents
	        		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        	} catch (ParserConfigurationException e) {
	        		// parser does not support these features
	        	}
	            db = dbf.newDocumentBuilder();
	         
	            InputSource is = new InputSource();
	            // The reader supplies already-decoded characters, so the encoding in the XML
	            // declaration has no effect. A null xml throws from the StringReader constructor
	            // and reaches the outer catch.
	            is.setCharacterStream(new StringReader(xml));
	            doc = db.parse(is); 
	         
	        } catch (ParserConfigurationException e) {
	            // Configuration, parse and I/O errors are only logged and return null, so callers
	            // must cope with a null Document.
	            Log.e("Error: ", e.getMessage());
	            return doc;
	        } catch (SAXException e) {
	            Log.e("Error: ", e.getMessage());
	            return doc;
	        } catch (IOException e) {
	            Log.e("Error: ", e.getMessage());
	            return doc;
	        }
    	}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, getDomElement);
			e.printStackTrace();
		}
        return doc;
    }
    
    /** Getting node value
      * @param Node
      * return String
      * */
     public final String getElementValue( Node elem ) {
         // Each text child overwrites str, so the last one wins: for <price>10<!--x-->20</price>
         // the result is "20". A null node, or one with no text child, gives the empty string.
         // CDATA sections are not TEXT_NODE and are skipped.
         Node child;
         String str="";
         try{
	         try{	
	        	 if( elem != null){
	        	     if (elem.hasChildNodes()){
	        	        for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
	        	        	if( child.getNodeType() == Node.TEXT_NODE  ){
	        	                str=child.getNodeValue();
	        	            }
	        	        }
	        	     }
	        	 }
	         }catch(DOMException e){
					bugReporter.sendError(e, CLASSNAME, getElementValue);
					e.printStackTrace();
				}
         }catch(Throwable e){
        	 
         }
         return str;
     }
     
    /** Getting node value
      * @param Node
      * return String
      * */
     public String getValue(Element item, String str) {   
    	 // getElementsByTagName searches all descendants, not just direct children, and only the
    	 // first match in document order is read. With no match, item(0) is null and the result is
    	 // "".
    	 NodeList n = item.getElementsByTagName(str);   
    	 return this.getElementValue(n.item(0));
     } 
 
}
