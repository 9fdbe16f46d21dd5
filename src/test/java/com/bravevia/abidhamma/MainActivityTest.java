/*
 * Checks MainActivity's first run online, where it makes the folder, stores seven talks, toasts
 * and opens the list. It also checks the first run offline, where it only toasts. Last, each of
 * four buttons is clicked, with next() reading what each one starts, in order.
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends Harness {
    @Test
    public void firstRunStoresTheTalksAndOpensTheList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "abidhamma").isDirectory());
        assertEquals("7 records are inserted.", toast());
        assertEquals(7, rows());
        assertEquals(ListActivity.class.getName(), next());
    }

    @Test
    public void firstRunOfflineOnlyToasts() throws Exception {
        offline();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(app().getString(R.string.no_internet_connection_download), toast());
        // Offline, nothing is stored and no screen starts, so next() returns null.
        assertEquals(0, rows());
        assertNull(next());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        store();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.button1, R.id.button2, R.id.imageButton3, R.id.imageButton4};
        // Two buttons open screens and two send view intents, which next() reports as the action,
        // a space and the address.
        String[] opened = {BioActivity.class.getName(), ListActivity.class.getName(),
            Intent.ACTION_VIEW + " http://www.dhammasite.example/",
            Intent.ACTION_VIEW + " https://www.facebook.com/pages/Example-Page/000000000000000"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(opened[i], next());
        }
    }
}
