/*
 * Callback that receives the list position of a tapped income type.
 */
package com.velnemex.income_new.adapter;

public interface ITListener {
    void itemListener(int pos);
}
