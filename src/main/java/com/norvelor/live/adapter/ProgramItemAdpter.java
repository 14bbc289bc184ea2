/*
 * Lists one channel's programmes with the time, name and status, and lets the user subscribe to
 * programmes that have not started yet. For each row, getView looks up the stored ProgramChannel
 * for the programme id. If there is none, it builds an unsaved one with STATUS_NO. That record
 * sits in the subscribe button's tag, and the button's click handler toggles its status. The
 * handler then deletes or inserts the record through SQLiteDALProgramChannel.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALProgramChannel;
import com.norvelor.live.entities.ChannelProgram;
import com.norvelor.live.entities.ProgramChannel;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProgramItemAdpter extends BaseAdapter {
    private Context mContext;
    private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
    private LayoutInflater mInflater;
    private SQLiteDALProgramChannel dalProgramChannel;

    public ProgramItemAdpter(Context context,
                             List<ChannelProgram> mListProgram, boolean needClickChange) {
        super();
        this.mContext = context;
        this.mListProgram = mListProgram;
        mInflater = LayoutInflater.from(context);
        // The database helper is built on the application context, so it does not hold on to the
        // caller's context.
        dalProgramChannel = new SQLiteDALProgramChannel(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return mListProgram.size();
    }

    @Override
    public Object getItem(int position) {
        return mListProgram.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the programme id when Utility.isEmpty says it is present, and otherwise the
        // position.
        return !Utility.isEmpty(mListProgram.get(position).getId()) ? mListProgram
                .get(position).getId() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.channel_program_list_item,
                    null);
            holder.playTime = (TextView) convertView
                    .findViewById(R.id.program_list_play_time);
            holder.program = (TextView) convertView
                    .findViewById(R.id.program_list_programname);
            holder.tvLive = (TextView) convertView
                    .findViewById(R.id.program_list_live_tv);
            holder.isLive = (Button) convertView
                    .findViewById(R.id.program_list_live);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChannelProgram info = mListProgram.get(position);
        // Runs one database query per bound row, every time the row is bound.
        ProgramChannel programChannel = dalProgramChannel.getProgramChannel(info.getId());
        Logger.e("ProgramItemAdpter", "programChannel:" + programChannel);
        // The fallback uses the programme id as both cid and pid. It stores the start time in
        // seconds as a string, from strDayToTime milliseconds divided by 1000. Nothing is saved
        // until the button is tapped.
        if (Utility.isEmpty(programChannel)) {
            programChannel = new ProgramChannel();
            programChannel.setCid(info.getId());
            programChannel.setPid(info.getId());
            programChannel.setTime(DateTools.strDayToTime(info.getProgramPlayTime()) / 1000 + "");
            programChannel.setCname(info.getProgramName());
            programChannel.setStatus(programChannel.STATUS_NO);
        }
        if (info != null) {
            // Characters 11 to 15 are the HH:mm part of a "yyyy-MM-dd HH:mm..." string, so the
            // play time must be at least 16 characters long.
            holder.playTime.setText(info.getProgramPlayTime().substring(11, 16));
            holder.program.setText(info.getProgramName());
            holder.program.setBackgroundColor(Color.TRANSPARENT);
            // The tag is refreshed on every bind, so a recycled button acts on the current row's
            // record.
            holder.isLive.setTag(programChannel);
            // A playing programme shows the "playing" label and hides the subscribe button.
            if (info.isPlaying()) {
                holder.program.setTextColor(mContext.getResources().getColor(R.color.program_list_font_red_color));
                holder.program.setTextColor(mContext.getResources().getColor(R.color.tab_indicator_textview));
                holder.tvLive.setText(R.string.playing);
                holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.tab_indicator_textview));
                holder.tvLive.setBackgroundColor(Color.TRANSPARENT);
                holder.isLive.setVisibility(View.GONE);
                holder.tvLive.setVisibility(View.VISIBLE);
            } else {
                holder.tvLive.setTextColor(Color.rgb(160, 160, 160));
                holder.program.setTextColor(Color.rgb(160, 160, 160));
                // 已播放的节目不能预约
                if (DateTools.getDateByString(info.getProgramPlayTime())
                        .getTime() < DateTools.getCurrentTime()) {
                    holder.isLive.setVisibility(View.GONE);
                    holder.tvLive.setVisibility(View.VISIBLE);
                    holder.tvLive.setText(R.string.played);
                    holder.tvLive.setBackgroundColor(Color.TRANSPARENT);
                    // Removes any toggle a recycled row may still carry from a future programme.
                    holder.isLive.setOnClickListener(null);
                } else {
                    holder.isLive.setVisibility(View.VISIBLE);
                    holder.tvLive.setVisibility(View.GONE);
                    holder.isLive.setText("");
                    holder.program.setTextColor(Color.rgb(0, 0, 0));
                    // A status above zero means the programme is already subscribed.
                    if (programChannel.getStatus() > 0) {
                        holder.isLive
                                .setBackgroundResource(R.drawable.subscribe_selected);
                    } else {
                        Logger.e("ProgramItemAdpter", "isLive");
                        holder.isLive
                                .setBackgroundResource(R.drawable.subscribe_unselected);
                    }
                    holder.isLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgramChannel programChannel2 = (ProgramChannel) v
                                    .getTag();
                            // Flips the status and the button image together, so the image always
                            // follows the tagged record.
                            if (programChannel2.getStatus() > 0) {
                                programChannel2
                                        .setStatus(programChannel2.STATUS_NO);
                                v.setBackgroundResource(R.drawable.subscribe_unselected);

                            } else {
                                programChannel2
                                        .setStatus(programChannel2.STATUS_YES);
                                v.setBackgroundResource(R.drawable.subscribe_selected);
                            }
                            // A record with an id is deleted and its id reset to 0, so the next
                            // tap inserts it again. A record without an id is inserted.
                            if (programChannel2.getId() > 0) {
                                dalProgramChannel
                                        .deleteProgramChannel(programChannel2);
                                programChannel2.setId(0);
                            } else {
                                dalProgramChannel
                                        .insertProgramChannel(programChannel2);
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    class Holder {
        private TextView playTime;
        private TextView program;
        private TextView tvLive;
        private Button isLive;
    }

}
