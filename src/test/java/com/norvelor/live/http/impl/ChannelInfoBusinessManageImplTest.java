package com.norvelor.live.http.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.utils.YKanDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J30: the area's channel list is stored; channels are marked favourite / recent and read back as the
 * home tabs read them (second argument -1 = favourites, 0 = recent). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelInfoBusinessManageImplTest {

    private static ChannelInfo channel(int id, String name, boolean hd) {
        ChannelInfo c = new ChannelInfo();
        c.setId(id);
        c.setName(name);
        c.setAlias(name);
        c.setControl(id);
        c.setTagId("3");
        c.setHd(hd);
        return c;
    }

    private static List<Integer> ids(List<ChannelInfo> list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (ChannelInfo c : list) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void favouriteAndRecentChannelsAreMarkedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        YKanDataUtils.locationGPS("Beijing", "Beijing", 110, 11, app);
        ChannelInfoBusinessManageImpl manage = new ChannelInfoBusinessManageImpl(app);
        ChannelInfo one = channel(1, "CCTV1", false);
        ChannelInfo two = channel(2, "CCTV2", true);
        assertTrue(manage.restoreChannelData(new ArrayList<ChannelInfo>(Arrays.asList(one, two))));
        assertEquals(Arrays.asList(1, 2), ids(manage.getChannelInfosByAreaId(110, 0)));

        manage.changeLove(one, true);
        assertEquals(Arrays.asList(1), ids(manage.getChannelInfosByAreaIdAndCustomType(1, -1)));

        manage.changeRecent(two);
        assertEquals(Arrays.asList(2), ids(manage.getChannelInfosByAreaIdAndCustomType(1, 0)));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(HomeFragment.UPDATE_RECENT_CHANNEL, sent.get(sent.size() - 1).getAction());

        manage.changeLove(manage.getChannelInfosByAreaIdAndCustomType(1, -1).get(0), false);
        assertTrue(manage.getChannelInfosByAreaIdAndCustomType(1, -1).isEmpty());
    }
}
