package com.mingle.twine.models.eventbus;

/** The lucky spin's state changed: its next time is scheduled again. */
public class LuckySpinChange {
}
