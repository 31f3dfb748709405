/*
 * Wraps a Pusher client ConnectionState so a connection change can be posted and read back as an
 * event.
 */
package com.mingle.twine.models.eventbus;

import com.pusher.client.connection.ConnectionState;

public class PusherConnectionEvent {


  private ConnectionState connectionState;

  public PusherConnectionEvent(ConnectionState connectionState) {
    this.connectionState = connectionState;
  }

  public ConnectionState getConnectionState() {
    return connectionState;
  }
}
