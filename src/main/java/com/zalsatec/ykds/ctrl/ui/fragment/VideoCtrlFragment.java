/*
 * Fragment whose only work is inflating the fragment_video_ctrl layout; newInstance returns a
 * plain instance with no arguments, and onResume adds nothing beyond the parent call.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvelor.live.R;

public class VideoCtrlFragment extends Fragment {

    public static VideoCtrlFragment newInstance() {
        return new VideoCtrlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_video_ctrl, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
