/*
 * Builds a title list bound to the rows field and fills it from the parent activity's database, so
 * every reload refills that list in place and then notifies the adapter. syncServer fetches the
 * feed with AQuery, stores it and hands control back through the activity's refreshFragment, which
 * reloads the shown page. listView and refresh are shared with the favourites page.
 */
package com.mivinex.bridalmakeups;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The latest videos (mode 1) or all videos of a category, 0 for every category (mode 2). A long
 * press toggles a video's favourite mark.
 */
public class FragmentVideos extends Fragment {
	private final VideoMainActivity parent;
	private final int mode;
	private int category;
	private final int limit;
	private final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private ListView list;

	public FragmentVideos(Activity act, int mode, int category, int limit) {
		parent = (VideoMainActivity) act;
		this.mode = mode;
		this.category = category;
		this.limit = limit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rows load before the adapter is built, so the first layout already has them.
		getListingfromDB();
		list = listView(parent, rows);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				parent.dbHandler.toggleFavourite(rows.get(position).get("id"));
				// Records the change; when the favourites tab is next selected, that page reloads
				// once and the flag goes back to "0".
				new Config(parent).setLocal("updateFav", "1");
				// Returning true consumes the press, so no tap follows and no video opens.
				return true;
			}
		});
		return list;
	}

	/**
	 * A list of the rows' titles; a tap shows the interstitial and opens the video's url.
	 */
	static ListView listView(final VideoMainActivity parent, final ArrayList<HashMap<String, String>> rows) {
		ListView list = new ListView(parent);
		// SimpleAdapter keeps this very list, so callers change rows in place rather than
		// replacing the object.
		list.setAdapter(new SimpleAdapter(parent, rows, android.R.layout.simple_list_item_1,
				new String[]{"title"}, new int[]{android.R.id.text1}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				parent.showInterstitial();
				parent.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rows.get(position).get("url"))));
			}
		});
		return list;
	}

	static void refresh(ListView list) {
		if (list != null) {
			((SimpleAdapter) list.getAdapter()).notifyDataSetChanged();
		}
	}

	public int getMode() {
		return mode;
	}

	public int getCategory() {
		return category;
	}

	public void updateCategory(int category) {
		this.category = category;
	}

	public int getRecordsCount() {
		return rows.size();
	}

	public void getListingfromDB() {
		rows.clear();
		// Only mode 2 with a positive category filters: mode 2 with category 2 gives the
		// category-2 rows, while mode 1, or category 0, gives all rows; either way they come
		// newest first, capped by limit.
		if (mode == 2 && category > 0) {
			rows.addAll(parent.dbHandler.getVideos("category = ?", new String[]{"" + category}, limit));
		} else {
			rows.addAll(parent.dbHandler.getVideos(null, null, limit));
		}
	}

	public void refreshListView() {
		getListingfromDB();
		refresh(list);
	}

	/**
	 * Fetches the video feed into the database, then lets the activity reload the shown list and
	 * release the sync flag, also when the fetch failed.
	 */
	public void syncServer() {
		// Offline, the progress flag is never raised, so nothing waits for a callback.
		if (!parent.dbHandler.isNetworkAvailable()) {
			return;
		}
		parent.setDownLoadProgress(true);
		new AQuery(parent).ajax(new Config(parent).getLocal("apiUrl") + "videos/YOUR_API_KEY/", JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				// A failed fetch delivers null, and the stored rows stay as they were.
				if (json != null) {
					parent.dbHandler.storeVideos(json);
				}
				parent.refreshFragment();
			}
		});
	}
}
