/*
 * Single callback through which PosPay reports each payment outcome and its message.
 */
package com.velnemex.gathering.pos;

public interface PosListener {

    void setResult(PosCode code, String msg);

}
