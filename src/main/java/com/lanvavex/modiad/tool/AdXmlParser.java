/*
 * Fills an AdData from a parsed ad XML DOM. applyDefaultDisplay walks defaultDisplay blocks and
 * applies every screen style it finds. applyDefaultAds reads each ad's attributes and passes each
 * resource child to applyAdResource, which URL-decodes words and URLs and records the layout type
 * in the static layoutType. applyRangeScreen and applyFullScreen read only the style elements that
 * match that layoutType, so applyAdResource must run first; with the default 0, neither method
 * reads any style element. Many lookups search the whole document, and when an element repeats,
 * the last one read wins.
 */
package com.lanvavex.modiad.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdXmlParser {
	
	// Layout type of the last parsed ad resource; selects which elements the screen parsers read.
	public static int layoutType;
	
	/**
	 * Unlike applyRangeScreen and applyFullScreen, this method picks styles by child element name
	 * alone and ignores layoutType, so a block that holds banner, bannerImage and web styles
	 * applies all three. For each defaultDisplay below rootElement it stores the id, then handles
	 * that block's rangeScreen and fullScreen children.
	 */
	public static void applyDefaultDisplay(AdData adData, Document doc, Element rootElement) {
		NodeList items = rootElement.getElementsByTagName("defaultDisplay");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			adData.defaultDisplayId = ValueConverter.toInt(item.getAttribute("id"));
			NodeList childrens = item.getChildNodes();
			for(int j = 0; j < childrens.getLength(); j++){
                String nodeName = childrens.item(j).getNodeName();
                if(nodeName.equals("rangeScreen")){
                	// Searches from the defaultDisplay element, as the fullScreen branch does, since
                	// getElementsByTagName finds descendants only.
                	Element element = (Element) item;
                	// Every rangeScreen below this defaultDisplay is applied each time a
                	// rangeScreen child is met, so two such children apply both blocks twice, and
                	// the second block's values are the ones kept.
                	NodeList nodes = element.getElementsByTagName("rangeScreen");
                	for(int k = 0; k < nodes.getLength(); k++){
            			Element itemInfo = (Element) nodes.item(k);
            			adData.rangeScreenBackColor = ValueConverter.toNonEmptyString(itemInfo.getAttribute("BackColor"));
            			// hasBackColor is only ever set to true here and never cleared, so one
            			// coloured screen marks the whole AdData.
            			if(adData.rangeScreenBackColor != null){
            				adData.hasBackColor = true;
            			}
            			adData.rangeScreenAlpha = ValueConverter.toInt(itemInfo.getAttribute("Alpha"));
            			NodeList s = itemInfo.getChildNodes();
            			for(int x = 0; x < s.getLength(); x++){
            				String name = s.item(x).getNodeName();
		                	if(name.equals("banner")){
		                		// applyBanner ignores this rangeScreen and searches the entire
		                		// document for banner elements.
		                		AdXmlParser.applyBanner(adData, doc);
		                	}else if(name.equals("bannerImage")){
		                		
		                		// Passes the rangeScreen element, so bannerImage elements at any
		                		// depth below it are read.
		                		AdXmlParser.applyBannerImage(adData, itemInfo);
		                	}else if(name.equals("web")){
		                		// Web padding under a range screen goes to imageStyle.webPadding,
		                		// while the fullScreen branch below sends web to applyWebBlock and
		                		// videoStyle.padding.
		                		AdXmlParser.applyWebPadding(adData, itemInfo);
		                	}
		                }
            		}
                	
                }else if(nodeName.equals("fullScreen")){
                	Element element = (Element) item;
        			NodeList nodes = element.getElementsByTagName("fullScreen");
        			for(int k = 0; k < nodes.getLength(); k++){
        				Element itemInfo = (Element) nodes.item(k);
            			adData.fullScreenBackColor = ValueConverter.toNonEmptyString(itemInfo.getAttribute("BackColor"));
            			if(adData.fullScreenBackColor != null){
            				adData.hasBackColor = true;
            			}
            			adData.fullScreenAlpha = ValueConverter.toInt(itemInfo.getAttribute("Alpha"));
            			NodeList s = itemInfo.getChildNodes();
            			for(int x = 0; x < s.getLength(); x++){
            				String name = s.item(x).getNodeName();
		                	if(name.equals("bigImage")){
		                		AdXmlParser.applyBigImage(adData, itemInfo);
		                	}else if(name.equals("video")){
		                		AdXmlParser.applyVideo(adData, itemInfo);
		                	}else if(name.equals("web")){
		                		AdXmlParser.applyWebBlock(adData, itemInfo);
		                	}
		                }
            		}
                }
            }
		}
	}

	/**
	 * Each ad below every defaultAD overwrites the same AdData fields, so with several ads the id,
	 * display number and space of the last ad remain. adIdText keeps the raw id attribute next to
	 * the converted adId.
	 */
	public static void applyDefaultAds(AdData adData, Document doc, Element rootElement) throws UnsupportedEncodingException {
		NodeList items = rootElement.getElementsByTagName("defaultAD");
		for (int i = 0; i < items.getLength(); i++) {
			Element element = (Element) items.item(i);
			NodeList nodes = element.getElementsByTagName("ad");
			for(int k = 0; k < nodes.getLength(); k++){
				Element itemInfo = (Element) nodes.item(k);
				adData.adId = ValueConverter.toInt(itemInfo.getAttribute("id"));
				adData.adIdText = itemInfo.getAttribute("id");
				adData.adDisplayNo = ValueConverter.toNonEmptyString(itemInfo.getAttribute("AdDisplayNo"));
				adData.adSpace = ValueConverter.toInt(itemInfo.getAttribute("space"));
				NodeList childrens = itemInfo.getChildNodes();
				for(int j = 0; j < childrens.getLength(); j++){
	                String nodeName = childrens.item(j).getNodeName();
	                if("resource".equals(nodeName)){
	                	// The search starts at the document root, so every resource element is
	                	// applied, including those under other ads, and once more for each
	                	// resource child this ad has.
	                	NodeList nodeList = doc.getDocumentElement().getElementsByTagName("resource");
	                	for(int x = 0; x < nodeList.getLength(); x++){
	            			Element item = (Element) nodeList.item(x);
	            			NodeList s = item.getChildNodes();
	            			for(int mi = 0; mi < s.getLength(); mi++){
	            				// Called for every child node, text nodes included;
	            				// applyAdResource acts only on the names layout and click, so
	            				// whitespace and other nodes do nothing.
	            				AdXmlParser.applyAdResource(adData, s.item(mi).getNodeName(), item, doc);
	            			}
	                	}
	                }
	            }
			}
		}
	}
	
	/**
	 * Stores the colour and alpha of every fullScreen below rootElement, then applies only the
	 * style element that matches layoutType: 5 reads bigImage, 6 reads video and 7 reads web. Any
	 * other layoutType leaves only the colour and alpha set.
	 */
	public static void applyFullScreen(AdData adData, Element rootElement, Document doc) {
		NodeList nodes = rootElement.getElementsByTagName("fullScreen");
		for(int k = 0; k < nodes.getLength(); k++){
			Element itemInfo = (Element) nodes.item(k);
			adData.fullScreenBackColor = ValueConverter.toNonEmptyString(itemInfo.getAttribute("BackColor"));
			if(adData.fullScreenBackColor != null){
				adData.hasBackColor = true;
			}
			adData.fullScreenAlpha = ValueConverter.toInt(itemInfo.getAttribute("Alpha"));
			NodeList s = itemInfo.getChildNodes();
			for(int x = 0; x < s.getLength(); x++){
				String name = s.item(x).getNodeName();
            	if(layoutType == 5){
            		if(name.equals("bigImage")){
        				AdXmlParser.applyBigImage(adData, itemInfo);
            		}
            	}else if(layoutType == 6){
            		if(name.equals("video")){
        				AdXmlParser.applyVideo(adData, itemInfo);
            		}
            	}else if(layoutType == 7){
            		if(name.equals("web")){
        				AdXmlParser.applyWebBlock(adData, itemInfo);
            		}
            	}
            }
		}
	}

	/**
	 * Follows the same pattern for rangeScreen: layout 2 or 3 reads banner, 1 reads bannerImage
	 * and 4 reads web padding, and any other value stores only the colour and alpha.
	 */
	public static void applyRangeScreen(AdData adData, Element rootElement, Document doc) {
		NodeList nodes = rootElement.getElementsByTagName("rangeScreen");
		for(int k = 0; k < nodes.getLength(); k++){
			Element itemInfo = (Element) nodes.item(k);
			adData.rangeScreenBackColor = ValueConverter.toNonEmptyString(itemInfo.getAttribute("BackColor"));
			if(adData.rangeScreenBackColor != null){
				adData.hasBackColor = true;
			}
			adData.rangeScreenAlpha = ValueConverter.toInt(itemInfo.getAttribute("Alpha"));
			NodeList s = itemInfo.getChildNodes();
			for(int x = 0; x < s.getLength(); x++){
				String name = s.item(x).getNodeName();
            	// The single | evaluates both comparisons, which gives the same result as ||
            	// because neither side has side effects.
            	if(layoutType == 2 | layoutType == 3){
            		if(name.equals("banner")){
        				AdXmlParser.applyBanner(adData, doc);
            		}
            	}else if(layoutType == 1){
                	if(name.equals("bannerImage")){
        				AdXmlParser.applyBannerImage(adData, itemInfo);
            		}
                }else if(layoutType == 4){
                	if(name.equals("web")){
        				AdXmlParser.applyWebPadding(adData, itemInfo);
            		}
                }
            }
		}
	}

	/**
	 * Starts from the document root, so banner elements from display blocks and from ad resources
	 * are both read. Each imageLeft, imageRight, textFirst and textSecond value overwrites the
	 * matching imageStyle field, so the last one read is kept.
	 */
	public static void applyBanner(AdData adData, Document doc) {
		NodeList nodeList = doc.getDocumentElement().getElementsByTagName("banner");
    	for(int x = 0; x < nodeList.getLength(); x++){
			Element item = (Element) nodeList.item(x);
			NodeList nodes = item.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
	            String name = nodes.item(j).getNodeName();
	            // element is the document root, so every imageLeft (and so on) in the document is
	            // read, even one outside a banner, and once more for each banner with such a
	            // child.
	            Element element = doc.getDocumentElement();
	            if(name.equals("imageLeft")){
	            	NodeList itemNodeList = element.getElementsByTagName("imageLeft");
	            	for (int i = 0; i < itemNodeList.getLength(); i++) {
	        			Element itemInfo = (Element) itemNodeList.item(i);
            			String padding = itemInfo.getAttribute("Padding");
            			adData.imageStyle.imageLeftPadding = ValueConverter.toInt(padding);
            			String scaleType = itemInfo.getAttribute("ScaleType");
            			adData.imageStyle.imageLeftScaleType = ValueConverter.toInt(scaleType);
            			String location = itemInfo.getAttribute("Location");
            			adData.imageStyle.imageLeftLocation = ValueConverter.toInt(location);
            		}
	            }else if(name.equals("imageRight")){
	            	NodeList itemNodeList = element.getElementsByTagName("imageRight");
	            	for (int i = 0; i < itemNodeList.getLength(); i++) {
	        			Element itemInfo = (Element) itemNodeList.item(i);
            			String padding = itemInfo.getAttribute("Padding");
            			adData.imageStyle.imageRightPadding = ValueConverter.toInt(padding);
            			String scaleType = itemInfo.getAttribute("ScaleType");
            			adData.imageStyle.imageRightScaleType = ValueConverter.toInt(scaleType);
            			String location = itemInfo.getAttribute("Location");
            			adData.imageStyle.imageRightLocation = ValueConverter.toInt(location);
            		}
	            }else if(name.equals("textFirst")){
	            	NodeList itemNodeList = element.getElementsByTagName("textFirst");
	            	for (int i = 0; i < itemNodeList.getLength(); i++) {
	        			Element itemInfo = (Element) itemNodeList.item(i);
            			String backcolor = itemInfo.getAttribute("BackColor");
            			adData.imageStyle.textFirstBackColor = ValueConverter.toNonEmptyString(backcolor);
            			String forecolor = itemInfo.getAttribute("ForeColor");
            			adData.imageStyle.textFirstForeColor = ValueConverter.toNonEmptyString(forecolor);
            			String textSaize = itemInfo.getAttribute("TextSaize");
            			adData.imageStyle.textFirstSize = ValueConverter.toInt(textSaize);
            		}
	            }else if(name.equals("textSecond")){
	            	NodeList itemNodeList = element.getElementsByTagName("textSecond");
	            	for (int i = 0; i < itemNodeList.getLength(); i++) {
	        			Element itemInfo = (Element) itemNodeList.item(i);
            			String backcolor = itemInfo.getAttribute("BackColor");
            			adData.imageStyle.textSecondBackColor = ValueConverter.toNonEmptyString(backcolor);
            			String forecolor = itemInfo.getAttribute("ForeColor");
            			adData.imageStyle.textSecondForeColor = ValueConverter.toNonEmptyString(forecolor);
            			String textSaize = itemInfo.getAttribute("TextSaize");
            			adData.imageStyle.textSecondSize = ValueConverter.toInt(textSaize);
            		}
	            }
	        }
		}
	}

	/**
	 * Each bannerImage below rootElement overwrites the same three imageStyle fields, so the last
	 * one in document order wins.
	 */
	public static void applyBannerImage(AdData adData, Element rootElement) {
    	NodeList itemNodeList = rootElement.getElementsByTagName("bannerImage");
    	for (int k = 0; k < itemNodeList.getLength(); k++) {
			Element itemInfo = (Element) itemNodeList.item(k);
    			String padding = itemInfo.getAttribute("Padding");
    			adData.imageStyle.bannerImagePadding = ValueConverter.toInt(padding);
    			String scaleType = itemInfo.getAttribute("ScaleType");
    			adData.imageStyle.bannerImageScaleType = ValueConverter.toInt(scaleType);
    			String location = itemInfo.getAttribute("Location");
    			adData.imageStyle.bannerImageLocation = ValueConverter.toInt(location);
    		}
	}

	/**
	 * Range-screen web padding; each web element at any depth below rootElement overwrites
	 * imageStyle.webPadding.
	 */
	public static void applyWebPadding(AdData adData, Element rootElement) {
		NodeList nodeList = rootElement.getElementsByTagName("web");
    	for(int x = 0; x < nodeList.getLength(); x++){
    		Element item = (Element) nodeList.item(x);
			String padding = item.getAttribute("Padding");
			adData.imageStyle.webPadding = ValueConverter.toInt(padding);
    	}
	}
	
	/**
	 * The Padding, ScaleType and Location attributes are stored in bigImagePadding,
	 * bigImageScaleType and bigImageLocation respectively.
	 */
	public static void applyBigImage(AdData adData, Element rootElement) {
    	NodeList itemNodeList = rootElement.getElementsByTagName("bigImage");
    	for (int k = 0; k < itemNodeList.getLength(); k++) {
			Element itemInfo = (Element) itemNodeList.item(k);
			String padding = itemInfo.getAttribute("Padding");
			adData.videoStyle.bigImagePadding = ValueConverter.toInt(padding);
			String scaleType = itemInfo.getAttribute("ScaleType");
			adData.videoStyle.bigImageScaleType = ValueConverter.toInt(scaleType);
			String location = itemInfo.getAttribute("Location");
			adData.videoStyle.bigImageLocation = ValueConverter.toInt(location);
		}
	}

	/**
	 * Padding, ScaleType and Location go into videoPadding, videoScaleType and videoLocation; size
	 * x, y, w and h go into left, top, right and bottom.
	 */
	public static void applyVideo(AdData adData, Element rootElement) {
    	NodeList itemNodeList = rootElement.getElementsByTagName("video");
    	for (int k = 0; k < itemNodeList.getLength(); k++) {
			Element itemInfo = (Element) itemNodeList.item(k);
			String padding = itemInfo.getAttribute("Padding");
			adData.videoStyle.videoPadding = ValueConverter.toInt(padding);
			String scaleType = itemInfo.getAttribute("ScaleType");
			adData.videoStyle.videoScaleType = ValueConverter.toInt(scaleType);
			String location = itemInfo.getAttribute("Location");
			adData.videoStyle.videoLocation = ValueConverter.toInt(location);
			// Lists every size element at any depth below this video; each one overwrites all four
			// bounds, so the last one sets them.
			NodeList childrens = itemInfo.getElementsByTagName("size");
			for(int l = 0; l < childrens.getLength(); l++){
				String nodeName = childrens.item(l).getNodeName();
				if(nodeName.equals("size")){
					Element item = (Element) itemInfo.getElementsByTagName("size").item(l);
					adData.videoStyle.left = ValueConverter.toInt(item.getAttribute("x"));
					adData.videoStyle.top = ValueConverter.toInt(item.getAttribute("y"));
					adData.videoStyle.right = ValueConverter.toInt(item.getAttribute("w"));
					adData.videoStyle.bottom = ValueConverter.toInt(item.getAttribute("h"));
					// hasVideoSize becomes true only when x, y, w and h are all set (not -1).
					if(adData.videoStyle.left != -1 && adData.videoStyle.top != -1 && adData.videoStyle.right != -1 && adData.videoStyle.bottom != -1){
						// Never set back to false, so once any size element is complete the flag
						// stays true, even if a later size element leaves a bound at -1.
						adData.hasVideoSize = true;
					}
				}
			}
    	}		
	}

	/**
	 * The web Padding attribute is stored in videoStyle.padding.
	 */
	public static void applyWebBlock(AdData adData, Element rootElement) {
		// Full-screen counterpart of applyWebPadding; each web element overwrites the field, so
		// the last Padding read is kept.
		NodeList nodeList = rootElement.getElementsByTagName("web");
    	for(int x = 0; x < nodeList.getLength(); x++){
    		Element item = (Element) nodeList.item(x);
			String padding = item.getAttribute("Padding");
			adData.videoStyle.padding = ValueConverter.toInt(padding);
    	}
	}

	/**
	 * nodeName is the name of one child of the resource element item, and only layout and click do
	 * anything. Each of them then searches item again for every element of that name, so a
	 * resource with two layout children processes both layouts twice.
	 */
	public static void applyAdResource(AdData adData, String nodeName, Element item, Document doc) throws UnsupportedEncodingException {
		if(nodeName.equals("layout")){
			Element element = (Element) item;
        	NodeList nodes = element.getElementsByTagName("layout");
        	for(int s = 0; s < nodes.getLength(); s++){
    			Element itemInfo = (Element) nodes.item(s);
    			// Sets the static field first, because both the branches below and the later
    			// screen parsers read it.
    			layoutType = ValueConverter.toInt(itemInfo.getAttribute("type"));
    			adData.layoutType = layoutType;
    			NodeList childrens = itemInfo.getChildNodes();
    			for(int ma = 0; ma < childrens.getLength(); ma++){
                    // A banner child is checked before the layout branches, so it is handled under
                    // any layout; outside layouts 2 and 3 it stores nothing.
                    if(childrens.item(ma).getNodeName().equals("banner")){
                    	// Searches the whole document, not only this layout's own banner.
                    	NodeList nodeList = doc.getDocumentElement().getElementsByTagName("banner");
                    	for(int x = 0; x < nodeList.getLength(); x++){
                			Element el = (Element) nodeList.item(x);
                			NodeList node = el.getChildNodes();
                			for (int j = 0; j < node.getLength(); j++) {
                                if(node.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
            	            	if(layoutType == 2 | layoutType == 3){
                    	                if ("adWords".equals(node.item(j).getNodeName())) {
                    	                	// An empty element reads as "", so its words stay null.
                    	                	String result = node.item(j).getTextContent();
                    	                	// URLDecoder turns + into a space and %xx escapes into
                    	                	// UTF-8 bytes; for example, Hello%20World+now becomes
                    	                	// Hello World now, and a malformed escape throws
                    	                	// IllegalArgumentException.
                    	                	adData.adWords = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
                    	                }else if ("adWords2".equals(node.item(j).getNodeName())) {
                    	                	String result = node.item(j).getTextContent();
                    	                	adData.adWords2 = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
                    	                }
            	            	}
            	                // The logo URL is read only for layout 2, while the words above
            	                // are read for both 2 and 3.
            	                if (("adLogoUrl".equals(node.item(j).getNodeName()) && layoutType == 2)) {
            	                	// Needs a child node: unlike the getTextContent reads above,
            	                	// an empty element has no first child, and this line then
            	                	// throws.
            	                	String result = node.item(j).getFirstChild().getNodeValue();
            	                	adData.adLogoUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
            	                }
                            }
                		}
                    }else if(layoutType == 1){
                    	if("bannerImgUrl".equals(childrens.item(ma).getNodeName())){
                    		String result = childrens.item(ma).getFirstChild().getNodeValue();
                    		adData.bannerImageUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
        	            }
                    }else if(layoutType == 5){
                    	if("bigImageUrl".equals(childrens.item(ma).getNodeName())){
                    		String result = childrens.item(ma).getFirstChild().getNodeValue();
                    		adData.bigImageUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
        	            }
                    }else if(layoutType == 4 | layoutType == 7){
                    	if("web".equals(childrens.item(ma).getNodeName())){
                    		String result = childrens.item(ma).getFirstChild().getNodeValue();
                    		adData.webUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
        	            }
                    }else if(layoutType == 6){
                    	if("video".equals(childrens.item(ma).getNodeName())){
    	            		String result = childrens.item(ma).getFirstChild().getNodeValue();
    	            		adData.videoUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
    	            	}
                    }
                }
        	}
		}else if(nodeName.equals("click")){
			Element element = (Element) item;
    		NodeList nodes = element.getElementsByTagName("click");
    		for(int k = 0; k < nodes.getLength(); k++){
    			Element itemInfo = (Element) nodes.item(k);
    			// Each click below the resource overwrites clickType and adTargetUrl, so the last
    			// click wins; the URL is decoded in the same way as in the layout branch.
    			adData.clickType = ValueConverter.toInt(itemInfo.getAttribute("type"));
            	NodeList childrens = itemInfo.getChildNodes();
            	for(int m = 0; m < childrens.getLength(); m++){
                    // Skips text and comment nodes, so that only element children are compared by
                    // name.
                    if (childrens.item(m).getNodeType() != Node.ELEMENT_NODE) continue;
            		if("adTargetUrl".equals(childrens.item(m).getNodeName())){
        				String result = childrens.item(m).getFirstChild().getNodeValue();
        				adData.adTargetUrl = ValueConverter.toNonEmptyString(URLDecoder.decode(result, "utf-8"));
        			}
                }
        	}
		}
	}

}
