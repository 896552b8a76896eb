package com.seltarix.mpos.sdk.connection.api;

/**
 * Marks a connection that is told of its link's events by its own message handler.
 */
public interface ConnectionListener {
}
