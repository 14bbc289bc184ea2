package com.norvelor.live.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.statistics.model.ActionLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The action log's daily upload (UploadService): the file it writes, encrypts and sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StasManagerTest {

    @Test
    public void aStoredKeyThatCannotEncryptSendsNoPlainLog() {
        Application app = RuntimeEnvironment.getApplication();
        DataUtils.setKeyValue(app, StasManager.KEY, "short"); // not an AES key length
        ReflectionHelpers.setStaticField(StasManager.class, "manager", null);
        StasManager stas = StasManager.instance(app);
        List<String> uploaded = new ArrayList<>();
        ReflectionHelpers.setField(stas, "userService", new UserServiceImpl(app) {
            @Override
            public int uploadCount(String filename) {
                uploaded.add(filename);
                return 200;
            }
        });

        assertFalse(stas.uploadAction());
        assertEquals(Collections.emptyList(), uploaded);
    }

    @Test
    public void anActionWithQuotesAndALineBreakIsWrittenAsValidJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActionLog action = new ActionLog();
        action.setModule("app");
        action.setCode("app_provider");
        action.setData("Sky \"HD\" \\ Cable\nEast");
        action.setTime("1");
        action.setVersion("1.0");
        StatisticsLog log = new StatisticsLog();
        log.setModel("Pixel \"7\"");
        log.setListActionLog(Collections.singletonList(action));
        File txt = new File(app.getCacheDir(), "actions.txt");

        StasManager.instance(app).createTxtFile(log, txt.getPath());
        JSONObject json = new JSONObject(new String(Files.readAllBytes(txt.toPath())));
        assertEquals("Pixel \"7\"", json.getString("model"));
        assertEquals("Sky \"HD\" \\ Cable\nEast",
                json.getJSONArray("act").getJSONObject(0).getJSONArray("1.0").getJSONObject(0).getString("ad"));
    }
}
