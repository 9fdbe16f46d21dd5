/*
 * Checks the About and Bio screens under Robolectric by building each through its lifecycle,
 * reading its title and story text, and clicking its controls. Every click is paired with next(),
 * which pops started intents in order. The shared helper covers the two link buttons and the three
 * shared menu items. resyncs seeds category 3 first, then checks that reload from either screen
 * leaves seven rows and opens the list, and that offline it only toasts and leaves the rows as
 * they were.
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutBioTest extends Harness {
    /**
     * The trailing space matches next(), which reports an intent naming no component as its
     * action, a space, then its data.
     */
    static final String VIEW = Intent.ACTION_VIEW + " ";
    static final String WIKI = VIEW + "http://en.wikipedia.org/wiki/Example_Teacher";
    static final String PAGE = VIEW + "https://www.facebook.com/pages/Example-Teacher/100000000000000";

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The two link buttons, then the menu that About and Bio share: About, Home and Up. */
    static void linksAndMenu(Activity screen, String page) {
        screen.findViewById(R.id.imageButton1).performClick();
        // next() returns intents in start order, so each click is checked before the next one, or
        // every later assertion would read the wrong intent.
        assertEquals(page, next());
        screen.findViewById(R.id.imageButton2).performClick();
        assertEquals(WIKI, next());
        // items and screens are parallel arrays: menu item i must start screens[i].
        int[] items = {R.id.action_about, R.id.action_home, android.R.id.home};
        Class<?>[] screens = {AboutActivity.class, MainActivity.class, ListActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), next());
        }
    }

    @Test
    public void about() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app().getString(R.string.app_quote), text(about, R.id.dhammatitle));
        assertEquals("Version : 1.0", text(about, R.id.dhammastory));
        // About's page link ends in a different query than Bio's, so the helper takes the expected
        // page as a parameter.
        linksAndMenu(about, PAGE + "?ref=hl");
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void bio() {
        BioActivity bio = Robolectric.buildActivity(BioActivity.class).setup().get();
        assertEquals(app().getString(R.string.bio_title), text(bio, R.id.dhammatitle));
        String story = text(bio, R.id.dhammastory);
        assertTrue(story.contains("The teacher's biography goes here."));
        // The story must hold no "<", so no markup reaches the TextView as raw text.
        assertFalse(story.contains("<"));
        linksAndMenu(bio, PAGE + "?fref=nf");
    }

    @Test
    public void resyncs() throws Exception {
        common.insertData(app(), SITE + "3");
        // The loop runs reload twice, and the count stays at seven after both.
        for (Class<? extends Activity> screen : List.of(AboutActivity.class, BioActivity.class)) {
            shadowOf(Robolectric.buildActivity(screen).setup().get()).clickMenuItem(R.id.action_reload);
            settle();
            assertEquals("7 records are inserted.", toast());
            assertEquals(7, rows());
            assertEquals(ListActivity.class.getName(), next());
        }
        // Offline only marks the mobile network disconnected, and the seven rows must survive a
        // failed reload.
        offline();
        for (Class<? extends Activity> screen : List.of(AboutActivity.class, BioActivity.class)) {
            shadowOf(Robolectric.buildActivity(screen).setup().get()).clickMenuItem(R.id.action_reload);
            settle();
            assertEquals(app().getString(R.string.no_internet_connection_download), toast());
            assertEquals(7, rows());
        }
    }
}
