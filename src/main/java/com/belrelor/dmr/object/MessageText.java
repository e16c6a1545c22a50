/*
 * Holds one message as a messageID, a note, and caption and text String pairs under the prefixes
 * en, vn, kh and cn, each with a plain getter and setter. No pair falls back to another when it is
 * null, so callers choose which prefix to read and handle a null result.
 */
package com.belrelor.dmr.object;

public class MessageText {
    /**
     * All ten fields start null, so an unset pair returns null from both of its getters.
     */
    String enCaption,enText,messageID,note,vnCaption,vnText;
    String khCaption;
    String khText;
    String cnCaption;
    String cnText;

    public MessageText() {
    }

    public String getKhCaption() {
        return khCaption;
    }

    public void setKhCaption(String khCaption) {
        this.khCaption = khCaption;
    }

    public String getKhText() {
        return khText;
    }

    public void setKhText(String khText) {
        this.khText = khText;
    }

    public String getCnCaption() {
        return cnCaption;
    }

    public void setCnCaption(String cnCaption) {
        this.cnCaption = cnCaption;
    }

    public String getCnText() {
        return cnText;
    }

    public void setCnText(String cnText) {
        this.cnText = cnText;
    }

    public String getEnCaption() {
        return enCaption;
    }

    public void setEnCaption(String enCaption) {
        this.enCaption = enCaption;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVnCaption() {
        return vnCaption;
    }

    public void setVnCaption(String vnCaption) {
        this.vnCaption = vnCaption;
    }

    public String getVnText() {
        return vnText;
    }

    public void setVnText(String vnText) {
        this.vnText = vnText;
    }

    public String getMessageID() {
        return messageID;
    }

    /**
     * messageID is stored as given, with no check for null, empty or duplicate values.
     */
    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
