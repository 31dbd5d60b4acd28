package com.evnorio;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evnorio.activity.ActHome;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchManagerPagingTest extends TestSupport {
    @Test
    public void paging() {
        for (int i = 0; i < 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("message_id", "x" + i);
            m.addProperty("manager_id", "4");
            m.addProperty("booking_id", "0");
            m.addProperty("order_id", "1001");
            m.addProperty("title", "T" + i);
            m.addProperty("message", "M" + i);
            m.addProperty("created_at", "2026-01-01 00:00:" + (10 + i));
            stub.state.getAsJsonArray("messages").add(m);
        }
        signedInAs("Manager", "4", "");
        ActHome act = Robolectric.buildActivity(ActHome.class).setup().get();
        idle();
        act.displayView(2, R.string.nav_menu_3);
        idle();
        RecyclerView list = act.findViewById(R.id.recyclerViewMessages);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        for (int k = 0; k < 20; k++) { list.scrollBy(0, 300); idle(); }
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        // booking list tab 2 paging untouched; pull to refresh:
        stub.state.getAsJsonArray("messages").remove(0);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = act.findViewById(R.id.swipeRefreshMessages);
        swipe.setRefreshing(true);
        try { java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener"); f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh(); } catch (Exception e) { throw new RuntimeException(e); }
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
