/*
 * Turns an XML response string into a new AdData. The text is parsed to a DOM with external
 * entities turned off where the parser allows it, and then the root's direct children are scanned
 * by name. A resp child supplies the response code and message, and a defaultDisplay child is
 * handed to AdXmlParser.applyDefaultDisplay. A non-zero code stops the scan through the static
 * keepParsing flag.
 */
package com.lanvavex.modiad.tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the XML ad response into {@link AdData}.
 */
public class AdResponseParser {
    /**
     * Static, so it is shared by every call and every thread; parseResponse sets it back to true
     * on entry.
     */
    private static boolean keepParsing = true;

    public static AdData parseResponse(String respnse) throws Exception {
    	AdData info;
        keepParsing = true;
        final byte[] bytes = respnse.getBytes();
        final InputStream responseInputStream = new ByteArrayInputStream(bytes);
        Document dom;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Do not resolve external entities from the response
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // The platform parser does not support these features; it is used as configured
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(responseInputStream);
        Element rootElement = dom.getDocumentElement();
        final NodeList nodeList = rootElement.getChildNodes();
        info = new AdData();
        for (int i = 0; i < nodeList.getLength(); i++) {
        	// Checked only before each root child, so a non-zero code skips the later children,
        	// but the rest of the current resp loop still runs.
        	if(!keepParsing)
        		return info;
            String nodeName = nodeList.item(i).getNodeName();
            // The search starts from the document root, not from the current child, so every resp
            // in the document is read each time a resp child is met.
            Element element = dom.getDocumentElement();
            if (nodeName.equals("resp")) {
            	NodeList items = element.getElementsByTagName("resp");
    			for (int j = 0; j < items.getLength(); j++) {
    				Element item = (Element) items.item(j);
                	NodeList childrens = item.getChildNodes();
                	for(int k = 0; k < childrens.getLength(); k++){
                        if(childrens.item(k).getNodeType() != Node.ELEMENT_NODE) continue;
                        if ("code".equals(childrens.item(k).getNodeName())) {
                        	info.responseCode = Integer.parseInt(childrens.item(k).getFirstChild().getNodeValue());
                            if(info.responseCode != 0){
                            	keepParsing = false;
                            }
                        }else if ("message".equals(childrens.item(k).getNodeName())) {
                        	info.responseMessage = childrens.item(k).getTextContent();
                        }
                    }
                }
            }else if(nodeName.equals("defaultDisplay")){
            	// Passes the document root, so every defaultDisplay in the document is applied,
            	// and applied again for each defaultDisplay child of the root.
            	AdXmlParser.applyDefaultDisplay(info, dom, element);
            }
        }
        responseInputStream.close();
        return info;
    }
}
