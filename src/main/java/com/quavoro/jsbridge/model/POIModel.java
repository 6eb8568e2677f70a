/*
 * Serializable value object for one place: administrative names paired with their codes at three
 * levels (province, city, area), a postcode, a title with snippet text, coordinates and a
 * distance. It has only plain getters and setters, with no validation or conversion, so strings
 * stay null and numbers 0.0 until set.
 */
package com.quavoro.jsbridge.model;

import java.io.Serializable;

/**
 * A place picked on the map for a web page; distance in metres from the map centre.
 */
public class POIModel implements Serializable {

    /**
     * Fixed id, so serialized copies keep matching this class while its fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    /**
     * adName and adCode form a third name/code pair, following the same pattern as province and
     * city.
     */
    private String adName;
    private String adCode;
    /**
     * A primitive defaulting to 0.0, so an unset distance reads as zero rather than as missing.
     */
    private double distance;
    private String postCode;
    private String snippet;
    private String title;
    /**
     * Latitude and longitude both default to 0.0 when unset, which is itself a valid coordinate,
     * so an unset place cannot be told apart by value alone.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
