/*
 * Constant ARGB colour ints, all with full alpha. The private constructor stops the holder from
 * being instantiated.
 */
package com.ralrifen.pay.act.ui.theme;

/**
 * Colours of the pay screens: page background, borders, and the accent of the loading arc.
 */
public final class ThemeColors {
    public static final int backgroundColor = 0xFFFFFFFF;
    public static final int borderColor = 0xFFDDDDDD;
    public static final int accentColor = 0xFF0099CC;

    private ThemeColors() {
    }
}
