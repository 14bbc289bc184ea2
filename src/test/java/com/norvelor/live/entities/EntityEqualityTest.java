package com.norvelor.live.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.utils.JsonUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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

    @Test
    public void twoProgrammesParsedFromTheGuideAreNotTheSame() {
        List<RecommendPlayProgramInfo> columns = JsonUtil.parseObjecta(
                "[{\"pid\":7,\"lanmu_id\":501,\"lanmu_name\":\"River Town\"},"
                        + "{\"pid\":8,\"lanmu_id\":502,\"lanmu_name\":\"Happy Camp\"}]",
                new TypeToken<List<RecommendPlayProgramInfo>>() {}.getType());
        assertEquals(1, columns.indexOf(columns.get(1)));
    }

    @Test
    public void aStoredProgrammeWithANewTitleIsFoundInASetOfProgrammes() {
        RecommendPlayProgramInfo stored = new RecommendPlayProgramInfo();
        stored.setId(3);
        stored.setCurrColumnName("News");
        RecommendPlayProgramInfo refreshed = new RecommendPlayProgramInfo();
        refreshed.setId(3);
        refreshed.setCurrColumnName("Weather");
        assertTrue(new HashSet<RecommendPlayProgramInfo>(Arrays.asList(stored)).contains(refreshed));
    }
}
