/*
 * Checks the list screen over five stored categories, starting on category 4. A tap on side entry
 * 1 stores category "3" and reloads the talks. A tap on a talk stores its id and opens the detail
 * screen. Side entries 0, 6 and 7 open Home, Bio and About.
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListActivityTest extends Harness {
    @Test
    public void browsesCategoriesAndOpensScreens() throws Exception {
        store();
        SharedPreferences prefs = app().getSharedPreferences("GetIDPref", 0);
        prefs.edit().putString("PrefCId", "4").commit();
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        settle();
        ListView side = list.findViewById(R.id.sidelist);
        ListView talks = list.findViewById(R.id.listView1);
        assertEquals("Home", ((TextView) side.getChildAt(0)).getText());
        assertEquals("Conditions", ((TextView) talks.getChildAt(0)).getText());

        // ListActivity reads fetchList()[1] for entry 1, which here is category "3".
        shadowOf(side).performItemClick(1);
        settle();
        assertEquals("3", prefs.getString("PrefCId", null));
        assertEquals(3, talks.getCount());
        assertEquals("Mental factors", ((TextView) talks.getChildAt(2)).getText());

        shadowOf(talks).performItemClick(2);
        assertEquals("3", prefs.getString("PrefId", null));
        assertEquals(DetailActivity.class.getName(), next());

        Class<?>[] screens = {HomeActivity.class, BioActivity.class, AboutActivity.class};
        // The entries and screens arrays are parallel.
        int[] entries = {0, 6, 7};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(side).performItemClick(entries[i]);
            assertEquals(screens[i].getName(), next());
        }
    }
}
