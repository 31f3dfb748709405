package com.mingle.twine.models.eventbus;

/** Marker event: the user's fans changed. */
public class MyFanUpdatedEvent {
}
