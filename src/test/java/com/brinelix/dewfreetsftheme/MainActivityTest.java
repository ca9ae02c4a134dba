/*
 * Starts MainActivity under Robolectric and checks its screen: the content frame and left drawer
 * must both sit inside drawer_layout, and the title must equal app_name.
 */
package com.brinelix.dewfreetsftheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheMainScreen() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Searching from drawerLayout rather than from the activity fails the test if either view
        // sits outside the drawer.
        assertNotNull(drawerLayout.findViewById(R.id.content_frame));
        assertNotNull(drawerLayout.findViewById(R.id.left_drawer));
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
