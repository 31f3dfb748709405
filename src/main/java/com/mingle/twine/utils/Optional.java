/*
 * Wraps a value that may be null so it can travel where null is not allowed; ofNullable accepts
 * null.
 */
package com.mingle.twine.utils;

/** A value that may be absent, for Rx chains, which cannot carry null. */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Throws when the value is absent, so call isPresent first.
     */
    public T get() {
        if (value == null) {
            throw new java.util.NoSuchElementException("No value present");
        }
        return value;
    }
}
