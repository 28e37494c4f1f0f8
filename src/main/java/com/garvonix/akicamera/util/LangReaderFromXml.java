package com.garvonix.akicamera.util;

import com.garvonix.akicamera.xml.XmlLanguageReader;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LangReaderFromXml extends XmlLanguageReader{

	
	public LangReaderFromXml(InputStream rawXML) {
		super(rawXML);
	}
	
	/**
	 * The parameter list is cleared and padded to 1000 empty slots. Each text with a numeric id is
	 * then put at that index.
	 */
	public void loadToObjects(ArrayList<String> lines) {
		
		if(lines != null) {
			lines.clear();
		}
		
		for(int i = 0; i < 1000; i++){
			lines.add("");
		}
		
		for(int i = 0; i < languageNum; i++) {
			Node item = items.item(i);
			NamedNodeMap attr = item.getAttributes();
			String name = attr.getNamedItem("name").getNodeValue();
			
			// Only the entry named after the selected language is read, none when setLanguage was
			// given an unknown name (-1).
			if(languageSelected >= 0 && languagesList.get(languageSelected).equals(name)) {
				NodeList value = item.getChildNodes();
				for (int j = 0; j<value.getLength(); j++) {
					Node first = value.item(j);
					if(first.getNodeType() == Node.ELEMENT_NODE) {

						NodeList value2 = first.getChildNodes();

						for (int k = 0; k<value2.getLength(); k++) {

							Node s = value2.item(k);
							if(s.getNodeType() == Node.ELEMENT_NODE) {
								NamedNodeMap attr2 = s.getAttributes();
								
								String text = attr2.getNamedItem("t").getNodeValue();
								String idS = null;
												
								int id = 0;
								// Entries without an id are skipped.
								if(attr2.getNamedItem("id") != null){
									idS = attr2.getNamedItem("id").getNodeValue();
								
									try{
										id = Integer.parseInt(idS);
										// set fills the blank at id. An id of 1000 or more
										// throws IndexOutOfBoundsException, which is not caught
										// here.
										lines.set(id, text);
										
									}catch(NumberFormatException e){
										Log.e("Errro to parse String in language");
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
