/*
 * Mutable record pairing an ID with a color string and four text variants: khText, vnText, enText
 * and cnText. The accessors only store and return these values; nothing here chooses between the
 * variants or checks the color format.
 */
package com.belrelor.dmr.object;

public class ServiceStatus {
    /**
     * The field is named in capitals, so its accessors are getID and setID.
     */
    String ID;
    String khText;
    String vnText;
    String enText;
    String cnText;
    String color;

    public String getCnText() {
        return cnText;
    }

    public void setCnText(String cnText) {
        this.cnText = cnText;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKhText() {
        return khText;
    }

    public void setKhText(String khText) {
        this.khText = khText;
    }

    public String getVnText() {
        return vnText;
    }

    public void setVnText(String vnText) {
        this.vnText = vnText;
    }
}
