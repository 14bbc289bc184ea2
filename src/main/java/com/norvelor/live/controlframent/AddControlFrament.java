/*
 * Fills the ControlActivity's control screen with the page shown when a new remote is to be added.
 * On attach it keeps the host activity. When the activity is created, it inflates act_add_device
 * into the inherited container, hides the edit, red and green buttons and the indicator light, and
 * sets the title text. It then attaches one click listener, which sends the user to a device setup
 * screen, to the home or back screen, or to the device editor. ServeForRemoteControl.isByoIR is
 * checked in two places: it picks the create button's background when the view is built and the
 * target screen when the button is clicked.
 */
package com.norvelor.live.controlframent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.activity.EditDeviceActivity;
import com.norvelor.live.activity.IrConnectActivity;
import com.norvelor.live.activity.SelectDriverActivity;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;

public class AddControlFrament extends ControlFragment
{
    private static final String TAG = "AddControlFrament";
    private Button controlHome;
    // 编辑控制板
    private Button editControl;
    private Button createDevice;
    /**
     * Assigned in onAttach and used by every later callback, so any code that runs before onAttach
     * would see null here.
     */
    protected ControlActivity mActivity;

    /**
     * The argument is not stored, so both constructors leave all setup to the lifecycle callbacks.
     */
    public AddControlFrament(RemoteControl mRemoteControl)
    {
    }
    public AddControlFrament()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a ControlActivity;
        // onActivityCreated depends on this field being set.
        mActivity = (ControlActivity) activity;
        Log.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Because a non-null root is passed, the layout is attached to mLinearLayout and the call
        // returns mLinearLayout itself, so the findViewById calls in initView search that
        // container.
        View view = inflater.inflate(R.layout.act_add_device, mLinearLayout);

        // initView has to run before binderEvent, because binderEvent sets listeners on the
        // buttons that initView looks up; in the other order those fields are still null.
        initView(view);
        binderEvent();
    }

    protected void initView(View view)
    {
        controlHome = (Button) view.findViewById(R.id.control_home);
        editControl = (Button) view.findViewById(R.id.edit_control);
        createDevice = (Button) view.findViewById(R.id.create_device);
        // redBtn, greenBtn, deviceName and ivIndicatorLight are inherited from ControlFragment.
        // Hiding them here leaves only the home and create buttons visible.
        editControl.setVisibility(View.GONE);
        redBtn.setVisibility(View.GONE);
        greenBtn.setVisibility(View.GONE);
        deviceName.setText("遥控大师");
        ivIndicatorLight.setVisibility(View.INVISIBLE);
        // The same check decides the click target in mOnClickListener, so the button's look
        // matches the screen it opens.
        if (ServeForRemoteControl.isByoIR(mActivity))
        {
            createDevice.setBackgroundResource(R.drawable.createbgstyle);
        }
        else
        {
            createDevice.setBackgroundResource(R.drawable.peripheralstyle);
        }
        showGuide(controlHome);
    }

    private void binderEvent()
    {
        createDevice.setOnClickListener(mOnClickListener);
        controlHome.setOnClickListener(mOnClickListener);
        editControl.setOnClickListener(mOnClickListener);
    }

	/**
	 * One listener serves all three buttons and branches on the clicked view's id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch ( v.getId ( ) ) {
            case R.id.create_device:
                Intent intent = new Intent();
                if (ServeForRemoteControl.isByoIR(mActivity)) {
                    intent.setClass(mActivity, IrConnectActivity.class);
                    // In this branch, before the activity starts, the extra "isfirst" is set to
                    // true and the device model is stored under DEVICE_CONNECT_TYPE.
                    intent.putExtra("isfirst", true);
                    DataUtils.setKeyValue(mActivity, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(mActivity));
                }else{
					intent.setClass(mActivity, SelectDriverActivity.class);
				}
                startActivity(intent);
                break;
            case R.id.control_home:
                // The channel string is checked first. The ZHONG_YAN channel only closes this
                // activity. Other channels compare APP_VERSION with APP_CTR_VERSION: if they are
                // equal the app forwards to the home or detail screen with null, otherwise it does
                // a normal back press.
                if(getResources ( ).getString ( R.string.app_channel ).equals ( Contants.ZHONG_YAN )){
                    mActivity.finish ( );
                }else {
                    if (Contants.APP_VERSION == Contants.APP_CTR_VERSION){
                        mActivity.forwardHomeOrDetailActivity(null);
                    } else {
                        mActivity.onBackPressed();
                    }
                }
                break;
            case R.id.edit_control:
                Intent intent2 = new Intent(mActivity, EditDeviceActivity.class);
                startActivity(intent2);
                break;
            }
		}
	};
   
    /**
     * onStart, onResume and onPause only call the superclass.
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
