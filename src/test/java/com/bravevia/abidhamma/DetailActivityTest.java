/*
 * Checks the talk detail screen. Before each test, category 3 is stored and the download folder is
 * made. A create listener keeps the newest MediaPlayer in player, with state checks on. A
 * five-minute duration is registered for both the stream address and the local file, so either can
 * be prepared. open() writes the chosen talk id and builds the screen, and play() also presses
 * play and drains the main looper. Together the cases cover the shown text, stream versus
 * downloaded file, downloading with the overwrite prompt and a dropped connection, resync, and
 * stopping playback on leaving.
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DetailActivityTest extends Harness {
    static final String MP3 = "http://www.dhammatalks.example/sites/default/files/mind-and-matter.mp3";
    /**
     * The screen downloads to this path and plays from it whenever it exists.
     */
    final File file = new File(Environment.getExternalStorageDirectory(), "abidhamma/mind-and-matter.mp3");
    MediaPlayer player;

    @Before
    public void storeCategoryThree() {
        common.insertData(app(), SITE + "3");
        file.getParentFile().mkdirs();
        // The listener fires on every MediaPlayer constructed, so player always names the newest
        // one; the release and playing checks depend on that.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            // Throws on a call in the wrong state, as Android does
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            player = created;
        });
        // MediaInfo(300000, 0) means 300000 ms, or five minutes, with no preparation delay; a
        // source without registered info cannot be prepared by the shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(300000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(300000, 0));
    }

    /** Opens the talk "Mind and matter" as a tap on the list does. */
    DetailActivity open() throws Exception {
        // This writes the talk id the way a tap on the list would; the list test shows a tap
        // storing PrefId.
        app().getSharedPreferences("GetIDPref", 0).edit().putString("PrefId", "1").commit();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // settle() lets the screen's background load finish and post its results before anything
        // reads the views.
        settle();
        return detail;
    }

    DetailActivity play() throws Exception {
        DetailActivity detail = open();
        detail.findViewById(R.id.btnplaypause).performClick();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    @Test
    public void showsTheTalk() throws Exception {
        DetailActivity detail = open();
        assertEquals("Mind and matter", ((TextView) detail.findViewById(R.id.dhammatitle)).getText());
        String page = shadowOf((WebView) detail.findViewById(R.id.dhammastory)).getLastLoadDataWithBaseURL().data;
        // The story reaches the WebView through loadDataWithBaseURL, with the talk text followed
        // by a link to its MP3.
        assertTrue(page.contains("<p>The first talk of the series.</p><p><a href=\"" + MP3 + "\">"));
        // The MP3 address is saved under PrefFId; downloadsTheMp3 later rewrites that key to send
        // the download elsewhere.
        assertEquals(MP3, app().getSharedPreferences("GetIDPref", 0).getString("PrefFId", null));
    }

    @Test
    public void listens() throws Exception {
        DetailActivity detail = open();
        ImageButton button = detail.findViewById(R.id.btnplaypause);
        SeekBar seekBar = detail.findViewById(R.id.SeekBarTestPlay);
        button.performClick();
        // The stream prepares off the UI thread, and plays once it is ready
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        ShadowLooper.idleMainLooper();
        assertEquals(DataSource.toDataSource(MP3), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_action_playback_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The seek bar's maximum is the registered duration in milliseconds.
        assertEquals(300000, seekBar.getMax());

        // 125000 ms is 125 s, or 2 minutes 5 seconds, shown as "2:5" with no zero padding.
        // onStopTrackingTouch is called by hand because setProgress does not fire it, and the 100
        // ms idle lets the time label update.
        seekBar.setProgress(125000);
        detail.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("2:5", ((TextView) detail.findViewById(R.id.time)).getText());

        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_action_playback_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Opening a talk again releases the last player
        MediaPlayer last = player;
        // With the file present, the next play must use it instead of the stream.
        file.createNewFile();
        play();
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player).getDataSource());
        // Offline with the file present, playback still starts from the file, so local play needs
        // no network.
        offline();
        button = play().findViewById(R.id.btnplaypause);
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        button.performClick();
        assertFalse(player.isPlaying());

        // With neither the file nor a network, play does nothing but toast.
        file.delete();
        play();
        assertFalse(player.isPlaying());
        assertEquals(app().getString(R.string.no_internet_connection_play), toast());
    }

    @Test
    public void downloadsTheMp3() throws Exception {
        byte[] served = Files.readAllBytes(Paths.get("stubs/files/mind-and-matter.mp3"));
        DetailActivity detail = open();
        shadowOf(detail).clickMenuItem(R.id.action_download);
        settle();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // One byte replaces the download so that a second download can be seen to overwrite it.
        Files.write(file.toPath(), new byte[] {1});
        shadowOf(detail).clickMenuItem(R.id.action_download);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("File is already downloaded.", shadowOf(dialog).getMessage());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The positive button confirms downloading again, and the file then matches the served
        // bytes once more.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // The connection drops halfway: no partial file stays, and the user is told
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of 0 starts a chunked body. Ten bytes are sent, then the handler throws, so the
        // client sees the body end early.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        server.start();
        file.delete();
        // The server is bound to port 0, so the address carries whichever port it got.
        app().getSharedPreferences("GetIDPref", 0).edit()
                .putString("PrefFId", "http://www.dhamma-api.example:" + server.getAddress().getPort() + "/mind-and-matter.mp3").commit();
        shadowOf(detail).clickMenuItem(R.id.action_download);
        settle();
        server.stop(0);
        // The failed download must leave no partial file behind.
        assertFalse(file.exists());
        assertEquals("Download failed.", toast());

        offline();
        shadowOf(detail).clickMenuItem(R.id.action_download);
        // No settle() precedes this check, so the offline toast is shown as soon as the menu item
        // is clicked.
        assertEquals(app().getString(R.string.no_internet_connection_download), toast());
    }

    @Test
    public void resyncs() throws Exception {
        DetailActivity detail = open();
        shadowOf(detail).clickMenuItem(R.id.action_reload);
        settle();
        // With category 3 already stored, the resync reports four records inserted while the table
        // ends at seven rows.
        assertEquals("4 records are inserted.", toast());
        assertEquals(7, rows());
        assertEquals(ListActivity.class.getName(), next());

        offline();
        shadowOf(detail).clickMenuItem(R.id.action_reload);
        settle();
        assertEquals(app().getString(R.string.no_internet_connection_download), toast());
        assertEquals(7, rows());
    }

    @Test
    public void leavingStopsPlayback() throws Exception {
        // These are parallel arrays, and each pass opens a fresh playing screen through play().
        int[] items = {R.id.action_home, R.id.action_about, android.R.id.home};
        Class<?>[] screens = {MainActivity.class, AboutActivity.class, ListActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(play()).clickMenuItem(items[i]);
            assertFalse(player.isPlaying());
            assertEquals(screens[i].getName(), next());
        }
        DetailActivity detail = play();
        // Back stops playback and returns to the list, just as the Up item does.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isPlaying());
        assertEquals(ListActivity.class.getName(), next());

        // Back on the stopped talk, play starts it again
        detail.findViewById(R.id.btnplaypause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
    }
}
