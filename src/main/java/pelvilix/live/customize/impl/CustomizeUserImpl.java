/*
 * Supplies an IUser for a build with no sign-in: both login checks return false and all three
 * identity getters return an empty string. The settings hook finds three rows by their view tags,
 * makes them visible, and wires two of them to open channel screens. feedBackOnClick opens the
 * help screen from the context stored at construction.
 */
package pelvilix.live.customize.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.common.Utility;
import com.norvelor.live.HelpActivity;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.activity.EditChannelActivity;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.service.IUser;

public class CustomizeUserImpl implements IUser {
    /**
     * Stored at construction and used only by feedBackOnClick to start the help screen.
     */
    private Context ctx;

    public CustomizeUserImpl(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isCalvirioLogin() {
        return false;
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public String getUserID() {
        return "";
    }

    @Override
    public String getCookieID() {
        return "";
    }

    @Override
    public void initSettingViewAndSetListener(final Activity mActivity, View[] views) {
        RelativeLayout m_HdPriority = null;
        RelativeLayout m_ProviderEdit = null;
        RelativeLayout m_ChannelEdit = null;
        // Every view passed in must carry a non-null tag. All three tagged rows must be present,
        // because an unmatched row leaves its variable null for the setVisibility calls below.
        for (View view : views) {
            if(view.getTag().equals("mHdPriority")) {
            	m_HdPriority = (RelativeLayout)view;
            }
            if(view.getTag().equals("mProviderEdit")) {
            	m_ProviderEdit = (RelativeLayout)view;
            }
            if(view.getTag().equals("mChannelEdit")) {
            	m_ChannelEdit = (RelativeLayout)view;
            }
        }
        m_HdPriority.setVisibility(View.VISIBLE);
        m_ProviderEdit.setVisibility(View.VISIBLE);
        m_ChannelEdit.setVisibility(View.VISIBLE);
        m_ProviderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddChannelTabActivity with TOPTAB set to gps and action set to update.
                Intent intent1 = new Intent(mActivity,
                        AddChannelTabActivity.class);
                intent1.putExtra("TOPTAB", "gps");
                intent1.putExtra("action", "update");
                mActivity.startActivity(intent1);
            }
        });
        m_ChannelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentprovider = YKanDataUtils.getProviderObj(mActivity);
                // With no provider stored, the channel editor is not opened. If GPS is off,
                // location permission is requested instead; if GPS is on, the click does nothing.
                if (Utility.isEmpty(currentprovider)) {
                    if (!Utility.GPSIsOpen(mActivity)) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, Utility.GPSCode);
                    }
                } else {
                    // DataUtils.editToHome runs with 0 before the channel editor is started with
                    // TOPTAB set to channel.
                    DataUtils.editToHome(0, mActivity);
                    Intent intent1 = new Intent(mActivity,
                            EditChannelActivity.class);
                    intent1.putExtra("TOPTAB", "channel");
                    mActivity.startActivity(intent1);
                }

            }
        });
    }

    @Override
    public void feedBackOnClick() {
        Intent intent = new Intent(ctx, HelpActivity.class);
        // ctx need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting
        // an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

    }
}
