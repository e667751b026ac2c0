/*
 * Keeps a phone number as three separate strings, country, area code and number, each null until
 * set and stored without any check of its format.
 */
package com.zenvotro.vcm.schema;

/**
 * A phone number of a person.
 */
public class Phone implements java.io.Serializable {
    private String _country;
    private String _areaCode;
    private String _number;

    public Phone() {
        super();
    }

    public String getCountry() { return this._country; }
    public void setCountry(String country) { this._country = country; }
    public String getAreaCode() { return this._areaCode; }
    public void setAreaCode(String areaCode) { this._areaCode = areaCode; }
    public String getNumber() { return this._number; }
    public void setNumber(String number) { this._number = number; }
}
