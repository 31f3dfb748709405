/*
 * Replaces any length cap on a text field and leaves its other input filters in place.
 */
package com.mingle.twine.extensions

import android.text.InputFilter
import android.widget.EditText

/** Input limits for text fields. */
object SignalDispatcher {
    /** Caps the field at maxLength characters, keeping its other filters. */
    fun setMaxLength(editText: EditText, maxLength: Int) {
        // Example: filters [AllCaps, LengthFilter(10)] with maxLength 20 become [AllCaps,
        // LengthFilter(20)]. A field with no filters gets only the new cap.
        editText.filters = editText.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
            InputFilter.LengthFilter(maxLength)
    }
}
