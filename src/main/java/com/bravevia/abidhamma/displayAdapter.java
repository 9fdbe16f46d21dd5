/*
 * Cursor adapter whose rows show only the cursor's second column, ignoring the from/to column
 * mapping it is given.
 */
package com.bravevia.abidhamma;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class displayAdapter extends SimpleCursorAdapter {
    public displayAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }

    /**
     * Column index 1 goes to txtToday, so a cursor with fewer than two columns fails here.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String vv1 = cursor.getString(1);
        TextView v1 = (TextView) view.findViewById(R.id.txtToday);
        v1.setText(vv1);
    }
}
