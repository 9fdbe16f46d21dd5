package com.bravevia.abidhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeActivityTest extends Harness {
    MediaPlayer player;

    @Test
    public void pagesThroughTheCategory() throws Exception {
        String mp3 = "http://www.dhammatalks.example/sites/default/files/mental-factors.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        store();
        app().getSharedPreferences("GetIDPref", 0).edit().putString("PrefCId", "3").putString("PrefId", "3").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        assertEquals("Mental factors", ((TextView) page.findViewById(R.id.dhammatitle)).getText());
        String story = shadowOf((WebView) page.findViewById(R.id.dhammastory)).getLastLoadDataWithBaseURL().data;
        assertTrue(story.contains("The third talk of the series."));
        page.findViewById(R.id.btnplaypause).performClick();
        assertEquals(DataSource.toDataSource(mp3), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ListActivity.class.getName(), next());
    }
}
