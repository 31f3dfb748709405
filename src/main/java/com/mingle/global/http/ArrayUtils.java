/*
 * Leaves its input untouched: contains scans linearly, while add and remove build new arrays.
 */
package com.mingle.global.http;

import java.util.Arrays;

/**
 * Helpers for int arrays such as id lists; a null array counts as empty.
 */
public class ArrayUtils {

    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /** A new array with the value appended. */
    public static int[] add(int[] array, int value) {
        // A null array yields a one-element array, e.g. add(null, 7) gives [7]; an existing value
        // is appended again.
        int[] result = array == null ? new int[1] : Arrays.copyOf(array, array.length + 1);
        result[result.length - 1] = value;
        return result;
    }

    /** A new array without any occurrence of the value. */
    public static int[] remove(int[] array, int value) {
        // Here a null array stays null. Kept items keep their order, e.g. remove([1,2,1,3], 1)
        // gives [2,3].
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length];
        int size = 0;
        for (int item : array) {
            if (item != value) {
                result[size++] = item;
            }
        }
        return Arrays.copyOf(result, size);
    }
}
