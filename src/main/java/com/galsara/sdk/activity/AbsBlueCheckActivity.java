package com.galsara.sdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the card reader pairing screen that SwiperFactory opens (PaySDK.diyActivity may name
 * another one).
 */
public abstract class AbsBlueCheckActivity extends AppCompatActivity {
}
