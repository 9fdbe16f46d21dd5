package com.bravevia.abidhamma;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README.md): launches MainActivity as Android does, from an empty store,
 * against the content server's stand-in, follows it to the list screen and prints what it shows.
 */
public class StartApp extends Harness {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        System.out.println("Toast: " + toast());
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        settle();
        ListView side = list.findViewById(R.id.sidelist);
        ListView talks = list.findViewById(R.id.listView1);
        for (int i = 0; i < side.getCount(); i++) {
            System.out.println("Side list: " + side.getItemAtPosition(i));
        }
        for (int i = 0; i < talks.getChildCount(); i++) {
            System.out.println("Talk: " + ((TextView) talks.getChildAt(i)).getText());
        }
    }
}
