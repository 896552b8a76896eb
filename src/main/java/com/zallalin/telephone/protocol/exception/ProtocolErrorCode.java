package com.zallalin.telephone.protocol.exception;

/**
 * What failed in the POS protocol.
 */
public enum ProtocolErrorCode {
    SerializePosMessage, DeserializePosMessage
}
