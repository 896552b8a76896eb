/*
 * Checks that searching a keyword already in the history keeps a single entry for it. It writes an
 * "oolong" row into the searchHistory table through the app's own SearchSqlite helper. It then
 * opens the search page with empty category, type and cid lists, types the same keyword and taps
 * search. It checks for result code 24 with the keyword handed back, and for one oolong row in the
 * table with its time column set.
 */
package com.velnemex.activity.store.View.SourceIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.velnemex.all.wannoo.SearchSqlite;
import com.velnemex.micromall.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The source market's search page, opened for a result as the more-goods screen opens it: a typed
 * keyword is kept in the search history and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceSearchActivityTest {

    @Test
    public void searchingAKeywordOfTheHistoryAgainRefreshesItsEntry() {
        SQLiteDatabase db = new SearchSqlite(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "oolong");
        // The row is inserted without a time, so a non-null time later shows that the search wrote
        // to this row.
        db.insert("searchHistory", null, row);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceSearchActivity.class)
                .putStringArrayListExtra("categoriesArray", new ArrayList<>())
                .putStringArrayListExtra("TypeArray", new ArrayList<>())
                .putStringArrayListExtra("CidArray", new ArrayList<>());
        SourceSearchActivity screen = Robolectric.buildActivity(SourceSearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_source_search_search)).setText("oolong");
        screen.findViewById(R.id.text_source_search_btn).performClick();

        // The result is read straight after the click with no wait, so it must be set within the
        // click itself.
        assertEquals(24, shadowOf(screen).getResultCode());
        assertEquals("oolong", shadowOf(screen).getResultIntent().getStringExtra("keyword"));
        Cursor cursor = db.query("searchHistory", new String[]{"time"}, "name=?", new String[]{"oolong"}, null, null, null);
        // One row means the earlier entry was updated rather than a second oolong row being added.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertNotNull(cursor.getString(0));
        cursor.close();
    }
}
