/*
 * Parcelable.Creator used when a saved LoadingView state is restored. It rebuilds the state
 * through its Parcel constructor, and newArray gives an array of nulls.
 */
package com.ralrifen.pay.act.loading;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a saved LoadingView state back.
 */
class LoadingViewStateCreator implements Parcelable.Creator<LoadingView.LoadingViewState> {
    @Override
    public LoadingView.LoadingViewState createFromParcel(Parcel in) {
        return new LoadingView.LoadingViewState(in);
    }

    @Override
    public LoadingView.LoadingViewState[] newArray(int size) {
        return new LoadingView.LoadingViewState[size];
    }
}
