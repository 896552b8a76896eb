package com.galsara.sdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the swipe screen that SwiperFactory opens once a reader is active (PaySDK.diyActivity
 * may name another one).
 */
public abstract class AbsSwipeCardActivity extends AppCompatActivity {
}
