/*
 * Single-method callback an implementer receives when it should refresh.
 */
package com.evnorio.helpers;

public interface FragmentRefreshListener {
    void onRefresh();
}
