/*
 * Drives a radio-style speaker device from a row of buttons. Each tap vibrates, picks a
 * two-character command code and hands it to WifiDeviceUtils.changeStatus. When the inherited did
 * string is non-empty the code goes through the did-based overload; otherwise it goes through the
 * overload that takes spHandler and gizWifiDevice. Two counters kept across taps make the signal
 * button cycle through four mode codes and the play button alternate between two codes, and both
 * sending paths share these counters.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class SpRadioFragment extends SpDeviceNormalFragment {
    public static final String CODE_SONG_SUB = "0B";
    public static final String CODE_CHANNEL_ADD = "0C";
    public static final String CODE_CHANNEL_SUB = "0D";
    public static final String CODE_VOLUME_ADD = "08";
    public static final String CODE_VOLUME_SUB = "09";
    public static final String CODE_SONG_ADD = "0A";
    TextView textView;
    /**
     * Codes sent by the signal button, indexed by count % 4; they equal CODE_MODE_RADIO through
     * CODE_MODE_CLOCK in that order, and the same index picks the label in setText.
     */
    private String[] signal = {"02", "03", "04", "05"};
    /**
     * Codes sent by the play button, indexed by playPauseIndex % 2; they equal CODE_PLAY and
     * CODE_PAUSE.
     */
    private String[] mode = {"06", "07"};

    public static final String CODE_MODE_RADIO = "02";
    public static final String CODE_MODE_BLUE = "03";
    public static final String CODE_MODE_TF = "04";
    public static final String CODE_MODE_CLOCK = "05";
    public static final String CODE_PLAY = "06";
    public static final String CODE_PAUSE = "07";
    /**
     * Signal taps so far, pre-incremented before use, so the first tap yields index 1 (code "03",
     * blue mode label), then 2, 3, 0 and round again.
     */
    private int count = 0;
    /**
     * Play taps so far, also pre-incremented: the first tap sends mode[1] ("07", CODE_PAUSE), the
     * second mode[0] ("06", CODE_PLAY).
     */
    private int playPauseIndex = 0;

    public SpRadioFragment()
    {

    }

    public SpRadioFragment(RemoteControl mControl)
    {
        super(mControl);
    }

    /**
     * Study-key highlighting, OSM views and enable/disable are all no-ops for this device.
     */
    @Override
    public void onStudyKey(String key) {

    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void setEnable(boolean flag) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inflate with a non-null root attaches the layout to mLinearLayout and returns that root,
        // so the lookups below search inside mLinearLayout.
        View view      =mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_radio, mLinearLayout);
        init(view);
        view.findViewById(R.id.sigal).setOnClickListener(mListener);
        view.findViewById(R.id.volume_add_btn).setOnClickListener(mListener);
        view.findViewById(R.id.volume_reduce_btn).setOnClickListener(mListener);
        view.findViewById(R.id.song_add_btn).setOnClickListener(mListener);
        view.findViewById(R.id.song_reduce_btn).setOnClickListener(mListener);
        view.findViewById(R.id.previous_btn).setOnClickListener(mListener);
        view.findViewById(R.id.play_btn).setOnClickListener(mListener);
        view.findViewById(R.id.fast_forward_btn).setOnClickListener(mListener);
        // The signal button doubles as the mode label; until this line runs textView is null and
        // setText does nothing.
        textView=(TextView)view.findViewById(R.id.sigal);
    }

    /**
     * Maps 0 to 3 onto the radio, blue, TF and clock labels in the same order as the signal array;
     * any other value leaves the text unchanged.
     */
    private void setText(int num)
    {
        if (textView != null)
        {
            switch (num)
            {
                case 0:
                    textView.setText(R.string.radio_mode);
                    break;
                case 1:
                    textView.setText(R.string.blue_mode);
                    break;
                case 2:
                    textView.setText(R.string.tf_mode);
                    break;
                case 3:
                    textView.setText(R.string.clock_mode);
                    break;
            }
        }
    }

    /**
     * Only delegates; the buttons of this layout are bound to mListener, not to this method.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    View.OnClickListener mListener=new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Vibrates on every tap before the branch, even when no case matches.
            UiUtility.playVibrate(getActivity());
            if (!TextUtils.isEmpty(did))
            {
                switch (v.getId())
                {
                    case R.id.sigal:
                    {
                        // cycle through the four signal modes
                        int index = ++count % 4;
                        setText(index);
                        WifiDeviceUtils.changeStatus(did, spDevice, signal[index]);

                        break;
                    }
                    case R.id.volume_reduce_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_VOLUME_SUB);

                        break;
                    case R.id.volume_add_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_VOLUME_ADD);

                        break;
                    case R.id.song_add_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_SONG_ADD);

                        break;
                    case R.id.song_reduce_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_SONG_SUB);

                        break;
                    // The previous button sends CODE_CHANNEL_ADD and the fast-forward button sends
                    // CODE_CHANNEL_SUB.
                    case R.id.previous_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_CHANNEL_ADD);

                        break;
                    case R.id.play_btn:
                    {
                        // toggle between play and pause
                        int index = ++playPauseIndex % 2;
                        WifiDeviceUtils.changeStatus(did, spDevice, mode[index]);

                        break;
                    }
                    case R.id.fast_forward_btn:
                        WifiDeviceUtils.changeStatus(did, spDevice, CODE_CHANNEL_SUB);
                        break;
                }
            } else {
                // Mirrors the cases above one for one, changing only the changeStatus overload;
                // count and playPauseIndex advance here too, so switching paths keeps the cycle
                // position.
                switch (v.getId())
                {
                    case R.id.sigal:
                    {
                        int index = ++count % 4;
                        setText(index);
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, signal[index]);

                        break;
                    }
                    case R.id.volume_reduce_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_VOLUME_SUB);

                        break;
                    case R.id.volume_add_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_VOLUME_ADD);

                        break;
                    case R.id.song_add_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_SONG_ADD);

                        break;
                    case R.id.song_reduce_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_SONG_SUB);

                        break;
                    case R.id.previous_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_CHANNEL_ADD);

                        break;
                    case R.id.play_btn:
                    {
                        int index = ++playPauseIndex % 2;
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, mode[index]);

                        break;
                    }
                    case R.id.fast_forward_btn:
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, CODE_CHANNEL_SUB);
                        break;
                }
            }



        }
    };


}
