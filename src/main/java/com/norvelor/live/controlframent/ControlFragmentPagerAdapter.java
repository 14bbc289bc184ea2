/*
 * Backs the control page pager, building one page fragment per remote control when it is
 * constructed. The fragment class is chosen from the device's sub type, read as an int by
 * Utility.CInt. Page titles and the page count come from the device list, while the pages
 * themselves come from the fragment list. That list is built once, so devices added to the list
 * later get no fragment. getItemPosition returns POSITION_NONE, so ViewPager treats every page as
 * changed on notifyDataSetChanged.
 */
package com.norvelor.live.controlframent;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ControlFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<RemoteControl> mRemoteControlDevices;
    private List<Fragment> mFragments = new ArrayList<>();

    public ControlFragmentPagerAdapter(Context ctx, FragmentManager fm, List<RemoteControl> mRemoteControlDeviceList) {
        super(fm);

        this.mRemoteControlDevices = mRemoteControlDeviceList;
        // Adds exactly one fragment per device in list order, so index i of mFragments matches
        // device i used by getPageTitle and getCount.
        for(int i = 0; i < mRemoteControlDevices.size(); i++) {

            RemoteControl remoteControl = mRemoteControlDevices.get(i);

            int type = Utility.CInt(remoteControl.getRcSBType(), 0);

            // Several sub types share a page class; for example, 1, 4 and 11 all get the STB page.
            // Type 7 is further split by the device's source.
            switch (type) {
                // -1 marks the add-device entry.
                case -1:
                    mFragments.add(new AddControlFrament(remoteControl));
                    break;
                case 1:
                case 4:
                case 11:
                    mFragments.add(new STBControlFrament(remoteControl));
                    break;
                case 2:
                    mFragments.add(new TVControlFrament(remoteControl));
                    break;
                case 3:
                case 13:
                    mFragments.add(new DVDControlFrament(remoteControl));
                    break;
                case 5:
                    mFragments.add(new ProjectorControlFrament(remoteControl));
                    break;
                case 6:
                    mFragments.add(new FannerControlFrament(remoteControl));
                    break;
                case 7:
                    if(RemoteControl.SOURCE_UEI.equals(remoteControl.getSource())){
                        mFragments.add(new UEIAirConditionControlFrament(remoteControl));
                    }
                    else{
                        mFragments.add(new AirConditionControlFrament(remoteControl));
                    }
                    break;
                case 8:
                    mFragments.add(new LightControlFrament(remoteControl));
                    break;
                case 10:
                    mFragments.add(new BoxControlFrament(remoteControl));
                    break;
                case 12:
                    mFragments.add(new SweeperControlFrament(remoteControl));
                    break;
                default:
                    // Keeps one page per device so pages stay aligned with titles; a ControlFragment,
                    // since ControlActivity casts each page to one.
                    mFragments.add(new ControlFragment(remoteControl));
                    break;
            }
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<Fragment> getFragments() {

        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-create every page position on each data change instead of
        // keeping them.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        // Returns null when no fragments were built; otherwise returns the fragment at the same
        // index as its device.
        return (mFragments == null || mFragments.size() == 0) ? null : mFragments.get(position) ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRemoteControlDevices.get(position).getRcName();
    }

    @Override
    public int getCount() {
        // Counted from the device list, which matches the fragment list as long as the device list
        // is unchanged after construction.
        return  mRemoteControlDevices.size();
    }
}
