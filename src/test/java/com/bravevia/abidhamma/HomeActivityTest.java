/*
 * Checks the paged home screen on category 3 of the five stored categories. The chosen talk opens
 * on the last of three pages. The page's title and story are checked, then a failing source,
 * playback after a retry, and Back to the list. Building the screen again releases the player
 * still playing. A recreate restores the pages, and after destroy the time label reads "0:0".
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeActivityTest extends Harness {
    MediaPlayer player;

    /**
     * FragmentPagerAdapter tags each page "android:switcher:" plus the pager id, a colon and the
     * position. Only pages already created are found; any other index returns null and getView
     * throws.
     */
    static View page(HomeActivity home, int index) {
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    @Test
    public void pagesThroughTheCategory() throws Exception {
        DataSource mp3 = DataSource.toDataSource("http://www.dhammatalks.example/sites/default/files/mental-factors.mp3");
        // The source is registered at 60000 ms, one minute.
        ShadowMediaPlayer.addMediaInfo(mp3, new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            player = created;
        });
        store();
        // Category 3 holds three talks, and talk id 3 is the third, so the pager starts at
        // position 2.
        app().getSharedPreferences("GetIDPref", 0).edit().putString("PrefCId", "3").putString("PrefId", "3").commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        settle();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        View page = page(home, 2);
        assertEquals("Mental factors", ((TextView) page.findViewById(R.id.dhammatitle)).getText());
        String story = shadowOf((WebView) page.findViewById(R.id.dhammastory)).getLastLoadDataWithBaseURL().data;
        assertTrue(story.contains("The third talk of the series."));

        // The source fails: nothing starts, and the next press tries again
        ImageButton button = page.findViewById(R.id.btnplaypause);
        // addException makes setDataSource throw for this source. The player stays IDLE and the
        // icon stays on play, so a failed attempt leaves nothing half started.
        ShadowMediaPlayer.addException(mp3, new IOException("offline"));
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        assertEquals(R.drawable.ic_action_playback_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The cast picks the IOException overload, and null clears the exception so the next press
        // can succeed.
        ShadowMediaPlayer.addException(mp3, (IOException) null);
        button.performClick();
        // The stream prepares off the UI thread, and plays once it is ready
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        ShadowLooper.idleMainLooper();
        assertEquals(mp3, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ListActivity.class.getName(), next());

        // The pager's pages, opened again, stop and release the playing player
        MediaPlayer playing = player;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // Android restores the pages after a restart
        controller.recreate();
        settle();
        home = controller.get();
        assertEquals("Consciousness", ((TextView) page(home, 1).findViewById(R.id.dhammatitle)).getText());

        // Once the pager is gone, its time label stops refreshing
        TextView time = page(home, 2).findViewById(R.id.time);
        page(home, 2).findViewById(R.id.btnplaypause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // Two seconds of looper time gives any pending refresh its chance to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("0:0", time.getText().toString());
    }
}
