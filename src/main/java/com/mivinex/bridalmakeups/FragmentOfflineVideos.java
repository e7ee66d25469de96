package com.mivinex.bridalmakeups;

import android.app.Fragment;

/**
 * A page for offline videos; the pager adapter can hold one, but no page creates it yet.
 */
public class FragmentOfflineVideos extends Fragment {
}
