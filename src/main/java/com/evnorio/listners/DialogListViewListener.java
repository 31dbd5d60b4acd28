/*
 * A single callback that receives an int position for a selected item.
 */
package com.evnorio.listners;

public interface DialogListViewListener {

    void onSelectItem (int position);
}
