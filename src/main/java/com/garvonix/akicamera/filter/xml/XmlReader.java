/*
 * Parses a filter XML document and turns the items under one chosen language element into
 * XmlObject entries. The constructor parses the stream and calls loadLanguages, which records each
 * element named language and its name attribute in document order. setLanguage then picks one
 * language by index or by name, and loadToObjects reads only that language's items. The element
 * list and languageNum are filled once at construction and shared by both methods. With a null
 * stream or a failed parse, languageNum stays 0 and loadToObjects adds nothing.
 */
package com.garvonix.akicamera.filter.xml;

import com.garvonix.akicamera.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlReader {
    private Element root;
    private int languageNum = 0;
    private int languageSelected = 0;
    private final boolean autoDetectLanguage = false;
    private NodeList items;
    private final List<String> languagesList = new ArrayList<>();

    public XmlReader(InputStream file) {
        if (file != null) {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turning off external entities stops the parser from fetching outside content
                // while parsing.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final Exception e) {
                // the parser does not support these features; keep its defaults
            }

            Document doc = null;
            try {
                final DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.parse(file);
            } catch (final Exception e) {
                // After a parse failure root stays null, so no languages are listed and languageNum
                // stays 0.
                Log.e("XML ERROR: Parser Error");
            }

            if (doc != null) {
                root = doc.getDocumentElement();
            }

            loadLanguages();

        } else Log.e("XML Dont found");
    }

    public int getLanguageNum() {
        return languageNum;
    }

    public int getLanguageActual(){
        return languageSelected;
    }

    /**
     * Returns the reader's own list rather than a copy, so changes made through it affect name
     * lookups in setLanguage and loadToObjects.
     */
    public List<String> getLanguageList(){
        return languagesList;
    }

    public void setLanguage(int language){
        languageSelected = language;
    }

    public void setLanguage(String language){
        // Exact match on a name attribute; a name that is not in the list gives -1, and
        // loadToObjects then loads nothing.
        languageSelected = languagesList.indexOf(language);
    }

    public void loadToObjects(ArrayList<XmlObject> xmlObjects){

        if(xmlObjects != null)
            xmlObjects.clear();

        // When root was null, items was never set, but languageNum is then 0, so the loop body
        // never runs.
        for (int u = 0; u < languageNum; u++) {

            final Node node = items.item(u);
            final NamedNodeMap attributes = node.getAttributes();
            final String nodeName = attributes.getNamedItem("name").getNodeValue();



            // The -1 check avoids get(-1) after an unknown name. If several language elements
            // share the selected name, the items of each are appended.
            if (languageSelected >= 0 && languagesList.get(languageSelected).equals(nodeName)) {

                // Node filter
                final NodeList nodeList = node.getChildNodes();
                // Two levels are walked: element children of the language are groups, and element
                // children of each group are items; text and other non-element nodes are skipped
                // at both levels.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    final Node currentNode = nodeList.item(i);
                    if (currentNode.getNodeType() == Node.ELEMENT_NODE) {

                        final NodeList itemsXML = currentNode.getChildNodes();
                        for (int j = 0; j < itemsXML.getLength(); j++) {
                            final Node item = itemsXML.item(j);
                            if (item.getNodeType() == Node.ELEMENT_NODE) {
                                final NamedNodeMap values = item.getAttributes();

                                // id, name and image are read without null checks, and id must
                                // parse as a decimal int or parseInt throws NumberFormatException
                                // out of this method; logName and free default to the empty
                                // string.
                                final int id = Integer.parseInt(values.getNamedItem("id").getNodeValue());
                                final String nameXML = values.getNamedItem("name").getNodeValue();
                                final String imageFile = values.getNamedItem("image").getNodeValue();

                                final String logName = (values.getNamedItem("logName") != null) ? values.getNamedItem("logName").getNodeValue() : "";
                                final String free = (values.getNamedItem("free") != null) ? values.getNamedItem("free").getNodeValue() : "";


                                xmlObjects.add(new XmlObject(id,nameXML,imageFile,logName,free));
                            }
                        }
                    }
                }


            }
        }


    }

    private void loadLanguages() {
        // nothing to read when the document could not be parsed
        if (root == null) {
            return;
        }

        items = root.getElementsByTagName("language");

        // The number of language elements bounds the loop in loadToObjects.
        languageNum = items.getLength();

        languagesList.clear();

        for (int i = 0; i < languageNum; i++) {
            final NamedNodeMap key = items.item(i).getAttributes();
            languagesList.add(key.getNamedItem("name").getNodeValue());
        }



    }



}
