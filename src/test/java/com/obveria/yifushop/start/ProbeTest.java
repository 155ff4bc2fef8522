package com.obveria.yifushop.start;

import android.view.View;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h3000dp")
public class ProbeTest extends StartTestBase {
    @Test
    public void probe() {
        launchTabs();
        settle(1500);
        View home = page(0);
        System.out.println(texts(home) + " h=" + home.getHeight() + " " + home.getResources().getDisplayMetrics());
        System.out.println(server.store().rows("specials"));
    }
}
