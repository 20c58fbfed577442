/*
 * Holds a text, a drawable resource id and a link in public fields set by the constructor.
 */
package com.evtaza.whatsappgroup;

public class DataModel {

    public String text;
    public int drawable;
    public String link;

    public DataModel(String text, int drawable, String link) {
        this.text = text;
        this.drawable = drawable;
        this.link = link;
    }
}
