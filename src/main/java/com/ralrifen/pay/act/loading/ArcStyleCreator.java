/*
 * Parcelable.Creator that rebuilds an ArcStyle through its Parcel constructor. newArray gives an
 * array of nulls of the asked size.
 */
package com.ralrifen.pay.act.loading;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a saved ArcStyle back.
 */
class ArcStyleCreator implements Parcelable.Creator<LoadingView.ArcStyle> {
    @Override
    public LoadingView.ArcStyle createFromParcel(Parcel in) {
        return new LoadingView.ArcStyle(in);
    }

    @Override
    public LoadingView.ArcStyle[] newArray(int size) {
        return new LoadingView.ArcStyle[size];
    }
}
