/*
 * Shows the shop-rating row, whose three rating bars share one change listener. The listener
 * forwards which bar changed and its star count rounded to a whole number.
 */
package com.velnemex.order_jf.adapter;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.micromall.R;

class HolderOrderAppraiseShop extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener {

    private final RatingBar mRating0, mRating1, mRating2;
    private final OnOrderAppraiseClickListener mListener;

    HolderOrderAppraiseShop(@NonNull View itemView, OnOrderAppraiseClickListener listener) {
        super(itemView);
        mListener = listener;

        mRating0 = itemView.findViewById(R.id.wannoo_list_order_appraise_rating0);
        mRating1 = itemView.findViewById(R.id.wannoo_list_order_appraise_rating1);
        mRating2 = itemView.findViewById(R.id.wannoo_list_order_appraise_rating2);

        mRating0.setOnRatingBarChangeListener(this);
        mRating1.setOnRatingBarChangeListener(this);
        mRating2.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int id = ratingBar.getId();
        int ins = 0;
        // Bars are told apart by view id: rating1 gives 1, rating2 gives 2, and rating0, the
        // remaining bar, keeps 0.
        if (id == R.id.wannoo_list_order_appraise_rating1) ins = 1;
        else if (id == R.id.wannoo_list_order_appraise_rating2) ins = 2;
        // Adding 0.5 before truncating rounds half up, so 3.5 stars gives 4 and 3.4 gives 3.
        // fromUser is not checked, so changes made in code are forwarded too.
        mListener.rating(ins, (int) (rating + 0.5f));
    }

}
