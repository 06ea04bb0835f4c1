/*
 * Pairs a clicked product name with its list position; both fields are public and can change after
 * construction.
 */
package com.galnerex.model;

/**
 * The quick-order line last clicked: its product name and position.
 */
public class ClickModel2Adapter {
    public String mealName;
    public int position;

    public ClickModel2Adapter(String mealName, int position) {
        this.mealName = mealName;
        this.position = position;
    }
}
