package com.mingle.global.model.eventbus;

/**
 * Posted when the app runs out of memory.
 */
public class OutOfMemoryEvent {
}
