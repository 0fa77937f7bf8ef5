/*
 * Holds one program episode: integer content, own and master-content ids, an HLS manifest URL, an
 * image URL named ivURL, and reference-content, text and title strings. Each field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given. Unlike
 * AllLoadingData, it does not implement Serializable.
 */
package com.norretia.gem.model;

public class ProgramEpisodeData {
    private int contentID;
    private String strHLSManifestURL;
    private int ID;
    private String ivURL;
    private int masterConID;
    private String strRefContent;
    private String strText;
    private String title;

    /**
     * Argument order differs from field order: the three ints are interleaved with the URLs, and
     * title comes before text. Swapped arguments of the same type still compile, so mix-ups go
     * unnoticed.
     */
    public ProgramEpisodeData(int contentID, String strHLSManifestURL, int ID, String ivURL, int masterConID, String strRefContent, String title, String strText){
        this.contentID = contentID;
        this.strHLSManifestURL = strHLSManifestURL;
        this.ID = ID;
        this.ivURL = ivURL;
        this.masterConID = masterConID;
        this.strRefContent = strRefContent;
        this.strText = strText;
        this.title = title;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getStrHLSManifestURL() {
        return strHLSManifestURL;
    }

    public void setStrHLSManifestURL(String strHLSManifestURL) {
        this.strHLSManifestURL = strHLSManifestURL;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIvURL() {
        return ivURL;
    }

    public void setIvURL(String ivURL) {
        this.ivURL = ivURL;
    }

    public int getMasterConID() {
        return masterConID;
    }

    public void setMasterConID(int masterConID) {
        this.masterConID = masterConID;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
