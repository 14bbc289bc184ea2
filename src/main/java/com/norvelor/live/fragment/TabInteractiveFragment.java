/*
 * Shows an interactive tab pager whose content comes from a background request, or an expiry page
 * in its place. ThreadData runs off the main thread and posts to mHandler: with flag false it
 * fetches the guessing list and posts 2014 with it, and with flag true it posts 2013. On 2014 the
 * handler removes any "expiry" fragment, shows the pager again and creates or refreshes the
 * adapter; on 2013 it hides the pager and adds an ExpiryFragment. clickListener chooses the flag
 * from focus, and the page index is saved under the "interact" tag.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.TabFragmentStatePagerViewAdapter;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class TabInteractiveFragment extends TabFragment {
  private static final String TAG = "TabInteractiveFragment";
  TabFragmentStatePagerViewAdapter mTabFragmentStatePagerViewAdapter;
  public static final int INTERACTIVE_SWITCH_OFF = 0x10;
  /**
   * Hides the inherited mActivity; onAttach requires the host to be an IrControlMainActivity, or
   * the cast throws ClassCastException.
   */
  private IrControlMainActivity mActivity;
  /**
   * 1 while the control has focus and 0 otherwise; used as the extra key when the page is saved
   * and read back.
   */
  private int mPosition;
  private ThreadData mRunnable;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mResources = getResources();
    mActivity = (IrControlMainActivity) activity;
    Logger.e(TAG, "onAttach");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.e(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
    Logger.e(TAG, "onCreateView");
    return super.onCreateView(inflater, root, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Keeps up to five pages on each side of the current one alive.
    mViewPager.setOffscreenPageLimit(5);
    mTextViewNavigationCenter.setVisibility(View.VISIBLE);
    mTextViewNavigationCenter.setText(R.string.switch_on_interactive);
    mHandler.removeCallbacks(mRunnable);
    // The first load always fetches data, because the flag is false.
    mRunnable = new ThreadData(false);
    mRunnable.start();
    Logger.e(TAG, "onActivityCreated");
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.e(TAG, "onStart");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.e(TAG, "onResume");
    mTextViewNavigationCenter.setText(getString(R.string.interact));
    Utility.onEvent(mActivity, "interaction");
  }

  private class ThreadData extends Thread {
    boolean flag;

    public ThreadData(boolean flag) {
      this.flag = flag;
    }

    @Override
    public void run() {
      super.run();
      if ( !flag ) {
        try {
          List mGuessing = mChannelInfoBusinessManage.requestGuessing();
          Logger.e(TAG, "mGuessing:size()" + mGuessing.size());
          Logger.e(TAG, mGuessing + "");
          // The result reaches the main thread as the obj of message 2014.
          mHandler.sendMessage(mHandler.obtainMessage(2014, mGuessing));
        } catch ( YkanException e ) {
          mHandler.sendEmptyMessage(2015);
        }
      } else {
        mHandler.sendEmptyMessage(2013);
      }
    }
  }

  Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      // A result that arrives after the fragment has left its activity is dropped.
      if ( !isAdded() ) return;
      switch ( msg.what ) {
        case 2016:
          setAdapter();
          mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
          break;
        case 2013:
          ExpiryFragment expiryFragment = new ExpiryFragment();
          viewPageCommon(expiryFragment);
          break;
        case 2014:
          // The expiry page is found by the tag that viewPageCommon gives it.
          Fragment expiryFrag = getFragmentManager().findFragmentByTag("expiry");
          if ( expiryFrag != null ) {
            getFragmentManager().beginTransaction().remove(expiryFrag).commit();
            mViewPager.setVisibility(View.VISIBLE);
            mTabPageIndicator.setVisibility(View.VISIBLE);
          }
          List mChannelInfos = (List) msg.obj;
          Logger.e(TAG, "" + mChannelInfos);
          // The first result creates the adapter; later ones reattach it and push the new list
          // through updateData.
          if ( mTabFragmentStatePagerViewAdapter == null ) {
            mTabFragmentStatePagerViewAdapter = new TabFragmentStatePagerViewAdapter(mActivity,
                    getChildFragmentManager(), INTERACTIVE_SWITCH_OFF, mChannelInfos);
            setAdapter();
          } else {
            setAdapter();
            mTabFragmentStatePagerViewAdapter.notifyDataSetChanged();
            mTabFragmentStatePagerViewAdapter.updateData(INTERACTIVE_SWITCH_OFF, mChannelInfos);
          }
          break;
      }
    }
  };

  @Override
  protected void clickListener(View view, boolean hasFocus) {
    mHandler.removeCallbacks(mRunnable);
    if ( hasFocus ) {
      mRunnable = new ThreadData(true);
    } else {
      mRunnable = new ThreadData(false);
    }
    mRunnable.start();
    // With focus, mPosition becomes 1 and 0 is saved as the first key; without focus, mPosition
    // becomes 0 and 1 is saved.
    mPosition = hasFocus ? 1 : 0;
    int isOnInteractive = hasFocus ? 0 : 1;
    int current_item = mViewPager.getCurrentItem();
    DataUtils.saveTag(mActivity, "interact", isOnInteractive, current_item);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    int current_item = mViewPager.getCurrentItem();
    // Saves the current page on view teardown, keyed with the current mPosition.
    DataUtils.saveTag(mActivity, "interact", mPosition, current_item);
  }

  @Override
  public void onDetach() {
    Logger.e(TAG, "onDetach");
    super.onDetach();
  }

  private void setAdapter() {
    try {
      mViewPager.setAdapter(mTabFragmentStatePagerViewAdapter);
      mTabPageIndicator.setViewPager(mViewPager);
      // The SZTV build always hides the pager strip here.
      if ( Contants.APP_VERSION == Contants.APP_SZTV_VERSION ) {
        mViewpage_linear.setVisibility(View.GONE);
      }
      int position = DataUtils.getTag(mActivity, "interact", mPosition);
      mViewPager.setCurrentItem(position);
    } catch ( Exception e ) {

    }
  }

  private void viewPageCommon(Fragment fragment) {
    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    mViewPager.setVisibility(View.GONE);
    mTabPageIndicator.setVisibility(View.GONE);
    // Added with the tag "expiry" so that the 2014 message can find and remove it.
    fragmentTransaction.add(R.id.page_linearLayout, fragment, "expiry");
    fragmentTransaction.commit();
  }
}
