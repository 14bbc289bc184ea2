package com.norvelor.live.fragment;

import android.support.v4.app.Fragment;

/**
 * Adds nothing to Fragment, so the default onCreateView returns null and it shows no content.
 */
public class TabEmptyFragment extends Fragment {
}
