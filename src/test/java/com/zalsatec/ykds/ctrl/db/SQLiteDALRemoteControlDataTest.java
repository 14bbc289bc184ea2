package com.zalsatec.ykds.ctrl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsatec.ykds.ctrl.TestDb;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class SQLiteDALRemoteControlDataTest {

    @After
    public void resetApp() throws Exception {
        TestDb.reset();
    }

    /** Key codes are kept encrypted, read back plain; storing a key again replaces it; later-learned keys can be dropped. */
    @Test
    public void keyRowsAreEncryptedUpsertedAndDroppedByLearnTime() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        BusinessRemoteControlData business = new BusinessRemoteControlData(app);
        SQLiteDALRemoteControlData dal = new SQLiteDALRemoteControlData(app);

        assertTrue(business.insertRemoteControlData(key("rc1", "power", "38000,9000,4500")));
        assertTrue(business.insertRemoteControlData(key("rc1", "power", "38000,1,2")));
        assertTrue(business.insertRemoteControlData(key("rc1", "mute", "38000,3,4")));

        Cursor raw = dal.execSql("SELECT c_value_new FROM " + dal.getTableNameAndPK()[0] + " WHERE c_key = 'power'");
        assertEquals(1, raw.getCount());
        raw.moveToFirst();
        assertNotEquals("38000,1,2", raw.getString(0));
        raw.close();
        assertEquals("38000,1,2", business.getRemoteControlDataByIdAndKey("rc1", "power").getRcdValue());

        LitePalUtils.createStudyKey("rc1", "power", 100L);
        LitePalUtils.createStudyKey("rc1", "mute", 300L);
        dal.deleteKeyDateByTime("rc1", 200L);
        List<RemoteControlData> left = business.getRemoteControlDataById("rc1");
        assertEquals(1, left.size());
        assertEquals("power", left.get(0).getRcdKey());
    }

    /** A key table from schema version 14 gets the filter, key_id and position columns on upgrade. */
    @Test
    public void upgradeFromVersion14AddsTheLaterColumns() throws Exception {
        TestDb.reset();
        Application app = RuntimeEnvironment.getApplication();
        TestDb.splashStart(app);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE live_control_data ([id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [c_key] varchar(45) NOT NULL,"
                + " [c_value] BLOB NOT NULL, [c_value_new] TEXT, [type] varchar(10) DEFAULT '1', [device_id] varchar(32) NOT NULL DEFAULT '0',"
                + " [c_key_name] varchar(45), [algorithm_type] INTEGER NOT NULL DEFAULT '-1')");

        new SQLiteDALRemoteControlData(app).onUpgrade(db, 14, 30);

        Cursor c = db.rawQuery("SELECT filter, key_id, position FROM live_control_data", null);
        assertEquals(3, c.getColumnCount());
        c.close();
        db.close();
    }

    private static RemoteControlData key(String rcId, String key, String value) {
        RemoteControlData data = new RemoteControlData();
        data.setRcDeviceId(rcId);
        data.setRcdKey(key);
        data.setRcdValue(value);
        return data;
    }
}
