/*
 * Database helper for the live_keymapvalue table, which maps an integer key_id to a short
 * key_value text. onCreate, and onUpgrade from old versions 1 to 6, build the table and fill it
 * from the asset file uei.txt. Reads, inserts, updates and deletes go through the base class's
 * database, getList and delete. findModel turns each cursor row into a KeyMapValue.
 */
package com.zalsatec.ykds.ctrl.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.KeyMapValue;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class SQLiteDALKeyMapValue extends SQLiteDALBase {


    public SQLiteDALKeyMapValue(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createMapValue(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any old version 1 to 6 falls through to the same create-and-seed step;
        // other old versions change nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                createMapValue(db);
                break;
            default:
                break;

        }
    }

    private void createMapValue(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE  TABLE live_keymapvalue(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT ")
                .append(",key_id INTEGER NOT NULL ")
                .append(",key_value varchar(20) NOT NULL DEFAULT '') ");

        String sql = builder.toString();
        db.execSQL(sql);

        initData(db);
    }


    /**
     * Each asset line is split on commas. Field 0 is parsed as the key_id and field 2 becomes the
     * key_value; field 1 is ignored. Example: "12,x,power" inserts (12, 'power'). A non-numeric
     * first field throws NumberFormatException, which the IOException handler does not catch.
     */
    private void initData(SQLiteDatabase db) {


        AssetManager am = getContext().getAssets();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = am.open("uei.txt");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String lineTxt = null;
            while ((lineTxt = br.readLine()) != null) {
                String[] s = lineTxt.split(",");
                db.execSQL(" INSERT INTO live_keymapvalue(key_id,key_value) values(" + Integer.parseInt(s[0]) + ",'" + s[2] + "');");

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader and stream are closed in finally so this also runs after a read error.
            try {
                br.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected String[] getTableNameAndPK() {
        // Index 0 is the table name used by the insert, update and delete methods below; index 1
        // is the primary key column.
        return new String[]{"live_keymapvalue", "id"};
    }

    @Override
    protected Object findModel(Cursor cursor) {
        KeyMapValue keyMapValue = null;
        if (!Utility.isEmpty(cursor)) {
            keyMapValue = new KeyMapValue();
            keyMapValue.setId(cursor.getInt(cursor.getColumnIndex("id")));
            keyMapValue.setKeyId(cursor.getInt(cursor.getColumnIndex("key_id")));
            keyMapValue.setKeyValue(cursor.getString(cursor.getColumnIndex("key_value")));

        }
        return keyMapValue;
    }

    public ContentValues createParms(KeyMapValue item) {

        ContentValues initialValues = new ContentValues();
        // An id of 0 is left out so an insert lets AUTOINCREMENT assign the id.
        if (item.getId() != 0) {
            initialValues.put("id", item.getId());
        }
        initialValues.put("key_id", item.getKeyId());
        initialValues.put("key_value", item.getKeyValue());
        return initialValues;
    }

    /**
     * 插入一条记录 KeyMapValue
     */
    @SuppressWarnings("unused")
    public KeyMapValue insertKeyMapValue(KeyMapValue model, String fields) {
        ContentValues values = createParms(model);

        return getDataBase().insert(getTableNameAndPK()[0], null, values) > 0 ? model : null;
    }

    public boolean insertKeyMapValue(KeyMapValue item) {

        ContentValues values = createParms(item);
        return getDataBase().insert(getTableNameAndPK()[0], null, values) > 0;
    }


    /**
     * 删除KeyMapValue
     */
    @SuppressWarnings("unused")
    public boolean deleteKeyMapValue(String wherecause) {
        return delete(getTableNameAndPK()[0], wherecause);

    }


    public boolean updateKeyMapValue(String where, KeyMapValue item) {

        ContentValues values = createParms(item);
        // The where text is used as-is with no bound arguments, and the result is true when at
        // least one row changed.
        return getDataBase().update(getTableNameAndPK()[0], values, where, null) > 0;
    }

    public boolean updateKeyMapValue(String wherecause, ContentValues values) {
        return getDataBase().update("live_keymapvalue", values, wherecause, null) > 0;
    }


    /**
     * The where text is appended verbatim after "SELECT * FROM live_keymapvalue ", so it must
     * start with WHERE or another clause.
     */
    public List<KeyMapValue> getKeyMapValue(String where) {
        StringBuilder sql = new StringBuilder();
        if (!Utility.isEmpty(where)) {
            sql.append("SELECT * FROM live_keymapvalue ");
            sql.append(where);
        } else {
            sql.append("SELECT * FROM live_keymapvalue ");
        }
        return getList(sql.toString());
    }

    /**
     * Compares against the value lower-cased in the default locale, and returns the first matching
     * row or null.
     */
    public KeyMapValue getKeyMapValueByValue(String value) {
        // quotes are doubled so the value stays inside the SQL string literal
        List<KeyMapValue> list = getKeyMapValue(" where key_value='" + value.toLowerCase(Locale.getDefault()).replace("'", "''") + "'");
        return !Utility.isEmpty(list) ? list.get(0) : null;
    }

}
