package com.norvelor.live.fragment;

import android.support.v4.app.Fragment;

/**
 * Adds nothing to Fragment and keeps no view or state.
 */
public class HandnctvFragment extends Fragment{
}
