package com.mingle.twine.models.eventbus;

/** Asks the main screen to show its Meet tab. */
public class OpenMeetEvent {
}
