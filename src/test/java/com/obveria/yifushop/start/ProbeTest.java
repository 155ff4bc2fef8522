package com.obveria.yifushop.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.obveria.yifushop.R;
import com.obveria.yifushop.fragment.TabMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProbeTest extends StartTestBase {
    @Test
    public void probe() {
        server.store().setSetting("version", "9");
        TabMainActivity a = launchTabs();
        settle(1000);
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("dialog " + d + " " + d.findViewById(R.id.update_dialog_confirm)+ " " + d.isShowing());
        android.content.Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println("started " + i);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.update_dialog_confirm).performClick();
        System.out.println("after click");
        while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println("started " + i);
        System.out.println(shadowOf(a.getApplication()).getNextStartedActivity());
    }
}
