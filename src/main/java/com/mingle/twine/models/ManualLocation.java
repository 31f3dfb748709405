/*
 * Holds a location the user chose by hand: country code, location text, coordinates, zip code and
 * city. Gson maps it to JSON keys through the annotations. A Builder, whose constructor requires
 * the country code, creates instances in code. The Parcel path rebuilds an instance from the same
 * six fields in a fixed order. isValid checks only the location text.
 */
package com.mingle.twine.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ManualLocation implements Parcelable {
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("location")
    private String location;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("zip_code")
    private String zipCode;
    @SerializedName("city")
    private String city;

    /**
     * Values the builder never set stay at their defaults: null for strings and 0.0 for
     * coordinates.
     */
    private ManualLocation(Builder builder) {
        countryCode = builder.countryCode;
        location = builder.location;
        longitude = builder.longitude;
        latitude = builder.latitude;
        zipCode = builder.zipCode;
        city = builder.city;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isValid() {
        // True only when location is neither null nor empty, since TextUtils.isEmpty covers both
        // cases.
        return !TextUtils.isEmpty(this.location) && !TextUtils.isEmpty(this.location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below: countryCode, location,
        // longitude, latitude, zipCode, city. Any mismatch shifts values between fields when the
        // object is rebuilt.
        dest.writeString(this.countryCode);
        dest.writeString(this.location);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.zipCode);
        dest.writeString(this.city);
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected ManualLocation(Parcel in) {
        this.countryCode = in.readString();
        this.location = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.zipCode = in.readString();
        this.city = in.readString();
    }

    public static final Parcelable.Creator<ManualLocation> CREATOR = new Parcelable.Creator<ManualLocation>() {
        @Override
        public ManualLocation createFromParcel(Parcel source) {
            return new ManualLocation(source);
        }

        @Override
        public ManualLocation[] newArray(int size) {
            return new ManualLocation[size];
        }
    };

    /**
     * The country code is final and passed to the constructor, so every built location has it. The
     * other fields are optional and set through chained setters.
     */
    public static final class Builder {
        private final String countryCode;
        private String location;
        private double longitude;
        private double latitude;
        private String zipCode;
        private String city;

        public Builder(String countryCode) {
            this.countryCode = countryCode;
        }

        /**
         * Each call creates a new ManualLocation from the builder's current values, so one builder
         * can produce several instances.
         */
        public ManualLocation build() {
            return new ManualLocation(this);
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
