/*
 * Mutable holder for one filter entry read from XML: a numeric id, a display name, an image file
 * name, a log name and a free flag kept as text, plus a layout that a caller may attach later.
 */
package com.garvonix.akicamera.filter.xml;

import android.widget.LinearLayout;

public class XmlObject {

    private int id;
    private String name;
    private String imageFile;
    private String log;
    private String free;
    /**
     * Not set by the constructor, so it stays null until setLayout is called.
     */
    private LinearLayout layout;


    public XmlObject(int id, String name, String image,String log,String free) {
        this.id = id;
        this.name = name;
        this.imageFile = image;
        this.log = log;
        setFree(free);
    }



    public void	setId(int value) {
        this.id = value;
    }

    public int	getId() {
        return this.id;
    }


    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return this.name;
    }


    public void setImage(String value) {
        this.imageFile = value;
    }

    public String getImage() {
        return this.imageFile;
    }

    /**
     * Leaves an empty string rather than null, so string methods on getImage's result still work.
     */
    public void clearImageFile() {
        this.imageFile = "";
    }

    public LinearLayout getLayout() {

        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

}
