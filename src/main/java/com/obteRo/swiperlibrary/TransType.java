package com.obteRo.swiperlibrary;

/**
 * Transaction types of startTransaction: payment is sent as 9C "00", query as "05".
 */
public enum TransType {
    payment, query
}
