package com.evnorio;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.view.View;
import com.evnorio.activity.ActHome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrdersProbeTmp extends TestSupport {
    @Test
    public void probe() {
        signedInAs("Manager", "4", "");
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        View vp = home.findViewById(R.id.viewpager);
        idle();
        System.out.println("PROBE after idle w=" + vp.getWidth() + " h=" + vp.getHeight() + " layoutReq=" + vp.isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        System.out.println("PROBE after idleFor w=" + vp.getWidth() + " h=" + vp.getHeight()+ " layoutReq=" + vp.isLayoutRequested());
        View rv = home.findViewById(R.id.recyclerViewOrderList);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) rv).getAdapter().getItemCount() > 0);
        System.out.println("PROBE rv children=" + ((android.view.ViewGroup) rv).getChildCount() + " h=" + rv.getHeight() + " layoutReq=" + rv.isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        System.out.println("PROBE rv children=" + ((android.view.ViewGroup) rv).getChildCount() + " h=" + rv.getHeight());
    }
}
