// Stand-in for com.prodevsblog.myutils (served by no registry), written from its callers.
package com.prodevsblog.myutils;

public class RecyclerItem {

    private String firstTextValue, stringId;

    public String getFirstTextValue() {
        return firstTextValue;
    }

    public void setFirstTextValue(String firstTextValue) {
        this.firstTextValue = firstTextValue;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }
}
