/*
 * Holds four public constant int arrays, each a fixed list of numeric ids in ascending order. The
 * class has no methods or logic, so callers read the lists directly by their field names.
 */
package com.mingle.twine;

public final class AttributeIdLists {

    public static final int primary_items[] = {
            2130968814,
            2130968815,
            2130968847,
            2130968852,
            2130969286

    };
    public static final int secondary_items[] = {
            2130968814,
            2130968815,
            2130968844,
            2130968845,
            2130968846,
            2130968959,
            2130969286

    };
    public static final int special_items[] = {
            2130969356
    };
    public static final int dialog_image_bounds[] = {
            2130968681,
            2130969549,
            2130969787
    };
}
