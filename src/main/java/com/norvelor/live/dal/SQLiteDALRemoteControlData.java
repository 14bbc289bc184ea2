/*
 * Stores key codes for remote controls in live_control_data, one row per key of a device, and
 * keeps each value in an encoded text form. createParms encodes a value with encodeValue before an
 * insert or full update unless it starts with "bind;". findModel runs decodeValue on read only
 * when the stored text passes a shape test, so unencoded values come back as stored. onUpgrade
 * renames old key names, copies the BLOB column c_value into the text column c_value_new and adds
 * c_key_name, with each later step running after the earlier ones by falling through.
 */
package com.norvelor.live.dal;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norvelor.live.entities.RemoteControlData;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class SQLiteDALRemoteControlData extends SQLiteDALBase {

    private String TABLE_NAME = "live_control_data";
    /**
     * Ten characters, picked by position mod 10 when a comma is encoded. decodeValue turns any
     * digit back into a comma, so this order only affects what is written.
     */
    private String digits = "8903456712";
    /**
     * encodeValue indexes this with (position mod 16) plus the digit's value, at most 15 + 9 = 24,
     * so all 25 entries are reachable. It holds no Z and no digits, which keeps decoding
     * unambiguous, and it must stay as it is for stored values to decode.
     */
    private String alphabet = "ABCDEFJKLMNOPQRSTUYGHIVWX";

    public SQLiteDALRemoteControlData(Context pContext)
    {
        super(pContext);
    }

    @Override
    /**创建本表结构*/
    public void onCreate(SQLiteDatabase pDataBase)
    {
        StringBuilder createTableScript = new StringBuilder();
        createTableScript.append("\t CREATE  TABLE " + TABLE_NAME + "( ");
        createTableScript.append("\t [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");//编号
        createTableScript.append("\t ,[c_key] varchar(45) NOT NULL");//键值
        // Still NOT NULL, so createParms always puts an empty string here; the payload lives in
        // c_value_new.
        createTableScript.append("\t ,[c_value] BLOB NOT NULL");//原有的值字段
        createTableScript.append("\t ,[c_value_new] TEXT ");//替换c_value的新字段
        createTableScript.append("\t ,[type]  varchar(10)  DEFAULT '1' ");//类型
        createTableScript.append("\t ,[device_id] varchar(32) NOT NULL DEFAULT '0' ");//设备
        createTableScript.append("\t ,[c_key_name] varchar(45) ");//键名称
        createTableScript.append("\t);");
        pDataBase.execSQL(createTableScript.toString());

        initDefaultData(pDataBase);
    }

    private void initDefaultData(SQLiteDatabase pDataBase)
    {
    }

    @Override
    /**升级时按旧版本号补齐表结构*/
    public void onUpgrade(SQLiteDatabase pDataBase,
                          int pOldVersion, int pNewVersion) {
        // 根据旧版本号依次执行后续版本的表结构变更（各case有意贯穿执行）
        switch (pOldVersion) {
            // Versions 1 and 2 run the key renames, the c_value copy and the cancel rename in one
            // transaction. If any statement throws, the exception is logged,
            // setTransactionSuccessful is skipped and endTransaction rolls the block back. The
            // later cases still run afterwards.
            case 1:
            case 2:
                Log.e("wave", "SQLiteDALRemoteControlData onUpgrade()");
                pDataBase.beginTransaction();
                try {

                    // Keys stored with leading U+FEFF characters are rewritten to plain names.
                    // Each where clause matches the exact prefixed string, so a key with a
                    // different number of prefixes is left as is.
                    String sql_voladd = "update " + TABLE_NAME
                            + " set c_key='vol+' where c_key='\uFEFFval+' or c_key='\uFEFF\uFEFFval_add' ";
                    pDataBase.execSQL(sql_voladd);

                    String sql_volsub = "update " + TABLE_NAME
                            + " set c_key='vol-' where c_key='\uFEFF\uFEFFval_sub' ";
                    pDataBase.execSQL(sql_volsub);

                    String sql_chadd = "update " + TABLE_NAME
                            + " set c_key='ch+' where c_key='\uFEFF\uFEFF\uFEFFchannel_add' ";
                    pDataBase.execSQL(sql_chadd);

                    String sql_chsub = "update " + TABLE_NAME
                            + " set c_key='ch-' where c_key='\uFEFF\uFEFF\uFEFFchannel_sub' ";
                    pDataBase.execSQL(sql_chsub);

                    // The column must exist before updateDataValue writes into it, so the ALTER
                    // comes first.
                    String sql_alter = "alter table " + TABLE_NAME + " add column  c_value_new TEXT ";
                    pDataBase.execSQL(sql_alter);
                    updateDataValue(pDataBase);

                    String sql_back = "update " + TABLE_NAME
                            + " set c_key='back' where c_key='\uFEFF\uFEFF\uFEFFcancel' ";
                    pDataBase.execSQL(sql_back);
                    Log.e("wave", "SQLiteDALRemoteControlData success()");

                    pDataBase.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("SQLiteDALRemoteControlData", "" + e.getMessage());
                } finally {
                    pDataBase.endTransaction();
                }

            // Case 2 has no break, so an upgrade from 1 or 2 also normalizes type and adds
            // c_key_name.
            case 3:
                String sql_updatetype = "update " + TABLE_NAME
                        + " set type='1' where type='\uFEFFL' ";
                pDataBase.execSQL(sql_updatetype);

            case 4:
            case 5:
                // Last step: an upgrade from 4 or 5 adds only this column, and any old version
                // outside 1 to 5 hits default and changes nothing.
                pDataBase.execSQL("alter  TABLE " + TABLE_NAME + " ADD COLUMN c_key_name VARCHAR(32) DEFAULT '' ");

            default:
                break;
        }
    }

    /**把旧的c_value数据转换后写入c_value_new*/
    private void updateDataValue(SQLiteDatabase pDataBase)
    {
        // Reads each row's id and BLOB, converts the bytes with Utility.byte2Str and writes the
        // text into c_value_new of that same row. The single ContentValues is reused, since its
        // one key is overwritten on each pass.
        Cursor pCursor = pDataBase.query(TABLE_NAME,
                new String[]{"id", "c_value"}, null, null, null, null,
                null);
        if (pCursor != null) {
            ContentValues _ContentValues = new ContentValues();
            while (pCursor.moveToNext()) {
                int dataId = pCursor.getInt(pCursor
                        .getColumnIndex("id"));
                byte[] oldValue = pCursor.getBlob(pCursor
                        .getColumnIndex("c_value"));
                // The id is an int, so the condition needs no quoting.
                String pCondition = " id = " + dataId;
                _ContentValues.put("c_value_new", Utility.byte2Str(oldValue));
                pDataBase.update(getTableNameAndPK()[0],
                        _ContentValues, pCondition, null);
            }
        }
    }

    @Override
    protected String[] getTableNameAndPK(){
        return new String[]{TABLE_NAME,"id"};
    }

    @Override
    /**创建数据实例对象*/
    protected Object findModel(Cursor pCursor)
    {
        RemoteControlData _remoteControlData = new RemoteControlData();
        _remoteControlData.setRcdId(pCursor.getInt(pCursor.getColumnIndex("id")));
        _remoteControlData.setRcdType(pCursor.getString(pCursor.getColumnIndex("type")));
        // 判断是否为已编码的值，未编码的旧数据原样返回
        String value = pCursor.getString(pCursor.getColumnIndex("c_value_new"));
        // isOld starts true, so null, empty, comma-containing and "bind;" values are returned
        // without decoding; encoded text holds digits where the commas were, never a literal
        // comma. A value that passes those checks is decoded unless it is shorter than 4
        // characters and starts below 'A'. For example, "12" stays as it is, while text starting
        // with a letter is decoded.
        boolean isOld = true;
        if (!Utility.isEmpty(value) && !value.contains(",") && !value.startsWith("bind;")){
            if (value.length() < 4 && value.charAt(0)<'A'){
                isOld = true;
            }else{
                isOld = false;
            }
        }
        if(!isOld) value = decodeValue(value, alphabet);
        _remoteControlData.setRcdValue(value);
        _remoteControlData.setRcdKey(pCursor.getString(pCursor.getColumnIndex("c_key")));
        _remoteControlData.setRcDeviceId(pCursor.getString(pCursor.getColumnIndex("device_id")));
        _remoteControlData.setRcdKeyName(pCursor.getString(pCursor.getColumnIndex("c_key_name")));
        return _remoteControlData;
    }

    /**获取需要存储实体类的ContentValues*/
    public ContentValues createParms(RemoteControlData pInfo)
    {
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_key", pInfo.getRcdKey());
        // An empty string satisfies the NOT NULL rule on c_value.
        _contentValues.put("c_value", "");
        // 以"bind;"开头的值不编码
        String value = pInfo.getRcdValue();
        if (Utility.isEmpty(value)){
            value = "";
            _contentValues.put("c_value_new",value);
        }else{
            // Values starting with "bind;" are stored as they are, and findModel skips decoding
            // them too, so both places must keep the same prefix test.
            boolean encode = value.startsWith("bind;") ? false : true;
            _contentValues.put("c_value_new", encode ? encodeValue(value, alphabet, digits) : value);
        }
        _contentValues.put("type", pInfo.getRcdType());
        _contentValues.put("device_id", pInfo.getRcDeviceId());
        _contentValues.put("c_key_name",pInfo.getRcdKeyName());
        return _contentValues;
    }

    /**获取清空c_value_new的ContentValues*/
    public ContentValues createParmsUpdateUpload()
    {
        // Blanks only c_value_new, for use with the ContentValues overload of
        // updateRemoteControlData, and leaves every other column untouched.
        ContentValues _contentValues = new ContentValues();
        _contentValues.put("c_value_new","");
        return _contentValues;
    }

    /**新增一条数据*/
    public boolean insertRemoteControlData(RemoteControlData pRemoteControlData)
    {
        ContentValues _ContentValues = createParms(pRemoteControlData);

        long _NewID = getDataBase().insert(getTableNameAndPK()[0], null,
                _ContentValues);
        // The row id is copied into the entity before it is checked, so a failed insert leaves -1
        // there.
        pRemoteControlData.setRcdId((int)_NewID);
        return _NewID > 0;
    }

    /**删除数据*/
    public boolean deleteRemoteControlData(String pCondition)
    {
        return delete(getTableNameAndPK()[0], pCondition);
    }

    /**更新数据*/
    public boolean updateRemoteControlData(String pCondition,RemoteControlData pRemoteControlData)
    {
        ContentValues _ContentValues = createParms(pRemoteControlData);
        int _AffectCount = getDataBase().update(getTableNameAndPK()[0],
                _ContentValues, pCondition, null);
        return (_AffectCount > 0);
    }

    /**批量更新数据*/
    public Boolean updateRemoteControlData(String pCondition,ContentValues pContentValues)
    {

        int _AffectCount = getDataBase().update(TABLE_NAME,pContentValues,pCondition,null);

        return (_AffectCount > 0);
    }


    /**根据条件获取遥控数据
     * @param pCondition 查询条件
     * @return */
    public List<RemoteControlData> getRemoteControlData(String pCondition)
    {
        String _SqlText = "SELECT * FROM " + TABLE_NAME;
        if (!Utility.isEmpty(pCondition))
        {
            // The condition comes straight after where, so pass "device_id='abc'" without a
            // leading and.
            _SqlText += " where " + pCondition;
        }
        return (List<RemoteControlData>) getList(_SqlText);
    }

    /* * 编码
     * @param text 要编码的内容
     * @param alphabet 字母表
     * @param digits 数字表
     * @return 编码后的内容
     */
    public String encodeValue(String text, String alphabet, String digits) {
        // 数字按照字母表+from进行编码
        // 逗号按照数字表进行编码
        // -编码成Z
        char[] charArray = text.toCharArray();
        StringBuffer result = new StringBuffer();
        if (charArray != null) {
            // Each character is mapped by its position i: a comma (44) becomes digits[i mod 10], a
            // minus (45) becomes Z, and anything else is treated as a digit and becomes
            // alphabet[(i mod 16) + value]. For "12,-3": '1' at 0 gives index 1, '2' at 1 gives
            // index 3, ',' at 2 gives digits index 2, '-' gives Z, and '3' at 4 gives index 7.
            // Other characters can push the index outside 0..24, and then charAt throws
            // StringIndexOutOfBoundsException.
            for (int i = 0; i < charArray.length; i++) {
                int c = charArray[i];
                char temp;
                if (c == 44) {// 是逗号(,)
                    int mod = i % 10;// digits表的长度10个数字
                    temp = digits.charAt(mod);// 要编码成的内容
                } else if (c == 45) {// 是减号(-)
                    temp = 'Z';
                } else {
                    // 按照字母表+from进行编码
                    int from = i % 16;
                    temp = alphabet.charAt(from + c - 48); // 48是数字0的ascii码
                }
                result.append(temp);
            }
        }
        return result.toString();
    }

    public String decodeValue(String text, String alphabet) {
        // 按照字母-from值解码
        // 数字转换为逗号
        // Z转换为-号
        char[] charArray = text.toCharArray();
        StringBuffer result = new StringBuffer();
        if (charArray != null) {
            // Reverses encodeValue one character at a time, since encoding writes exactly one
            // character per input character. In the example above, index 1 at position 0 gives "1"
            // and index 3 at position 1 gives "2".
            for (int i = 0; i < charArray.length; i++) {
                char c = charArray[i];
                StringBuffer temp;
                if (c >= 48 && c <= 57) {// 数字
                    temp = new StringBuffer(",");
                } else if (c == 'Z') {// 减号
                    temp = new StringBuffer("-");
                } else { // 字母
                    // A letter's alphabet index minus (i mod 16) gives back the original digit; a
                    // character missing from alphabet has index -1 and produces a negative number
                    // in the output.
                    int mod = i % 16;
                    int index = alphabet.indexOf(c);// 查找
                    temp = new StringBuffer( "" + (index - mod));
                }
                result.append(temp);
            }
        }
        return result.toString();
    }

}
