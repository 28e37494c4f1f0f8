/*
 * Holds the filter entries parsed from an XML stream and gives index-based access to their fields.
 * The constructor hands the stream to XmlReader, selects a fixed language name and fills the list
 * through loadToObjects, so entries come only from that language's section; an unknown name leaves
 * the list empty. Index getters and setters act only when the index is below the current size, and
 * otherwise return an empty string, 0, null or false, or do nothing. After destroy the list is
 * null, so size is the only method still callable.
 */
package com.garvonix.akicamera.filter.util;

import android.widget.LinearLayout;

import com.garvonix.akicamera.filter.xml.XmlObject;
import com.garvonix.akicamera.filter.xml.XmlReader;

import java.io.InputStream;
import java.util.ArrayList;

public class FilterListXmlObject {


    private ArrayList<XmlObject> xmlObjects = null;
    private XmlReader xmlReader = null;

    public FilterListXmlObject(InputStream pathStream){

        xmlObjects = new ArrayList<XmlObject>();
        xmlReader = new XmlReader(pathStream);
        xmlReader.setLanguage("日本語");
        xmlReader.loadToObjects(xmlObjects);

    }

    public void destroy(){
        if(xmlObjects != null){
            xmlObjects.clear();
            xmlObjects = null;
        }

        if(xmlReader != null){
            xmlReader = null;
        }
    }

    public int size(){
        return xmlObjects != null?xmlObjects.size():0;
    }

    public ArrayList<Integer> getIdList(){

        ArrayList<Integer> ids = new ArrayList<>();
        // Copies the ids into a new list in the same order as the entries.
        for(int i = 0;i < xmlObjects.size();i++){
            ids.add(xmlObjects.get(i).getId());
        }

        return ids;
    }

    public void clearObjects(){
        xmlObjects.clear();
    }

    public String getObjectName(int index){
        if(xmlObjects.size() > index)
            return xmlObjects.get(index).getName();
        else
            return "";
    }

    public int getObjectNameId(int index){
        if(xmlObjects.size() > index)
            return xmlObjects.get(index).getId();
        else
            return 0;
    }
    public String getObjectLogId(int index){
        if(xmlObjects.size() > index)
            return xmlObjects.get(index).getLog();
        else
            return "";
    }

    public void setObjectName(int index,String name){
        if(xmlObjects.size() > index)
            xmlObjects.get(index).setName(name);

    }

    public LinearLayout getObjectLayout(int index){
        if(xmlObjects.size() > index)
            return xmlObjects.get(index).getLayout();
        else
            return null;
    }

    public void setObjectLayout(int index,LinearLayout layout){
        if(xmlObjects.size() > index)
            xmlObjects.get(index).setLayout(layout);
    }

    public String getObjectImage(int index){
        if(xmlObjects.size() > index)
            return xmlObjects.get(index).getImage();
        else
            return "";
    }


    /**
     * Any value other than exactly "no" counts as free, including the empty string the reader
     * stores when the attribute is absent.
     */
    public boolean isObjectFree(int index){
        if(xmlObjects.size() > index) {
            return !xmlObjects.get(index).getFree().equals("no");
        }
        else
            return false;
    }

    /**
     * Removing shifts every later entry down by one, so indices held by callers move too.
     */
    public void removeObject(int index){

        xmlObjects.remove(index);

    }

    public void addObject(int id,String name,String imageFile,String logId,String free){

        XmlObject object = new XmlObject(id,name,imageFile,logId,free);
        xmlObjects.add(object);

    }


}
