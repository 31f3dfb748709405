package com.mingle.twine.adapters.inbox.listener;

/** Marks the chat screen that the message list hands its ice-break suggestions to. */
public interface IceBreakListener {
}
