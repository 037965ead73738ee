/*
 * Supplies the bitmap for a page index; PDFAdapter calls it with the pager position, which starts
 * at 0.
 */
package com.bralavel.gujbooks.utill;

import android.graphics.Bitmap;

public interface IShowPage
{
    Bitmap showPage (int page);
}
