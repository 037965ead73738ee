/*
 * Callback interface with two handlers, each given a chapter id string and an item position.
 */
package com.bralavel.gujbooks.model;

public interface ItemClickListener {
    public void onClickDownPDF(String chapId, int position);
    public void onClickViewPDF(String chapId, int position);
}
