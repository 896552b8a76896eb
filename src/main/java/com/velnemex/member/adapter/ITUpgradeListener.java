/*
 * Receives the position of the tapped row, as bound by AdapterUpgradeText.
 */
package com.velnemex.member.adapter;

/**
 * Told which row of an upgrade list was tapped.
 */
public interface ITUpgradeListener {
    void itemClick(int position);
}
