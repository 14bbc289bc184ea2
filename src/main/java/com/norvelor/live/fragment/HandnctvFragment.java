/*
 * An empty fragment that adds nothing to Fragment, so it supplies no view of its own.
 */
package com.norvelor.live.fragment;

import androidx.fragment.app.Fragment;

public class HandnctvFragment extends Fragment{
}
