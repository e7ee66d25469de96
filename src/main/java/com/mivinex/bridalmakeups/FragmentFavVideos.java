/*
 * Lists every favourite video in a view built by FragmentVideos.listView over this fragment's own
 * rows, and reloads those rows from the parent activity's database on demand.
 */
package com.mivinex.bridalmakeups;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The videos marked as favourites, of every category.
 */
public class FragmentFavVideos extends Fragment {
	private final VideoMainActivity parent;
	private final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private ListView list;

	public FragmentFavVideos(Activity act, int mode, String category) {
		parent = (VideoMainActivity) act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = FragmentVideos.listView(parent, rows);
		refreshListView();
		return list;
	}

	public void refreshListView() {
		// Refills the same list in place because the adapter holds it; before onCreateView, list
		// is null and refresh skips notifying.
		rows.clear();
		rows.addAll(parent.dbHandler.getVideos("favourite = 1", null, 0));
		FragmentVideos.refresh(list);
	}
}
