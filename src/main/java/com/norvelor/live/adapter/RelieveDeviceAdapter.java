/*
 * Lists remote controls, one name per row, taken from BusinessRemoteControl's
 * getListRemoteControlBySTBAndTVType. The list is fetched once in the constructor, so rows reflect
 * that snapshot unless a caller changes the list returned by getRemoteControls and refreshes the
 * view.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;

import java.util.List;

public class RelieveDeviceAdapter extends BaseAdapter {

    private List<RemoteControl> remoteControls;
    private Context context;
    private BusinessRemoteControl mBusinessRemoteControl;
    private LayoutInflater inflater;

    public RelieveDeviceAdapter(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        mBusinessRemoteControl = new BusinessRemoteControl(mContext);
        remoteControls = mBusinessRemoteControl.getListRemoteControlBySTBAndTVType();
    }

    @Override
    public int getCount() {
        return remoteControls.size();
    }

    public List<RemoteControl> getRemoteControls() {
        return remoteControls;
    }

    @Override
    public Object getItem(int position) {
        return remoteControls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodler = new HodlerView();
        RemoteControl mRemoteControl = remoteControls.get(position);
        // A recycled row already carries its holder as a tag, so only new rows inflate and look up
        // the name view; the holder created above is dropped for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.relievedevice_listitem, null);
            hodler.deviceName = (TextView) convertView.findViewById(R.id.device_name);
            convertView.setTag(hodler);
        } else {
            hodler = (HodlerView) convertView.getTag();
        }
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // passing null to setText.
        hodler.deviceName.setText("" + mRemoteControl.getRcName());
        return convertView;
    }

    class HodlerView {
        TextView deviceName;
    }
}
