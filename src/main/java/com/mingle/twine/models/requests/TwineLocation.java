package com.mingle.twine.models.requests;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.ManualLocation;

/**
 * The type Twine location.
 */
public class TwineLocation extends Base {

    /**
     * Request carrying a user's location; an instance from the single-argument constructor holds
     * only the Base fields.
     */
    @SerializedName("location")
    private String location;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("zip_code")
    private String zipCode;

    public TwineLocation(Context context) {
        super(context);
    }

    /**
     * Copies the manual location's fields; state is not copied and stays null. manualLocation must
     * be non-null.
     */
    public TwineLocation(Context context, ManualLocation manualLocation) {
        super(context);
        this.location = manualLocation.getLocation();
        this.countryCode = manualLocation.getCountryCode();
        this.longitude = manualLocation.getLongitude();
        this.latitude = manualLocation.getLatitude();
        this.zipCode = manualLocation.getZipCode();
        this.city = manualLocation.getCity();

    }

    /**
     * Gets city.
     *
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Gets country code.
     *
     * @return the country code
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Gets latitude.
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Gets location.
     *
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Gets longitude.
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * Gets zip code.
     *
     * @return the zip code
     */
    public String getZipCode() {
        return zipCode;
    }

    public boolean hasLocation() {
        // Both operands test location, so this is true whenever location is non-null and
        // non-empty.
        return !TextUtils.isEmpty(location) && !TextUtils.isEmpty(location);
    }

    /**
     * Sets city.
     *
     * @param city the city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Sets country code.
     *
     * @param countryCode the country code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Sets latitude.
     *
     * @param latitude the latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Sets location.
     *
     * @param location the location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Sets longitude.
     *
     * @param longitude the longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Sets state.
     *
     * @param state the state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Sets zip code.
     *
     * @param zipCode the zip code
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
