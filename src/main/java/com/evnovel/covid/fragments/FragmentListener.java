/*
 * Lets a fragment report a menu-button press to whatever hosts it.
 */
package com.evnovel.covid.fragments;

public interface FragmentListener {
    void onMenuButton();
}
