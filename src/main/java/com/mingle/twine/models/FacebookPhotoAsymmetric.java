/*
 * Describes one tile of an asymmetric grid: a column span, a row span and a position, all written
 * to and read from an Android Parcel. createRandomList builds a run of tiles where roughly one in
 * five is 2x2 and the rest are 1x1. The grid library reads the spans through getColumnSpan and
 * getRowSpan. writeToParcel and readFromParcel use the same field order, columnSpan, rowSpan,
 * position, and must keep it.
 */
package com.mingle.twine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.Locale;

public class FacebookPhotoAsymmetric implements AsymmetricItem {

    public static final Creator<FacebookPhotoAsymmetric> CREATOR = new Creator<FacebookPhotoAsymmetric>() {
        public FacebookPhotoAsymmetric createFromParcel(Parcel in) {
            return new FacebookPhotoAsymmetric(in);
        }

        public FacebookPhotoAsymmetric[] newArray(int size) {
            return new FacebookPhotoAsymmetric[size];
        }
    };
    private int rowSpan;
    private int columnSpan;
    private int position;

    /**
     * A default tile is 1x1 at position 0.
     */
    public FacebookPhotoAsymmetric() {
        this(1, 1, 0);
    }

    /**
     * @param count count item
     * @param index start index
     */
    public static ArrayList<FacebookPhotoAsymmetric> createRandomList(int count, int index) {
        // Each tile gets position index + i. For example, count 3 and index 10 give positions 10,
        // 11 and 12.
        ArrayList<FacebookPhotoAsymmetric> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double d = Math.random();
            // Math.random() is below 0.2 about a fifth of the time, and then the tile spans 2
            // columns and 2 rows. Otherwise it spans 1 of each.
            int unit = (d < 0.2f) ? 2 : 1;
            items.add(new FacebookPhotoAsymmetric(unit, unit, index + i));
        }
        return items;
    }

    /**
     * The argument order is column span, then row span, then position. This differs from the
     * row-first order that toString prints.
     */
    public FacebookPhotoAsymmetric(int columnSpan, int rowSpan, int index) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = index;
    }

    public FacebookPhotoAsymmetric(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // The read order must match writeToParcel exactly. A swap would exchange the spans or the
        // position of every tile that passes through a Parcel.
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        this.position = in.readInt();
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public String toString() {
        // Prints the position, then rows x columns. For example, a 2x2 tile at position 5 gives
        // "5: 2x2".
        return String.format(Locale.US, "%s: %sx%s", position, rowSpan, columnSpan);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }
}
