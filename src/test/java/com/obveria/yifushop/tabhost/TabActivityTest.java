/*
 * Checks the tab host's entry points and tab switching. TabActivity must be listed as a launcher
 * activity alongside MainActivity. Each radio button must show its fragment, with only one
 * fragment held at a time. A new intent's tab_index extra must switch the tab and check the
 * matching button.
 */
package com.obveria.yifushop.tabhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.RadioButton;

import com.obveria.yifushop.R;
import com.obveria.yifushop.fragment.CartFragment;
import com.obveria.yifushop.fragment.ClassifyFragment;
import com.obveria.yifushop.fragment.IndexFragment;
import com.obveria.yifushop.fragment.MeFragment;
import com.obveria.yifushop.fragment.SendFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TabActivityTest extends TabHostTestBase {

    @Test
    public void launcherStartsTheTabHostWhoseButtonsAndTabIndexSwitchTabs() {
        // Its own launcher entry beside MainActivity's.
        List<String> entries = new ArrayList<String>();
        // Only activities of this app's package that answer MAIN with the LAUNCHER category are
        // listed.
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            entries.add(r.activityInfo.name);
        }
        // The list of names found is the failure message, so a failing check shows which entries
        // exist.
        assertTrue(entries.toString(), entries.contains("com.obveria.yifushop.fragment.TabActivity"));
        assertTrue(entries.toString(), entries.contains("com.obveria.yifushop.activity.MainActivity"));

        launch();
        assertTrue(shown() instanceof IndexFragment);
        assertTrue(open(R.id.main_tab_second) instanceof ClassifyFragment);
        assertTrue(open(R.id.main_tab_three) instanceof SendFragment);
        assertTrue(open(R.id.main_tab_four) instanceof CartFragment);
        assertTrue(open(R.id.main_tab_five) instanceof MeFragment);
        assertTrue(open(R.id.main_tab_first) instanceof IndexFragment);
        // After all five tabs, only one fragment is held, so tabs replace each other. shown()
        // depends on this, since it reads fragment 0.
        assertEquals(1, tab.getSupportFragmentManager().getFragments().size());

        // tab_index "2", "1", "0" select the send, classify and index tabs and check their button.
        String[] index = {"2", "1", "0"};
        Class<?>[] shown = {SendFragment.class, ClassifyFragment.class, IndexFragment.class};
        int[] button = {R.id.main_tab_three, R.id.main_tab_second, R.id.main_tab_first};
        for (int i = 0; i < 3; i++) {
            // controller.newIntent hands the intent to the running activity rather than starting a
            // new one.
            controller.newIntent(new Intent().putExtra("tab_index", index[i]));
            settle(0);
            assertEquals(shown[i], shown().getClass());
            assertTrue(((RadioButton) tab.findViewById(button[i])).isChecked());
        }
        // Another value changes nothing.
        controller.newIntent(new Intent().putExtra("tab_index", "3"));
        settle(0);
        assertTrue(shown() instanceof IndexFragment);
    }
}
