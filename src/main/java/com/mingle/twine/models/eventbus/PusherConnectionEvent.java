package com.mingle.twine.models.eventbus;

import com.pusher.client.d.c;

/**
 * Bus event that wraps a Pusher connection state so subscribers can react to connection changes.
 */
public class PusherConnectionEvent {


  private c connectionState;

  public PusherConnectionEvent(c connectionState) {
    this.connectionState = connectionState;
  }

  public c getConnectionState() {
    return connectionState;
  }
}
