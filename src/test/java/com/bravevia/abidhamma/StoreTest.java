/*
 * Drives DatabaseUtil directly on a fresh table, then common's fetch and store path against a
 * local HTTP server. storeCalls inserts three rows and reads them back through each query, pinning
 * column order and result counts. fetching serves a node list with one incomplete node, then a
 * body that is not JSON, then nothing at all. In each case it checks how many rows insertData
 * reports and how many the table holds.
 */
package com.bravevia.abidhamma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StoreTest extends Harness {
    static String[] row(Cursor cursor) {
        String[] values = new String[cursor.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = cursor.getString(i);
        }
        return values;
    }

    @Test
    public void storeCalls() {
        DatabaseUtil db = new DatabaseUtil(app()).open();
        // DeleteData returns false on an empty table and true once rows exist.
        assertFalse(db.DeleteData());
        db.insertRecord("A", "story a", "3", "a.mp3");
        db.insertRecord("B", "story b", "13", "b.mp3");
        db.insertRecord("C", "story c", "9", "c.mp3");
        assertEquals(3, db.getTotalRecord().getCount());

        Cursor found = db.fetchResultData("3");
        assertEquals(2, found.getCount());
        // Column 1 is read with no moveToFirst, so the returned cursor is already on its first
        // row.
        assertEquals("A", found.getString(1));
        // fetchData returns the columns id, title, mp3, story and category.
        assertArrayEquals(new String[] {"2", "B", "b.mp3", "story b", "13"}, row(db.fetchData(2)));
        Cursor categories = db.fetchAllCategory();
        // "13" comes before "3", so the categories are ordered as text, not as numbers.
        assertEquals("13", categories.getString(0));
        assertTrue(categories.moveToNext());
        assertEquals("3", categories.getString(0));
        assertArrayEquals(new String[] {"1"}, db.fetchThumb("3"));
        // Slot 0 of fetchList holds side list entry 6, and the categories follow, so list
        // positions 1 to 5 map to categories.
        assertArrayEquals(new String[] {common.FetchAllList()[6], "3", "13", "9"}, db.fetchList());
        assertArrayEquals(new String[] {"C", "c.mp3", "story c"}, row(db.fetchNews("3")));

        assertTrue(db.DeleteData());
        assertEquals(0, db.getTotalRecord().getCount());
        db.close();
    }

    static String node(String title) {
        return "{\"node\":{\"title\":\"" + title + "\",\"content\":\"c\",\"category_id\":\"3\",\"file_mp3\":\"m\"}}";
    }

    @Test
    public void fetching() throws Exception {
        // The third node lacks every field but the title. Three nodes are complete, yet only two
        // rows result.
        String[] answer = {"{\"nodes\":[" + node("A") + "," + node("B") + ",{\"node\":{\"title\":\"C\"}}," + node("D") + "]}"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://www.dhamma-api.example:" + server.getAddress().getPort() + "/api/v1/category/3";
        assertEquals(2, (int) common.insertData(app(), url));
        assertEquals(2, rows());

        // A body that is not JSON yields 0 rather than an exception.
        answer[0] = "not json";
        assertEquals(0, (int) common.insertData(app(), url));
        server.stop(0);
        // With the server stopped, getJSONfromURL returns null and insertData returns 0. The two
        // stored rows remain, so a failed fetch does not clear the table.
        assertNull(common.getJSONfromURL(url));
        assertEquals(0, (int) common.insertData(app(), url));
        assertEquals(2, rows());
    }
}
