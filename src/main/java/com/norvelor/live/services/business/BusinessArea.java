/*
 * Wraps SQLiteDALArea to read and update region rows by building SQL condition strings from ids,
 * levels, parent province ids or names and passing them to getArea or updateArea. Level 1 rows are
 * fetched as provinces, and level 2 rows are fetched as areas under a province through parent_id.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;

import com.common.Utility;
import com.norvelor.live.dal.SQLiteDALArea;
import com.norvelor.live.entities.Area;

import java.util.List;

public class BusinessArea extends BusinessBase {

    private SQLiteDALArea mSqLiteDALArea;

    public BusinessArea(Context context) {
        super(context);

        mSqLiteDALArea = new SQLiteDALArea(context);
    }


    public boolean insertArea(Area area) {
        return mSqLiteDALArea.insertArea(area);
    }


    public boolean updateAreaByID(Area area) {
        // Update takes a complete condition, while the lookup methods below pass AND-prefixed
        // fragments to getArea.
        String whereClause = " id = " + area.getId();
        return mSqLiteDALArea.updateArea(whereClause, area);
    }

    public List<Area> getAreaList(String whereClause) {
        return mSqLiteDALArea.getArea(whereClause);
    }

    public Area getAreaByID(String ID) {
        String whereClause = " and id = " + ID;
        List<Area> list = mSqLiteDALArea.getArea(whereClause);
        // Zero matching rows and several matching rows both yield null.
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }


    public List<Area> getListAllProvinceArea() {
        String whereClause = " AND level = 1 ";
        return getAreaList(whereClause);
    }

    public List<Area> getListAreaByProvinceId(Integer province_id) {
        String whereClause = " AND level = 2 and parent_id = " + province_id;
        return getAreaList(whereClause);
    }

    public Area getAreaByAreaName(String areaName) {
        // 转义单引号，避免拼接进 SQL 时被注入
        String escapedName = areaName == null ? null : areaName.replace("'", "''");
        String whereClause = " AND name='" + escapedName + "'";
        List<Area> list = getAreaList(whereClause);
        // When several rows share the name, the first returned row wins.
        if (!Utility.isEmpty(list)) return list.get(0);
        return null;
    }

    public List<Area> getListAreaByAreaNameSearch(String areaName) {
        String whereClause = " AND level = 2 ";

        // Only level 2 areas are searched, and an empty name returns all of them; a name such as
        // O'x becomes like '%O''x%'.
        if (!Utility.isEmpty(areaName)) {
            whereClause += " AND name like '%" + areaName.replace("'", "''") + "%'";
        }
        return getAreaList(whereClause);
    }
}
