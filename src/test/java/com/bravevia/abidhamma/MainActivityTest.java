package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        assertEquals(0, rows());
        assertNull(next());
    }
}
