package com.velnemex.info.base;

/**
 * The server's reply around data of type T, as CallbackListener's requests carry it.
 */
public class InfoBase<T> {
}
