package com.mingle.twine.models.eventbus;

/** The signed-in user's account was banned. */
public class BannedEvent {
}
