/*
 * Keeps a two-level area tree in the SQLite table live_area and maps its rows to Area objects. On
 * table creation, onCreate runs the DDL and then initDefaultData seeds 532 rows in one
 * transaction: 34 top-level rows with level 1 and parent_id 0, followed by 498 level-2 rows whose
 * parent_id is one of those 34 ids. The insert and update wrappers turn an Area into ContentValues
 * through createParms and hand them to Android's insert or update. deleteArea and getArea pass
 * caller-written where text to the inherited delete and getList. findModel is the hook that turns
 * the current cursor row into an Area.
 */
package com.norvelor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.Utility;
import com.norvelor.live.entities.Area;
import com.zalsatec.ykds.sys.db.SQLiteDALBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * Data-access class for live_area. Database access comes from SQLiteDALBase through getDataBase,
 * delete and getList. This class supplies the schema, the seed rows, the row-to-Area mapping and
 * area-specific wrappers. It declares no fields, so all state it works with lives in the database
 * reached through the base class, and instances can be created freely as long as the base class
 * allows it.
 */
public class SQLiteDALArea extends SQLiteDALBase {

	/**
	 * Only forwards the Context to SQLiteDALBase; opening or reusing the database happens there,
	 * and this constructor adds nothing of its own.
	 */
	public SQLiteDALArea(Context context) {

		super(context);
	}

	/**
	 * Creates live_area and then fills it, in that order. initDefaultData inserts into the table,
	 * so it can only run after the CREATE TABLE statement has succeeded on the same database
	 * handle that is passed to it here.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// The DDL text has no IF NOT EXISTS. Running it against a database that already contains
		// live_area makes execSQL throw, and the seed inserts after it are then not reached.
		StringBuilder sb = new StringBuilder();
		// Declaring id as INTEGER PRIMARY KEY makes it SQLite's rowid alias. The value Android's
		// insert returns is therefore the row's id itself, and a second row with an id already
		// present is rejected as a primary-key conflict.
		sb.append("CREATE  TABLE live_area(" + "id INTEGER PRIMARY KEY ");
		sb.append(",name varchar(50) NOT NULL");
		// A column declared varchar gets TEXT affinity in SQLite. The seed statements pass the
		// bare numbers 1 and 2, which are stored as the text '1' and '2'; this matches findModel
		// reading the column with getString. A row inserted without a level gets '0'.
		sb.append(",level varchar(1) NOT NULL DEFAULT '0' ");
		// parent_id defaults to 0, the value the seed rows use for top-level entries. No foreign
		// key is declared, so SQLite accepts a parent_id that names no existing row; keeping
		// parents valid is up to the code that writes rows.
		sb.append(",parent_id INTEGER NOT NULL DEFAULT 0 )");
		database.execSQL(sb.toString());
		// Nothing else in this class calls initDefaultData, so the default rows are written only
		// on the path that has just created live_area.
		initDefaultData(database);
	}

	/**
	 * On a version change this only writes a log line. live_area keeps its existing schema and
	 * rows, and no default row is added or changed. Edits to the seed data in initDefaultData
	 * therefore reach only databases whose table is created afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Logger.e("db", " dalarea->onUpgrade");

	}

	/**
	 * Index 0 is the table name and index 1 the primary-key column. The insert, update and delete
	 * wrappers read index 0, so renaming the table here redirects them. The CREATE statement, the
	 * seed INSERTs, getArea's SELECT and the ContentValues overload of updateArea spell live_area
	 * out and would need the same edit.
	 */
	@Override
	protected String[] getTableNameAndPK() {

		return new String[] { "live_area", "id" };
	}

	/**
	 * Builds one Area from the row the cursor is on now. It never moves the cursor, so stepping
	 * through a result set is the caller's job. The return type is Object to match the overridden
	 * hook, and callers must cast the result to Area. It returns null when Utility.isEmpty reports
	 * the cursor as empty.
	 */
	@Override
	protected Object findModel(Cursor cursor) {
		Area area = null;
		if (!Utility.isEmpty(cursor)) {
			area = new Area();
			// Columns are looked up by name, not position, so the mapping works with SELECT *
			// whatever the column order; the four names must match the CREATE statement exactly.
			// For the seed row (73, name, 2, 3) this yields an Area with id 73, level "2" and
			// areaParent 3.
			area.setId(cursor.getInt(cursor.getColumnIndex("id")));
			area.setAreaName(cursor.getString(cursor.getColumnIndex("name")));
			// Read as a String because the column has text affinity: a seed row written with level
			// 1 comes back as "1", not as a number.
			area.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			area.setAreaParent(cursor.getInt(cursor.getColumnIndex("parent_id")));
		}
		return area;
	}

	/**
	 * Inserts the fixed default tree: top-level ids 1 to 34, then child ids 37 to 534 grouped by
	 * parent, 532 rows in all. Each row gets its own INSERT, built in the shared buffer, executed,
	 * then cleared. Child ids run without gaps from 37 up, so after any child group the row count
	 * equals that group's last id minus 2. For example, after the first child group it is 54 - 2 =
	 * 52.
	 */
	private void initDefaultData(SQLiteDatabase db) {
		// reused for every statement, cleared after each execSQL
		StringBuffer sb = new StringBuffer();
		// Every insert below runs inside this one transaction. They are committed together at
		// endTransaction instead of once per statement, so other connections see either none of
		// the seed rows or all of them.
		db.beginTransaction();

		// Province
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// Top-level rows use level 1 and parent_id 0. Their ids 1 to 34 are the values the child
		// groups below use as parent_id, so renumbering any of them means rewriting the parent_id
		// of every row in that group.
		sb.append("(1, '北京市', 1, 0);");
		// Each execSQL call runs the single INSERT now in the buffer. The trailing semicolon only
		// ends that statement, so one call adds exactly one row.
		db.execSQL(sb.toString());
		// Clearing the buffer keeps the statements apart. Without setLength(0), the next string
		// would again begin with this INSERT of id 1, and that repeated id would fail on the
		// primary key.
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(2, '天津市', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(3, '河北省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(4, '山西省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(5, '内蒙古自治区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(6, '辽宁省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(7, '吉林省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(8, '黑龙江省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(9, '上海市', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(10, '江苏省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(11, '浙江省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(12, '安徽省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(13, '福建省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(14, '江西省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(15, '山东省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(16, '河南省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(17, '湖北省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(18, '湖南省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(19, '广东省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(20, '广西壮族自治区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(21, '海南省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(22, '重庆市', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(23, '四川省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(24, '贵州省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(25, '云南省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(26, '西藏自治区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(27, '陕西省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(28, '甘肃省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(29, '青海省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(30, '宁夏回族自治区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(31, '新疆维吾尔自治区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(32, '台湾省', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(33, '香港特别行政区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(34, '澳门特别行政区', 1, 0);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 北京
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// Child rows start at id 37 rather than 35, so ids 35 and 36 are taken by no seed row.
		// This first group is 18 rows, ids 37 to 54, each with level 2 and parent_id 1.
		// getArea("AND parent_id = 1") selects exactly these, and afterwards the table holds 34 +
		// 18 = 52 rows.
		sb.append("(37, '东城区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(38, '西城区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(39, '崇文区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(40, '宣武区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(41, '朝阳区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(42, '丰台区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(43, '石景山区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(44, '海淀区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(45, '门头沟区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(46, '房山区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(47, '通州区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(48, '顺义区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(49, '昌平区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(50, '大兴区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(51, '怀柔区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(52, '平谷区', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(53, '密云县', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(54, '延庆县', 2, 1);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 天津市
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 18 rows, ids 55 to 72, under parent_id 2. Each group's first id is the previous group's
		// last id plus one, here 54 + 1 = 55. An extra row added inside a group would therefore
		// collide with the next group's first id unless every later id moves up as well. An id
		// above 534 stays clear of all seed rows.
		sb.append("(55, '和平区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(56, '河东区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(57, '河西区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(58, '南开区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(59, '河北区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(60, '红桥区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(61, '塘沽区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(62, '汉沽区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(63, '大港区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(64, '东丽区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(65, '西青区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(66, '津南区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(67, '北辰区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(68, '武清区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(69, '宝坻区', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(70, '宁河县', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(71, '静海县', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(72, '蓟县', 2, 2);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 河北省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 11 rows, ids 73 to 83, under parent_id 3. One name in the previous group and this
		// parent's own name share their first two characters and differ in the last one. Exact
		// name matching tells them apart, and parent_id and level tell them apart in any case.
		// Running total afterwards: 83 - 2 = 81 rows.
		sb.append("(73, '石家庄市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(74, '唐山市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(75, '秦皇岛市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(76, '邯郸市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(77, '邢台市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(78, '保定市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(79, '张家口市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(80, '承德市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(81, '衡水市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(82, '廊坊市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(83, '沧州市', 2, 3);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 山西省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 11 rows, ids 84 to 94, under parent_id 4, continuing from 83 + 1. As in every group,
		// level is written as the bare number 2, and the column's text affinity stores it as '2'.
		// Running total afterwards: 94 - 2 = 92 rows.
		sb.append("(84, '太原市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(85, '大同市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(86, '阳泉市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(87, '长治市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(88, '晋城市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(89, '朔州市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(90, '晋中市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(91, '运城市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(92, '忻州市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(93, '临汾市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(94, '吕梁市', 2, 4);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 内蒙古自治区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 12 rows, ids 95 to 106, under parent_id 5. Ids pass 100 inside this group. That changes
		// only the length of the SQL text, since id is an integer column; findModel reads the row
		// with id 100 back through getInt as 100. Running total afterwards: 104 rows.
		sb.append("(95, '呼和浩特市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(96, '包头市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(97, '乌海市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(98, '赤峰市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(99, '通辽市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(100, '鄂尔多斯市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(101, '呼伦贝尔市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(102, '巴彦淖尔市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(103, '乌兰察布市', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(104, '兴安盟', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(105, '锡林郭勒盟', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(106, '阿拉善盟', 2, 5);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 辽宁省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 14 rows, ids 107 to 120, under parent_id 6. updateArea("parent_id = 6", values) through
		// the ContentValues overload would match these 14 rows. update would report 14 changed
		// rows, so the method returns true. Row 6 itself has parent_id 0 and is not matched.
		sb.append("(107, '沈阳市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(108, '大连市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(109, '鞍山市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(110, '抚顺市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(111, '本溪市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(112, '丹东市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(113, '锦州市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(114, '营口市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(115, '阜新市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(116, '辽阳市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(117, '盘锦市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(118, '铁岭市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(119, '朝阳市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(120, '葫芦岛市', 2, 6);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 吉林省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 9 rows, ids 121 to 129, under parent_id 7. Names in this group end in different
		// suffixes, yet each row is stored at level 2. Level records depth in the tree, 1 for a
		// parent and 2 for its child, not the kind of unit a name denotes. Running total
		// afterwards: 127 rows.
		sb.append("(121, '长春市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(122, '吉林市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(123, '四平市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(124, '辽源市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(125, '通化市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(126, '白山市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(127, '松原市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(128, '白城市', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(129, '延边朝鲜族自治州', 2, 7);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 黑龙江省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 13 rows, ids 130 to 142, under parent_id 8. The running total reaches 142 - 2 = 140
		// rows. They are all still inside the open transaction, so none is visible to other
		// connections until endTransaction commits.
		sb.append("(130, '哈尔滨市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(131, '齐齐哈尔市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(132, '鸡西市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(133, '鹤岗市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(134, '双鸭山市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(135, '大庆市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(136, '伊春市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(137, '佳木斯市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(138, '七台河市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(139, '牡丹江市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(140, '黑河市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(141, '绥化市', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(142, '大兴安岭地区', 2, 8);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 上海市
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 19 rows, ids 143 to 161, under parent_id 9. findModel on the first of them gives an Area
		// with id 143, level "2" and areaParent 9. The parent's own row, id 9, gives level "1" and
		// areaParent 0. Running total afterwards: 159 rows.
		sb.append("(143, '黄浦区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(144, '卢湾区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(145, '徐汇区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(146, '长宁区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(147, '静安区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(148, '普陀区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(149, '闸北区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(150, '虹口区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(151, '杨浦区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(152, '闵行区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(153, '宝山区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(154, '嘉定区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(155, '浦东新区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(156, '金山区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(157, '松江区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(158, '青浦区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(159, '南汇区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(160, '奉贤区', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(161, '崇明县', 2, 9);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 江苏省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 13 rows, ids 162 to 174, under parent_id 10. From here on parent ids have two digits.
		// They are plain integers in an INTEGER column, so a fragment such as "AND parent_id = 10"
		// compares them numerically and does not match 100 or 110. Running total afterwards: 172
		// rows.
		sb.append("(162, '南京市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(163, '无锡市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(164, '徐州市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(165, '常州市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(166, '苏州市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(167, '南通市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(168, '连云港市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(169, '淮安市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(170, '盐城市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(171, '扬州市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(172, '镇江市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(173, '泰州市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(174, '宿迁市', 2, 10);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 浙江省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 11 rows, ids 175 to 185, under parent_id 11. Each row is a separate INSERT and execSQL
		// call. Writing the same id twice anywhere in this method would make execSQL throw an
		// SQLException at the second one, before setTransactionSuccessful is reached. Running
		// total afterwards: 183 rows.
		sb.append("(175, '杭州市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(176, '宁波市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(177, '温州市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(178, '嘉兴市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(179, '湖州市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(180, '绍兴市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(181, '舟山市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(182, '衢州市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(183, '金华市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(184, '台州市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(185, '丽水市', 2, 11);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 安徽省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 17 rows, ids 186 to 202, under parent_id 12. The total passes 200 within this group:
		// after id 202 it stands at 202 - 2 = 200 rows, 34 top-level and 166 child rows.
		sb.append("(186, '合肥市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(187, '芜湖市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(188, '蚌埠市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(189, '淮南市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(190, '马鞍山市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(191, '淮北市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(192, '铜陵市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(193, '安庆市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(194, '黄山市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(195, '滁州市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(196, '阜阳市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(197, '宿州市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(198, '巢湖市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(199, '六安市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(200, '亳州市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(201, '池州市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(202, '宣城市', 2, 12);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 福建省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 9 rows, ids 203 to 211, under parent_id 13. getArea("AND parent_id = 13") builds "SELECT
		// * FROM live_area WHERE 1=1 AND parent_id = 13", which matches these 9 rows and no
		// others. Running total afterwards: 209 rows.
		sb.append("(203, '福州市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(204, '厦门市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(205, '莆田市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(206, '三明市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(207, '泉州市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(208, '漳州市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(209, '南平市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(210, '龙岩市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(211, '宁德市', 2, 13);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 江西省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 11 rows, ids 212 to 222, under parent_id 14. Insert order fixes only the explicit ids,
		// not the order of query results. getArea's SELECT has no ORDER BY, so a caller that needs
		// id order can append it to the fragment, as in "AND parent_id = 14 ORDER BY id". Running
		// total afterwards: 220 rows.
		sb.append("(212, '南昌市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(213, '景德镇市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(214, '萍乡市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(215, '九江市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(216, '新余市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(217, '鹰潭市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(218, '赣州市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(219, '吉安市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(220, '宜春市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(221, '抚州市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(222, '上饶市', 2, 14);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 山东省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 17 rows, ids 223 to 239, under parent_id 15. Only their parent_id links these rows to
		// row 15; no constraint ties them together, so deleting row 15 would leave these 17 rows
		// in place with a parent_id that no longer matches any row. Running total afterwards: 237
		// rows.
		sb.append("(223, '济南市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(224, '青岛市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(225, '淄博市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(226, '枣庄市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(227, '东营市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(228, '烟台市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(229, '潍坊市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(230, '济宁市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(231, '泰安市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(232, '威海市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(233, '日照市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(234, '莱芜市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(235, '临沂市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(236, '德州市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(237, '聊城市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(238, '滨州市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(239, '菏泽市', 2, 15);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 河南省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 18 rows, ids 240 to 257, under parent_id 16. The same count of 18 also appears under
		// parents 1, 2, 31 and 33, so the number of children alone does not identify a parent.
		// Running total afterwards: 257 - 2 = 255 rows.
		sb.append("(240, '郑州市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(241, '开封市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(242, '洛阳市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(243, '平顶山市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(244, '安阳市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(245, '鹤壁市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(246, '新乡市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(247, '焦作市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(248, '濮阳市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(249, '许昌市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(250, '漯河市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(251, '三门峡市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(252, '南阳市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(253, '商丘市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(254, '信阳市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(255, '周口市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(256, '驻马店市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(257, '济源市', 2, 16);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 湖北省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 17 rows, ids 258 to 274, under parent_id 17. Some names here are long. The name column
		// is declared varchar(50), but SQLite does not enforce a declared length, so a longer name
		// would also be stored unchanged. NOT NULL is enforced, so every row needs a name. Running
		// total afterwards: 272 rows.
		sb.append("(258, '武汉市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(259, '黄石市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(260, '十堰市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(261, '宜昌市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(262, '襄樊市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(263, '鄂州市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(264, '荆门市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(265, '孝感市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(266, '荆州市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(267, '黄冈市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(268, '咸宁市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(269, '随州市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(270, '恩施土家族苗族自治州', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(271, '仙桃市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(272, '潜江市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(273, '天门市', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(274, '神农架林区', 2, 17);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 湖南省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 14 rows, ids 275 to 288, under parent_id 18. The fourteen rows count toward the total
		// the same way: 288 - 2 = 286 rows once the last of them is inserted, 252 of them child
		// rows.
		sb.append("(275, '长沙市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(276, '株洲市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(277, '湘潭市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(278, '衡阳市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(279, '邵阳市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(280, '岳阳市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(281, '常德市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(282, '张家界市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(283, '益阳市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(284, '郴州市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(285, '永州市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(286, '怀化市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(287, '娄底市', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(288, '湘西土家族苗族自治州', 2, 18);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 广东省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 21 rows, ids 289 to 309, under parent_id 19. This is one of three 21-row groups, under
		// parents 19, 21 and 23. Running total afterwards: 307 rows.
		sb.append("(289, '广州市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(290, '韶关市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(291, '深圳市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(292, '珠海市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(293, '汕头市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(294, '佛山市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(295, '江门市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(296, '湛江市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(297, '茂名市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(298, '肇庆市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(299, '惠州市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(300, '梅州市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(301, '汕尾市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(302, '河源市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(303, '阳江市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(304, '清远市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(305, '东莞市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(306, '中山市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(307, '潮州市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(308, '揭阳市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(309, '云浮市', 2, 19);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 广西壮族自治区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 14 rows, ids 310 to 323, under parent_id 20, continuing from 309 + 1. Running total
		// afterwards: 323 - 2 = 321 rows.
		sb.append("(310, '南宁市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(311, '柳州市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(312, '桂林市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(313, '梧州市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(314, '北海市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(315, '防城港市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(316, '钦州市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(317, '贵港市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(318, '玉林市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(319, '百色市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(320, '贺州市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(321, '河池市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(322, '来宾市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(323, '崇左市', 2, 20);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 海南省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 21 rows, ids 324 to 344, under parent_id 21. The last three rows, 342 to 344, use a
		// naming pattern unlike the others, yet they are stored the same way, at level 2 under
		// parent 21. Running total afterwards: 342 rows.
		sb.append("(324, '海口市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(325, '三亚市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(326, '五指山市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(327, '琼海市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(328, '儋州市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(329, '文昌市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(330, '万宁市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(331, '东方市', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(332, '定安县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(333, '屯昌县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(334, '澄迈县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(335, '临高县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(336, '白沙黎族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(337, '昌江黎族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(338, '乐东黎族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(339, '陵水黎族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(340, '保亭黎族苗族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(341, '琼中黎族苗族自治县', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(342, '西沙群岛', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(343, '南沙群岛', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(344, '中沙群岛的岛礁及其海域', 2, 21);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 重庆市
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 40 rows, ids 345 to 384, under parent_id 22. This is the largest group: 40 of the 498
		// child rows. getArea("AND parent_id = 22") returns the most rows of any single-parent
		// query on the seeded table. Running total afterwards: 382 rows.
		sb.append("(345, '万州区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(346, '涪陵区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(347, '渝中区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(348, '大渡口区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(349, '江北区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(350, '沙坪坝区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(351, '九龙坡区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(352, '南岸区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(353, '北碚区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(354, '双桥区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(355, '万盛区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(356, '渝北区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(357, '巴南区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(358, '黔江区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(359, '长寿区', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(360, '綦江县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(361, '潼南县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(362, '铜梁县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(363, '大足县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(364, '荣昌县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(365, '璧山县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(366, '梁平县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(367, '城口县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(368, '丰都县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(369, '垫江县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(370, '武隆县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(371, '忠县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(372, '开县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(373, '云阳县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(374, '奉节县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(375, '巫山县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(376, '巫溪县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(377, '石柱土家族自治县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(378, '秀山土家族苗族自治县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(379, '酉阳土家族苗族自治县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(380, '彭水苗族土家族自治县', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(381, '江津市', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(382, '合川市', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(383, '永川市', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(384, '南川市', 2, 22);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 四川省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 21 rows, ids 385 to 405, under parent_id 23. The group starts at 384 + 1, right after
		// the largest group. Running total afterwards: 405 - 2 = 403 rows.
		sb.append("(385, '成都市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(386, '自贡市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(387, '攀枝花市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(388, '泸州市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(389, '德阳市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(390, '绵阳市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(391, '广元市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(392, '遂宁市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(393, '内江市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(394, '乐山市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(395, '南充市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(396, '眉山市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(397, '宜宾市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(398, '广安市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(399, '达州市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(400, '雅安市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(401, '巴中市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(402, '资阳市', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(403, '阿坝藏族羌族自治州', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(404, '甘孜藏族自治州', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(405, '凉山彝族自治州', 2, 23);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 贵州省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 9 rows, ids 406 to 414, under parent_id 24. This is one of three 9-row groups, under
		// parents 7, 13 and 24. Running total afterwards: 412 rows.
		sb.append("(406, '贵阳市', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(407, '六盘水市', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(408, '遵义市', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(409, '安顺市', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(410, '铜仁地区', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(411, '黔西南布依族苗族自治州', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(412, '毕节地区', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(413, '黔东南苗族侗族自治州', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(414, '黔南布依族苗族自治州', 2, 24);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 云南省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 16 rows, ids 415 to 430, under parent_id 25. Running total afterwards: 430 - 2 = 428
		// rows.
		sb.append("(415, '昆明市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(416, '曲靖市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(417, '玉溪市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(418, '保山市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(419, '昭通市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(420, '丽江市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(421, '普洱市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(422, '临沧市', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(423, '楚雄彝族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(424, '红河哈尼族彝族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(425, '文山壮族苗族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(426, '西双版纳傣族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(427, '大理白族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(428, '德宏傣族景颇族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(429, '怒江傈僳族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(430, '迪庆藏族自治州', 2, 25);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 西藏自治区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 7 rows, ids 431 to 437, under parent_id 26. Only the groups under parents 30 and 34 are
		// smaller. Running total afterwards: 435 rows.
		sb.append("(431, '拉萨市', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(432, '昌都地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(433, '山南地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(434, '日喀则地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(435, '那曲地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(436, '阿里地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(437, '林芝地区', 2, 26);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 陕西省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 10 rows, ids 438 to 447, under parent_id 27. Running total afterwards: 447 - 2 = 445
		// rows.
		sb.append("(438, '西安市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(439, '铜川市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(440, '宝鸡市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(441, '咸阳市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(442, '渭南市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(443, '延安市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(444, '汉中市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(445, '榆林市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(446, '安康市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(447, '商洛市', 2, 27);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 甘肃省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 14 rows, ids 448 to 461, under parent_id 28. Running total afterwards: 459 rows.
		sb.append("(448, '兰州市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(449, '嘉峪关市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(450, '金昌市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(451, '白银市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(452, '天水市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(453, '武威市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(454, '张掖市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(455, '平凉市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(456, '酒泉市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(457, '庆阳市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(458, '定西市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(459, '陇南市', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(460, '临夏回族自治州', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(461, '甘南藏族自治州', 2, 28);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 青海省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 8 rows, ids 462 to 469, under parent_id 29. One name here starts with the same two
		// characters as the whole name of top-level row 21. A LIKE filter on those two characters
		// followed by % would match rows at both levels, so adding a parent_id or level condition
		// keeps them apart. Running total afterwards: 467 rows.
		sb.append("(462, '西宁市', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(463, '海东地区', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(464, '海北藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(465, '黄南藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(466, '海南藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(467, '果洛藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(468, '玉树藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(469, '海西蒙古族藏族自治州', 2, 29);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 宁夏回族自治区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 5 rows, ids 470 to 474, under parent_id 30. This is the smallest group apart from the
		// single row under parent 34. Running total afterwards: 472 rows.
		sb.append("(470, '银川市', 2, 30);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(471, '石嘴山市', 2, 30);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(472, '吴忠市', 2, 30);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(473, '固原市', 2, 30);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(474, '中卫市', 2, 30);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 新疆维吾尔自治区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 18 rows, ids 475 to 492, under parent_id 31. Running total afterwards: 492 - 2 = 490
		// rows.
		sb.append("(475, '乌鲁木齐市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(476, '克拉玛依市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(477, '吐鲁番地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(478, '哈密地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(479, '昌吉回族自治州', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(480, '博尔塔拉蒙古自治州', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(481, '巴音郭楞蒙古自治州', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(482, '阿克苏地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(483, '克孜勒苏柯尔克孜自治州', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(484, '喀什地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(485, '和田地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(486, '伊犁哈萨克自治州', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(487, '塔城地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(488, '阿勒泰地区', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(489, '石河子市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(490, '阿拉尔市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(491, '图木舒克市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(492, '五家渠市', 2, 31);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 台湾省
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 23 rows, ids 493 to 515, under parent_id 32. Only parent 22's 40 rows outnumber this
		// group. Running total afterwards: 513 rows.
		sb.append("(493, '台北市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(494, '高雄市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(495, '基隆市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(496, '台中市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(497, '台南市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(498, '新竹市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(499, '嘉义市', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(500, '台北县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(501, '宜兰县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(502, '桃园县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(503, '新竹县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(504, '苗栗县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(505, '台中县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(506, '彰化县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(507, '南投县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(508, '云林县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(509, '嘉义县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(510, '台南县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(511, '高雄县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(512, '屏东县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(513, '澎湖县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(514, '台东县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(515, '花莲县', 2, 32);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 香港特别行政区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// 18 rows, ids 516 to 533, under parent_id 33. Running total afterwards: 533 - 2 = 531
		// rows.
		sb.append("(516, '中西区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(517, '东区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(518, '九龙城区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(519, '观塘区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(520, '南区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(521, '深水埗区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(522, '黄大仙区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(523, '湾仔区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(524, '油尖旺区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(525, '离岛区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(526, '葵青区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(527, '北区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(528, '西贡区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(529, '沙田区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(530, '屯门区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(531, '大埔区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(532, '荃湾区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		sb.append("(533, '元朗区', 2, 33);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 澳门特别行政区
		sb.append(" INSERT INTO live_area(id, name, level, parent_id) VALUES ");
		// The only child of 34, id 534, repeats its parent's name exactly. A lookup by name alone
		// therefore returns two rows, one with level '1' and one with level '2'; the primary key
		// stops duplicate ids, not duplicate names. This is the last seed row, leaving 532 rows in
		// the table.
		sb.append("(534, '澳门特别行政区', 2, 34);");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// Marks the transaction as successful. Without this call, endTransaction would roll back
		// every row inserted above and leave live_area empty.
		db.setTransactionSuccessful();
		// Closes the transaction begun at the top. With the success flag set, this is where the
		// 532 inserts are committed, not at each execSQL.
		db.endTransaction();
	}

	/**
	 * Copies the four Area properties into ContentValues under the exact column names, for both
	 * insert and update. id is included, so an insert stores the caller's id instead of letting
	 * SQLite pick one, and an update also rewrites the matched row's id.
	 */
	public ContentValues createParms(Area area) {

		ContentValues values = new ContentValues();
		// Because id is the rowid alias, the value put here becomes the new row's key, so two
		// Areas with the same id cannot both be inserted.
		values.put("id", area.getId());
		values.put("name", area.getAreaName());
		values.put("level", area.getLevel());
		values.put("parent_id", area.getAreaParent());
		return values;
	}

	/**
	 * Inserts area and returns that same object on success, or null otherwise. No field of area is
	 * changed, so the Area returned carries the id the caller set.
	 */
	public Area insertArea(Area area, String formal) {

		ContentValues values = createParms(area);

		// Android's insert returns the new row's id, or -1 when the insert fails, for example on a
		// duplicate id. Since id is the rowid alias, a successful insert returns area's own id.
		long areaid = getDataBase()
				.insert(getTableNameAndPK()[0], null, values);
		// Maps -1 to null. For example, id 35, which no seed row takes, returns the Area, while id
		// 1 conflicts with a seed row and returns null.
		return areaid > 0 ? area : null;
	}

	/**
	 * Boolean form of the insert above: same ContentValues, same table, with the result reduced to
	 * true or false.
	 */
	public boolean insertArea(Area area) {

		ContentValues values = createParms(area);

		long areaid = getDataBase()
				.insert(getTableNameAndPK()[0], null, values);
		// True only for a positive row id. Inserting id 534 again after seeding fails on the
		// primary key; insert returns -1 and this returns false.
		return areaid > 0;
	}

	/**
	 * Calls the inherited delete with the table name from getTableNameAndPK. The where text is
	 * passed on as given, so its expected syntax and what an empty or null value does are decided
	 * by the base class.
	 */
	public boolean deleteArea(String where) {

		return delete(getTableNameAndPK()[0], where);
	}

	/**
	 * Updates the rows matching where with all four Area fields. where is a bare SQL condition
	 * without the WHERE keyword, as Android's update expects, and no bind arguments are passed, so
	 * values must be written into the text. A null where matches every row.
	 */
	public boolean updateArea(String where, Area area) {

		ContentValues values = createParms(area);

		// where should select at most one row, such as "id = 73". The values include id, and two
		// matched rows cannot both take the same id under the primary key.
		int areaid = getDataBase().update(getTableNameAndPK()[0], values,
				where, null);
		// update returns how many rows changed. A where that matches nothing gives 0 and false,
		// and one matching row gives 1 and true.
		return areaid > 0;
	}

	/**
	 * Changes only the columns present in values, so unlike the Area overload it can set name or
	 * level without touching id. For example, values holding level "1" with where "id = 534"
	 * changes one row and returns true.
	 */
	public boolean updateArea(String where, ContentValues values) {
		// Names the table directly instead of through getTableNameAndPK, so this string has to be
		// kept in step with that method and with the CREATE statement.
		int id = getDataBase().update("live_area", values, where, null);
		return id > 0;
	}

	/**
	 * Returns all live_area rows, or those matching where. where is appended after "WHERE 1=1 ",
	 * so it must start with a connector such as AND. For example, "AND parent_id = 3" selects the
	 * 11 rows with ids 73 to 83.
	 */
	public List<Area> getArea(String where) {

		String sql = null;
		// Utility.isEmpty chooses between the filtered and the plain form. When it reports where
		// as empty, the query keeps only the always-true 1=1 condition and returns every row, 532
		// on a freshly seeded table.
		if (!Utility.isEmpty(where)) {
			// 1=1 lets any caller fragment be added with a leading AND. An ORDER BY or LIMIT can
			// follow the condition in the same string, as in "AND level = '1' ORDER BY id", which
			// selects the 34 top-level rows by id.
			sql = "SELECT * FROM live_area WHERE 1=1 " + where;
		} else {
			sql = "SELECT * FROM live_area WHERE 1=1 ";
		}

		// The finished SQL goes to the inherited getList; turning the rows into a List<Area> and
		// handling an empty result are done there.
		return getList(sql);
	}
}
