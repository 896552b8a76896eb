package com.velnemex.fulinm.listener;

import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.respose.Key;

/**
 * The fulinm screens' listener for a call of the payment SDK (Excute.excute): its SDK callbacks.
 */
public interface IExcuteListener<T extends Key> extends ExcuteListener<T> {
}
