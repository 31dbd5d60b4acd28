/*
 * A single callback that receives the int position of a clicked item.
 */
package com.evnorio.listners;

public interface ListPopUpListWindowClickListener {

    void onItemClicked(int position);
}
