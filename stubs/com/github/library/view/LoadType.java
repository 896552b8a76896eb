package com.github.library.view;

/** Replacement for this recycler library's loading-row styles (not served). */
public enum LoadType {
    EAT_BEANS
}
