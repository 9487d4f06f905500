/*
 * Parses an ad server XML response into one AdData by walking the root's direct children and
 * acting on their names: resp gives the response code and message, amsa the publisher settings,
 * and nextADID the next ad id, while defaultDisplay and defaultAD are handed to AdXmlParser. The
 * static continueParsing flag is reset at the start of each call and cleared by a nonzero response
 * code, which ends the walk before the next top-level child.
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

public class AdConfigParser {
	
	private static boolean continueParsing=true;
	
	public static AdData parse(String configString) throws Exception {
		// Without this reset, a nonzero code from an earlier response would make this parse return
		// an empty AdData at once.
		continueParsing=true;
	byte[] xmlBytes = configString.getBytes();
		
		InputStream inputStream = new ByteArrayInputStream(xmlBytes);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities; parsers without these features are left as they are.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = factory.newDocumentBuilder();
		Document document = db.parse(inputStream); 
		
		Element root = document.getDocumentElement();
		NodeList child=root.getChildNodes();
		AdData adData = new AdData();
		//---------------下面是数据解析
		for(int i=0;i<child.getLength();i++){
			// The flag is checked once per top-level child, so for
			// <resp><code>3</code></resp><amsa>…</amsa> the resp block finishes and the loop then
			// returns with responseCode 3 and no publisher fields set.
			if(continueParsing==false){
				return adData;
			}	
			String childName=child.item(i).getNodeName();
			Element document1 = document.getDocumentElement();
			
			if(childName.equals("resp")){
				// getElementsByTagName searches every descendant of the root, not just this child,
				// so each resp element in the document is read and later ones overwrite earlier
				// values.
				NodeList resp=document1.getElementsByTagName("resp");
				for(int the_i=0;the_i<resp.getLength();the_i++){
					Element element = (Element)resp.item(the_i);		
					NodeList nodeList = element.getChildNodes();
					for (int j = 0; j < nodeList.getLength(); j ++) {
						if(nodeList.item(j).getNodeType() != Node.ELEMENT_NODE){
							continue;
						}
						if ("code".equals(nodeList.item(j).getNodeName())) {
							// A non-numeric code makes parseInt throw NumberFormatException, which
							// propagates out of parse.
							adData.responseCode = Integer.parseInt(nodeList.item(j).getFirstChild().getNodeValue());	
							if (adData.responseCode != 0) {
								continueParsing=false;
							}
						} else if ("message".equals(nodeList.item(j).getNodeName())) {
							adData.responseMessage = nodeList.item(j).getTextContent();
						}		
					}
				}
			}else if(childName.equals("amsa")){
	        	NodeList amsa=document1.getElementsByTagName("amsa");
	        	for(int the_i=0;the_i<amsa.getLength();the_i++){
					Element element = (Element)amsa.item(the_i);		
					NodeList amsaChild = element.getChildNodes();
					for(int j=0;j<amsaChild.getLength();j++){
						String amsaChildName=amsaChild.item(j).getNodeName();
						if(amsaChildName.equals("publisher")){
							// This is also a whole-document search, so every publisher element is
							// read again for each publisher child found, and the last one's values
							// win.
							NodeList publisher=document.getDocumentElement().getElementsByTagName("publisher");
							for(int k=0;k<publisher.getLength();k++){
								Element elementTemp = (Element)publisher.item(k);		
								NodeList nodeList = elementTemp.getChildNodes();
								for (int p = 0; p < nodeList.getLength(); p ++) {
									if(nodeList.item(p).getNodeType() != Node.ELEMENT_NODE){
										continue;
									}
									if ("auth".equals(nodeList.item(p).getNodeName())) {
										// An empty element reads as "", which toInt gives as -1.
										adData.auth = ValueConverter.toInt(nodeList.item(p).getTextContent());
									}else if ("refreshInterval".equals(nodeList.item(p).getNodeName())) {
										// Unlike the fields next to it, this reads the first
										// child's value; toNonEmptyString turns "" and "-1" into
										// null.
										adData.refreshInterval = ValueConverter.toNonEmptyString(nodeList.item(p).getFirstChild().getNodeValue());
									}else if ("adsUrl".equals(nodeList.item(p).getNodeName())) {
										adData.adsUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}else if ("assUrl".equals(nodeList.item(p).getNodeName())) {
										adData.assUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}else if ("acsUrl".equals(nodeList.item(p).getNodeName())) {
										
										adData.acsUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}else if ("arsUrl".equals(nodeList.item(p).getNodeName())) {
										adData.arsUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}else if ("casUrl".equals(nodeList.item(p).getNodeName())) {
									
										adData.casUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}else if ("ddsUrl".equals(nodeList.item(p).getNodeName())) {
										adData.ddsUrl = ValueConverter.toNonEmptyString(nodeList.item(p).getTextContent());
									}

								}
									
							}
								
						}
					}
        		}
			}else if(childName.equals("defaultDisplay")){
				AdXmlParser.applyDefaultDisplay(adData,document,document1);
			}else if(childName.equals("defaultAD")){
				AdXmlParser.applyDefaultAds(adData,document,document1);
			}else if(childName.equals("nextADID")){
				NodeList nextADID=root.getElementsByTagName("nextADID");
				
				// When several nextADID elements exist, the last ADID wins; getAttribute returns
				// "" for a missing attribute, which toNonEmptyString turns into null.
				for(int k=0;k<nextADID.getLength();k++){
					Element elementTemp = (Element)nextADID.item(k);	
						String adid=elementTemp.getAttribute("ADID");
						adData.nextAdId=ValueConverter.toNonEmptyString(adid)	;
						
				}
					
			}
		}
		// Reached only when the walk ends without an early return.
		inputStream.close();
		
		return adData;
		
		
	}
	
}
