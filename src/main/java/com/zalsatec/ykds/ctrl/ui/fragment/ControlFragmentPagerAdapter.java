/*
 * Feeds a ViewPager with one control page per remote control. The list constructor builds each
 * page through ControlUtils.getControlFragment and skips results that come back empty. The
 * single-device constructor always wraps the device in an AirConditionDIYControlFrament. Page
 * titles are read from the device list at the same position as the page. getItemPosition returns
 * POSITION_NONE, so a notifyDataSetChanged call, such as the one in clear, makes the pager drop
 * and re-query every page.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.ControlUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<ControlFragment> mFragments;// Fragment类型集合
	/**
	 * Parallel to mFragments by index; used only for page titles.
	 */
	private List<RemoteControl> mRemoteControlDevices;// 遥控器集合

	public ControlFragmentPagerAdapter(Context context, FragmentManager fm, List<RemoteControl> devices) {
		super(fm);
		mFragments = new ArrayList<ControlFragment>();
		set(devices);
	}

	public ControlFragmentPagerAdapter(Context context, FragmentManager fm, RemoteControl device) {
		super(fm);
		mFragments = new ArrayList<ControlFragment>();
		mRemoteControlDevices = new ArrayList<RemoteControl>();
		mRemoteControlDevices.add(device);
		mFragments.add(new AirConditionDIYControlFrament(device));
	}

	/**
	 * 初始化
	 * 
	 * @param devices
	 */
	private void set(List<RemoteControl> devices) {
		// Keeps the caller's list itself rather than a copy, so later edits the caller makes to it
		// change the titles.
		mRemoteControlDevices = devices;		
		for (int i = 0; i < mRemoteControlDevices.size(); i++) {
			Fragment f = ControlUtils.getControlFragment(mRemoteControlDevices.get(i));
			// A device with no matching page is left out, so getCount can be smaller than the
			// number of devices.
			if (!Utility.isEmpty(f)) {
				mFragments.add((ControlFragment) f);
			}
		}
	}

	public void clear() {
		// Only the pages are removed; the device list used for titles stays as it was.
		mFragments.clear();
		notifyDataSetChanged();
	}

	public void setData(RemoteControl remote) {
		// Only the first page receives the new remote, and it is swapped in before changeData is
		// asked to refresh.
		if (mFragments != null && mFragments.size() > 0) {
			mFragments.get(0).changeRemote(remote);
			mFragments.get(0).changeData();
		}
	}

	public List<ControlFragment> getFragments() {
		return mFragments;
	}

	@Override
	public Fragment getItem(int position) {
		// With no pages the pager gets null instead of an index error.
		if (mFragments == null || mFragments.size() == 0) {
			return null;
		} else {
			return mFragments.get(position);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mRemoteControlDevices.get(position).getRcName();
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
