/*
 * Identifies which of the four image slots on the channel application screen an upload fills.
 */
package com.velnemex.gathering;

public enum  ChannelMode {
     Identity_front,
     Identity_back,
     Hand,
     Bank

}
