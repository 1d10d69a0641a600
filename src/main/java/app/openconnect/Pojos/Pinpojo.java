/*
 * Holds a response that Gson fills from JSON, matching each field by the short key in its
 * @SerializedName rather than by the Java name, with every value kept as a string.
 */
package app.openconnect.Pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public  class Pinpojo {

    /**
     * Renaming a field leaves the mapping intact, but changing the key breaks it, and a key absent
     * from the JSON leaves the field null.
     */
    @SerializedName("wkdcuj")
    @Expose
    private String Authenticated;

    @SerializedName("jisjdg")
    @Expose
    private String PIN_EXPIRE_DATE;

    @SerializedName("mkwax")
    @Expose
    private String DIFFERENCE_DAYS;

    @SerializedName("njerhm")
    @Expose
    private String SERVER_IP;

    @SerializedName("axzerj")
    @Expose
    private String SERVICE_TIME;

    public String getAuthenticated() {
        return Authenticated;
    }

    public String getPIN_EXPIRE_DATE() {
        return PIN_EXPIRE_DATE;
    }

    /**
     * Returned unparsed, so callers must convert it to a number and handle null.
     */
    public String getDIFFERENCE_DAYS() {
        return DIFFERENCE_DAYS;
    }

    public String getSERVER_IP() {
        return SERVER_IP;
    }


    public String getSERVICE_TIME() {
        return SERVICE_TIME;
    }


    @SerializedName("khjrkd")
    @Expose
    private String DISALLOWED_APPS;

    public String getDISALLOWED_APPS() {
        return DISALLOWED_APPS;
    }

    /**
     * This is the class's only setter, so it is the only field that can be changed after parsing.
     */
    public void setDISALLOWED_APPS(String DISALLOWED_APPS) {
        this.DISALLOWED_APPS = DISALLOWED_APPS;
    }

}
