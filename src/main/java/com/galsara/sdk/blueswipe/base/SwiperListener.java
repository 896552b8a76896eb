/*
 * Card-swipe and payment callbacks for a reader. Every method has an empty default body, so
 * implementers override only the events they handle, such as card read, payment result or cancel.
 */
package com.galsara.sdk.blueswipe.base;

/**
 * 刷卡器刷卡监听
 */
public interface SwiperListener {

    default void onStart(){

    }

    default void onError(String msg){

    }

    default void onSuccess(String cardNo, String cardTrack2){

    }

    default void onPayResult(String payMethod, String payOrder, String buessserial){

    }

    default void onCardRead(String cardNo, String cardTrack2, String PAN_SEQ, boolean isicCard){

    }

    default void onCancel(){

    }

    default void onFinish(){

    }
}
