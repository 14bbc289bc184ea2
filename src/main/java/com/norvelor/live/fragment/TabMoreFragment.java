/*
 * Shows the activity_home_menu layout as a fragment and logs each lifecycle callback under the
 * TabMoreFragment tag, keeping the attached activity from onAttach.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;

public class TabMoreFragment extends Fragment {
  private static final String TAG = "TabMoreFragment";
  private Activity mActivity;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Logger.e(TAG, "onAttach");
    mActivity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.e(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
    Logger.e(TAG, "onCreateView");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.activity_home_menu, root, false);
  }

  @Override
  public void onStart() {
    Logger.e(TAG, "onStart");
    super.onStart();
  }

  @Override
  public void onResume() {
    Logger.e(TAG, "onResume");
    super.onResume();
  }

  @Override
  public void onPause() {
    Logger.e(TAG, "onPause");
    super.onPause();
  }

  @Override
  public void onStop() {
    Logger.e(TAG, "onStop");
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    Logger.e(TAG, "onDestroyView");
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    Logger.e(TAG, "onDestroy");
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    Logger.e(TAG, "onDetach");
    super.onDetach();
  }
}
