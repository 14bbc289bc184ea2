package com.norvelor.live.entities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** The guide's channels and programmes as sets and lists compare them. */
public class EntityEqualityTest {

    @Test
    public void aChannelWithNewHotAndTitleIsFoundInASetOfChannels() {
        ChannelInfo listed = new ChannelInfo();
        listed.setId(1);
        listed.setHot(10);
        listed.setCurrTitle("News");
        ChannelInfo refreshed = new ChannelInfo();
        refreshed.setId(1);
        refreshed.setHot(12);
        refreshed.setCurrTitle("Weather");
        assertTrue(new HashSet<ChannelInfo>(Arrays.asList(listed)).contains(refreshed));
    }

}
