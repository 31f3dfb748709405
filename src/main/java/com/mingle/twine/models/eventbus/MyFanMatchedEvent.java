package com.mingle.twine.models.eventbus;

/** A fan of the signed-in user became a match. */
public class MyFanMatchedEvent {
}
