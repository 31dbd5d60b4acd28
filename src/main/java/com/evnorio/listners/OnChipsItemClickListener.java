/*
 * A callback that receives a clicked item's position together with its name.
 */
package com.evnorio.listners;

public interface OnChipsItemClickListener {

    void onItemClicked(int position, String itemName);
}
