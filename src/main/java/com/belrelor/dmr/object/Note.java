/*
 * Holds an id, a userID, three note Strings under the prefixes vn, cn and en, and an updateTime
 * Date, each behind a plain getter and setter.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class Note {
    String id,userID,vnNote,cnNote,enNote;
    Date updateTime;

    public Note() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVnNote() {
        return vnNote;
    }

    /**
     * Setting any note leaves updateTime unchanged, so callers must set it themselves.
     */
    public void setVnNote(String vnNote) {
        this.vnNote = vnNote;
    }

    public String getCnNote() {
        return cnNote;
    }

    public void setCnNote(String cnNote) {
        this.cnNote = cnNote;
    }

    public String getEnNote() {
        return enNote;
    }

    public void setEnNote(String enNote) {
        this.enNote = enNote;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the caller's Date reference, not a copy.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
