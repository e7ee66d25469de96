/*
 * Keeps two SQLite tables: videos, filled from the server's JSON feed and read back as lists of
 * column-to-string maps that the list adapters bind to, and clicks, a log that only grows.
 * Favourite marks exist only in the videos table, which is why storing a feed updates known rows
 * instead of replacing them. The held context serves the network check.
 */
package com.mivinex.bridalmakeups;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The videos fetched from the server, with their favourite marks, and the clicks recorded by the
 * drawer.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private final Context context;

	public DatabaseHandler(Context context) {
		super(context, "videos.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// favourite holds 0 or 1, starting at 0; toggleFavourite flips it with 1 - favourite,
		// which only works while the value stays in that range.
		db.execSQL("CREATE TABLE videos (id INTEGER PRIMARY KEY, title TEXT, url TEXT, category INTEGER, favourite INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE clicks (id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, type TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the feed; a video already stored keeps its favourite mark.
	 */
	public void storeVideos(JSONArray feed) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < feed.length(); i++) {
				JSONObject video = feed.optJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("title", video.optString("title"));
				values.put("url", video.optString("url"));
				values.put("category", video.optInt("category"));
				String id = video.optString("id");
				// Update first and insert only when no row has that id; the update never touches
				// favourite, so video 3 marked before a resync stays marked.
				if (db.update("videos", values, "id = ?", new String[]{id}) == 0) {
					values.put("id", id);
					db.insert("videos", null, values);
				}
			}
			// If any row throws, nothing from this feed is kept.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Newest first; a limit of 0 or less gives every matching row.
	 */
	public ArrayList<HashMap<String, String>> getVideos(String selection, String[] args, int limit) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// Each column is read as a string, so id and favourite arrive as text such as "3" and "1";
		// a limit of 20 is passed as the clause "20".
		Cursor c = getReadableDatabase().query("videos", null, selection, args, null, null, "id DESC", limit > 0 ? "" + limit : null);
		try {
			while (c.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				rows.add(row);
			}
		} finally {
			c.close();
		}
		return rows;
	}

	public void toggleFavourite(String id) {
		// An id with no row changes nothing.
		getWritableDatabase().execSQL("UPDATE videos SET favourite = 1 - favourite WHERE id = ?", new Object[]{id});
	}

	public void gotClick(String app, String type) {
		ContentValues values = new ContentValues();
		values.put("package", app);
		values.put("type", type);
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert("clicks", null, values);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
