/*
 * Loads a language list from an XML stream and keeps track of which entry is selected. The
 * constructor parses the stream into a DOM and calls languageSearchWithDOM, which reads the name
 * attribute of each language element into languagesList and stores the element count in
 * languageNum. Callers then read the list or the count and move the selection by index or by name.
 * The selection is only an index into that list.
 */
package com.garvonix.akicamera.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlLanguageReader {

    /**
     * DOM state from the constructor's single parse, filled only when parsing succeeds; root is
     * the document element searched for language tags.
     */
    protected NodeList items;
    protected DocumentBuilder builder;
    protected Document dom;
    protected Element root;
    /**
     * Read during languageSearchWithDOM: when true, the default locale's language code picks the
     * matching entry as the selection.
     */
    protected boolean autoDetectLanguage = false;
    protected int languageNum = 0;

    /**
     * Index into languagesList; it starts at 0, so the first entry is selected unless changed.
     */
    protected int languageSelected = 0;
    protected List<String> languagesList = new ArrayList<>();

    /**
     * Parses once and collects each language element's name in document order. A null or
     * unparsable stream only logs, leaving an empty list and a count of 0.
     */
    public XmlLanguageReader(InputStream strXml) {
        if (strXml != null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try {
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException ex) {
                Log.e("XML", "XML ERROR: Parser Error");
            }

            try {
                dom = builder.parse(strXml);
            } catch (SAXException ex) {
                Log.e("XML", "XML ERROR: SAX Exception");
            } catch (IOException ex) {
                Log.e("XML", "XML ERROR: Exception");
            }

            // A stream that fails to parse leaves dom null and the list empty, as a null stream does.
            if (dom != null) {
                root = dom.getDocumentElement();
                languageSearchWithDOM();
            }
        }
        else {
            Log.e("XML E002","XMLファイルはないです");
        }
    }

    public int getLanguageNum() { return languageNum; }

    public List<String> getLanguageList() { return languagesList; }

    public int getLanguageActual() { return languageSelected; }

    /**
     * Stores the index as given, without checking it against languageNum.
     */
    public void setLanguage(int num) { languageSelected = num; }

    /**
     * Selects by exact, case-sensitive name through indexOf: a name not in the list stores -1, and
     * duplicate names resolve to the first one.
     */
    public void setLanguage(String str) {
        languageSelected = languagesList.indexOf(str);
    }

    /**
     * Rebuilds the list on each call, in document order, including language elements nested at any
     * depth under root. With auto-detection on, a later matching entry overwrites an earlier one,
     * so for locale "ja" and names [English, 日本語] the selection becomes 1.
     */
    private void languageSearchWithDOM() {
        items = root.getElementsByTagName("language");
        Locale locale = Locale.getDefault();

        languageNum = items.getLength();
        this.languagesList.clear();
        for (int i = 0; i < languageNum ; i++) {
            Node item = items.item(i);
            NamedNodeMap attrs = item.getAttributes();
            this.languagesList.add(attrs.getNamedItem("name").getNodeValue());
            if (autoDetectLanguage) {
                if (locale.getLanguage().compareTo("es") == 0 && this.languagesList.get(this.languagesList.size()-1).compareTo("Español") == 0) {
                    languageSelected = this.languagesList.size()-1;
                }

                if (locale.getLanguage().compareTo("en") == 0 && this.languagesList.get(this.languagesList.size()-1).compareTo("English") == 0) {
                    languageSelected = this.languagesList.size()-1;
                }

                if (locale.getLanguage().compareTo("ja") == 0 && this.languagesList.get(this.languagesList.size()-1).compareTo("日本語") == 0) {
                    languageSelected = this.languagesList.size()-1;
                }
            }
        }
    }
}
