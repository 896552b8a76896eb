package com.obteRo.swiperlibrary;

/**
 * Results of the swiper: the link state, the card number, the transaction block and errors.
 */
public interface SwiperControllerListener {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onCardNumber(String cardNumber);

    void onBlockReady(String cardNumber, String attachment, String block);

    void onCancelled();

    void onError(int code, String message);
}
