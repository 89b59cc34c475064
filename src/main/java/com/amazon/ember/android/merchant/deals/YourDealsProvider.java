/*
 * Backs a content provider with one SQLite table of deals. query, insert, update and delete all
 * act on that table, whatever URI is passed, and every write notifies CONTENT_URI. Cursors from
 * query are registered on that same URI, so they see each change.
 */
package com.amazon.ember.android.merchant.deals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the merchant's deals that YourDealsIntentService loads, one row per deal. Every change
 * notifies CONTENT_URI, so observing cursors refresh.
 */
public class YourDealsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.amazon.ember.merchant.android.deals";
    private static final String TABLE = "deals";
    /**
     * The single URI that clients use and that every change notification is sent on.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    /**
     * Created in onCreate, before any query or write is served. The database file itself opens on
     * first use.
     */
    private SQLiteOpenHelper helper;

    private static class DealsDatabase extends SQLiteOpenHelper {
        DealsDatabase(Context context) {
            // Version 1. Raising it makes onUpgrade drop the table, so every stored deal is lost
            // and must be loaded again.
            super(context, "deals.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The deal's voucher search URL is the row id.
            db.execSQL("CREATE TABLE " + TABLE + " (_id TEXT PRIMARY KEY, title TEXT, start TEXT, end TEXT, "
                    + "offer_type TEXT, promo_end TEXT, deal_performance_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DealsDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri argument is not consulted. Projection, selection and sort order pass straight to
        // SQLite.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Cursors watch CONTENT_URI, the URI every write below notifies, so a loader or observer
        // requeries after any change.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Directory MIME type, since the one URI stands for the whole table.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned number is SQLite's row id, not the text _id column.
        long row = helper.getWritableDatabase().insert(TABLE, null, values);
        // Notifies even when nothing was written.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, row);
    }

    /**
     * A null selection deletes every row.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the count from SQLiteDatabase.delete, and observers are notified whatever the
        // count.
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only rows matching the selection change. A null selection updates every row.
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}
