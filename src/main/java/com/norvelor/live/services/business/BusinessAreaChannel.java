/*
 * Manages per-area channel rows in live_area_channel for the current provider, which
 * YKanDataUtils.getProvider reads from the stored context each time a condition is built. Most
 * methods build SQL condition strings and hand them to SQLiteDALAreaChannel together with
 * ContentValues that the DAL builds for sort or control updates. Order is held in channel_sort
 * within an area and label, and visibility in a control value. The shift methods rewrite these
 * values one row at a time from caller-supplied lists, so those lists must reflect the stored
 * order and values. Some lookups join live_local_channel, so only channels present there are
 * returned.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.ContentValues;
import android.content.Context;

import com.common.Utility;
import com.norvelor.live.dal.SQLiteDALAreaChannel;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class BusinessAreaChannel extends BusinessBase {

    private final SQLiteDALAreaChannel mSqLiteDALAreaChannel;
    /**
     * Used only to look up the current provider each time a condition is built.
     */
    private Context mContext;


    public BusinessAreaChannel(Context context) {
        super(context);

        mSqLiteDALAreaChannel = new SQLiteDALAreaChannel(context);
        mContext = context;
    }

    /**
     * 新增
     */
    public boolean insertAreaChannel(AreaChannel areaChannel) {
        return mSqLiteDALAreaChannel.insertAreaChannel(areaChannel);
    }

    /**
     * 更新
     */
    public boolean updateAreaChannelByID(AreaChannel areaChannel) {
        String whereClause = " id = " + areaChannel.getId();
        return mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel);
    }

    public boolean updateControl(AreaChannel areaChannel) {
        // The row is matched by area, channel and provider rather than by id, and the
        // ContentValues from the DAL supply the columns written.
        ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateControl(areaChannel);
        String whereClause = " area_id = " + areaChannel.getAreaId()
                + " and channel_id = " + areaChannel.getChannelId() + " and provider = '" + areaChannel.getProvider() + "'";
        return mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);
    }


    /**
     * 将 [sort, end) 范围内频道的排序加一
     */
    public void updateSortAddOne(int areaId, int label, int end, int sort, List<AreaChannel> areaChannels) {
        String provider = YKanDataUtils.getProvider(mContext);
        // Nothing changes unless the list holds more rows than end. Each row at positions sort
        // through end-1 gets its stored channel_sort plus one. For example, sort=2 and end=5
        // update positions 2, 3 and 4.
        if (!Utility.isEmpty(areaChannels) && areaChannels.size()>end)
            for (int i = sort; i < end; i++) {
                AreaChannel areaChannel = areaChannels.get(i);
                String whereClause = " area_id = " + areaId + " and provider = '" + provider + "' and label = " + label + " and channel_id = " + areaChannel.getChannelId();

                int channel_sort = areaChannel.getChannel_sort() + 1;
                ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateSort(channel_sort);
                mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);
            }
    }


    /**
     * 从 control 起依次设置各频道的可视控制值
     */
    public void updateControlAddOne(int control, int areaId, List<ChannelInfo> channelInfos) {

        String provider = YKanDataUtils.getProvider(mContext);

        // Assigns consecutive values starting at control and writes each one to both the
        // ChannelInfo object and its row, so control=3 with three channels gives 3, 4 and 5. The
        // result of each update is only logged.
        if (!Utility.isEmpty(channelInfos))
            for (ChannelInfo channelInfo : channelInfos) {

                String whereClause = " area_id = " + areaId + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();
                channelInfo.setControl(control);
                ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateControl(control);
                boolean b = mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);

                Logger.e("@@@", "加一 " + channelInfo.getName() + " control=" + control + " SQL:" + whereClause + " R:" + b);
                control++;
            }
    }

    /**
     * 对可视控制值大于 0 的频道加上偏移量
     */
    public void updateControlSubOne(int control, int areaId, List<ChannelInfo> channelInfos) {

        String provider = YKanDataUtils.getProvider(mContext);

        if (!Utility.isEmpty(channelInfos))
            for (ChannelInfo channelInfo : channelInfos) {

                String whereClause = " area_id = " + areaId + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();
                int newControl = channelInfo.getControl();
                // Only positive controls move by the offset, and a zero or negative value is
                // written back unchanged. For example, an offset of -1 turns 4 into 3 but leaves 0
                // as 0.
                if (newControl>0){
                    newControl += control;
                }
                channelInfo.setControl(newControl);
                ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateControl(newControl);
                boolean b = mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);

                Logger.e("@@@", "偏移 " + control + channelInfo.getName() + " control=" + newControl + " SQL:" + whereClause + " R:" + b);
            }
    }


    /**
     * 将该地区该标签下所有频道的排序加一
     */
    public void updateSortAddOne(int areaId, int label) {
        // A single statement shifts every row for this area, provider and label at once, unlike
        // the list-driven overload, which touches only a range.
        String sql1 = "update live_area_channel set channel_sort = channel_sort+1 where " +
                " area_id = " + areaId
                + " and provider = '" + YKanDataUtils.getProvider(mContext) + "' and label = " + label;

        mSqLiteDALAreaChannel.getDataBase().execSQL(sql1);
    }

    /**
     * 将 (start, end] 范围内频道的排序减一
     */
    public void updateSortSubtractOne(int areaId, int label, int start, int end, List<AreaChannel> areaChannels) {
        String provider = YKanDataUtils.getProvider(mContext);
        // Rows at positions start+1 through end each get their stored channel_sort minus one. For
        // example, start=1 and end=3 update positions 2 and 3.
        if (!Utility.isEmpty(areaChannels) && areaChannels.size()>=end)
            for (int i = start + 1; i <= end; i++) {
                AreaChannel areaChannel = areaChannels.get(i);
                String whereClause = " area_id = " + areaId + " and provider = '" + provider + "' and label = " + label + " and channel_id = " + areaChannel.getChannelId();

                int channel_sort = areaChannel.getChannel_sort() - 1;
                ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateSort(channel_sort);
                mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);
            }
    }

    public void updateControlSubtract(int areaId, List<ChannelInfo> channelInfos) {
        String provider = YKanDataUtils.getProvider(mContext);

        if (!Utility.isEmpty(channelInfos))
            for (ChannelInfo channelInfo : channelInfos) {

                String whereClause = " area_id = " + areaId + " and provider = '" + provider + "' and channel_id = " + channelInfo.getId();


                // Every listed channel is decremented by one with no lower bound, so 0 becomes -1,
                // and the ChannelInfo object is updated to match the row.
                int control1 = channelInfo.getControl();
                Logger.i("@@@", "--->" + control1);

                int control = control1 - 1;
                Logger.e("@@@", "===>" + control);
                channelInfo.setControl(control);
                ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateControl(control);
                mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);
            }
    }


    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId, int label) {

        // Joining live_local_channel drops area rows that have no local channel entry, and results
        // come back in ascending channel_sort.
        String sql = "select lac.* from live_local_channel llc,live_area_channel lac " +
                "where llc.channel_id = lac.channel_id AND lac.area_id=" + areaId +
                " and lac.provider = '" + YKanDataUtils.getProvider(mContext) + "' and lac.label = " + label + " order by  lac.channel_sort asc";
        return mSqLiteDALAreaChannel.getList(sql);

    }

    public List<AreaChannel> getAreaChannelByIdAndSort(int areaId) {

        // Uses the same join and order as the overload above, but across every label of the area.
        String sql = "select lac.* from live_local_channel llc,live_area_channel lac " +
                "where llc.channel_id = lac.channel_id AND lac.area_id=" + areaId +
                " and lac.provider = '" + YKanDataUtils.getProvider(mContext) + "' order by  lac.channel_sort asc";
        return mSqLiteDALAreaChannel.getList(sql);

    }

    public AreaChannel getAreaChannelByIdAndSort(int areaId, int label, int channelId) {

        String whereClause = " AND area_id=" + areaId + " and provider = '" + YKanDataUtils.getProvider(mContext) +
                "' and label = " + label + " and channel_id = " + channelId;
        // Expects at least one match, because get(0) on an empty result throws
        // IndexOutOfBoundsException.
        return getAreaChannelList(whereClause).get(0);
    }


    public boolean updateSortAddOne(int areaId, int channelId, int sort) {

        // Despite the name, this writes the given sort value rather than an increment, to the
        // channel's rows under every label for this area and provider.
        String whereClause = " area_id = " + areaId + " and provider = '" + YKanDataUtils.getProvider(mContext) + "' and channel_id = " + channelId;

        ContentValues areaChannel2 = mSqLiteDALAreaChannel.updateSort(sort);
        return mSqLiteDALAreaChannel.updateAreaChannel(whereClause, areaChannel2);
    }


    public List<AreaChannel> getAreaChannelList(String whereClause) {

        return mSqLiteDALAreaChannel.getAreaChannel(whereClause);
    }

    public AreaChannel getAreaChannel(String id) {
        String whereClause = " and id = " + id;
        List<AreaChannel> list = mSqLiteDALAreaChannel.getAreaChannel(whereClause);
        // Returns null unless exactly one row has this id.
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    public void insertAreaChannel(List<AreaChannel> channelInfos) {
        try {
            if (!Utility.isEmpty(channelInfos)) {
                for (AreaChannel channelInfo : channelInfos) {
                    // A row is inserted only when none exists yet for its area, channel and
                    // provider, so repeated calls or repeated list entries do not duplicate rows.
                    if (Utility.isEmpty(getAreaChannelByAreaIdAndChannelId(channelInfo))) {
                        insertAreaChannel(channelInfo);
                    }
                }
            }
        } catch (Exception e) {

            // Any exception ends the loop; rows inserted before it stay, and the failure is only
            // logged.
            Logger.i("insert AreaChannel", e.getMessage());
        }
    }

    public AreaChannel getAreaChannelByAreaIdAndChannelId(AreaChannel areaChannel) {
        // Returns null when the argument or either id is empty by Utility.isEmpty; otherwise
        // returns the first matching row.
        if (!Utility.isEmpty(areaChannel) && !Utility.isEmpty(areaChannel.getAreaId())
                && !Utility.isEmpty(areaChannel.getChannelId())) {

            String provider = YKanDataUtils.getProvider(mContext);

            List<AreaChannel> areaChannelList = getAreaChannelList("" +
                    " AND area_id=" + areaChannel.getAreaId() +
                    " AND channel_id=" + areaChannel.getChannelId() +
                    " and provider = '" + provider + "'");

            if (!Utility.isEmpty(areaChannelList))
                return areaChannelList.get(0);
        }
        return null;
    }

    public AreaChannel getAreaChannelByAreaIdAndChannelId(int areaId, int channelId) {
        List<AreaChannel> areaChannelList = getAreaChannelList("" +
                " area_id=" + areaId +
                " AND channel_id=" + channelId +
                " and provider = '" + YKanDataUtils.getProvider(mContext) + "'");

        if (!Utility.isEmpty(areaChannelList))
            return areaChannelList.get(0);
        return null;
    }

    public int getAreaChannelByAreaIdCount(int areaId) {
        List<AreaChannel> areaChannelList = getAreaChannelList(" AND area_id=" + areaId +" and provider = '" + YKanDataUtils.getProvider(mContext) + "'");
        // Counts by loading every matching row, and no rows gives 0.
        if (!Utility.isEmpty(areaChannelList))
            return areaChannelList.size();

        return 0;
    }

    public List<AreaChannel> findAreaChannelByAreaIdAndIsCustom(int areaId, int isCustomChannel) {
        // Unlike the other lookups, this method and findByAreadId do not filter by provider.
        return getAreaChannelList(" AND area_id=" + areaId + " AND is_custom_channel=" + isCustomChannel);
    }

    public List<AreaChannel> findByAreadId(int areaId) {
        return getAreaChannelList(" and area_id=" + areaId);
    }
}
