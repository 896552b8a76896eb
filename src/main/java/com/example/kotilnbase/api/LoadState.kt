/*
 * Lists the four states a data load can be in.
 */
package com.example.kotilnbase.api

enum class LoadState {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
