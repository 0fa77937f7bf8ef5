/*
 * Holds one item from a listing: an integer ID plus URL, reference-content, text and title
 * strings, each readable and replaceable through getters and setters. The adapters read the URL
 * for images and, in the program list, the title. Because it is Serializable, instances can go
 * through Java serialization.
 */
package com.norretia.gem.model;

import java.io.Serializable;

public class AllLoadingData implements Serializable {

    private int ID;
    private String strURL;
    private String strRefContent;
    private String strText;
    private String strTitle;

    /**
     * Title comes before text in the arguments, the reverse of the field order.
     */
    public AllLoadingData(int ID, String strURL, String strRefContent, String strTitle, String strText){
        this.ID = ID;
        this.strURL = strURL;
        this.strRefContent = strRefContent;
        this.strText = strText;
        this.strTitle = strTitle;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStrURL() {
        return strURL;
    }

    public void setStrURL(String strURL) {
        this.strURL = strURL;
    }

    public String getStrRefContent() {
        return strRefContent;
    }

    public void setStrRefContent(String strRefContent) {
        this.strRefContent = strRefContent;
    }

    public String getStrText() {
        return strText;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }
}
