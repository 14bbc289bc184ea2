/*
 * Shows a dialog with three cyclic 0–9 digit wheels that edit a channel's control value as a
 * three-digit number. initWidget seeds the wheels from the hundreds, tens and ones digits of the
 * ChannelInfo control. The shared change listener records each moved wheel's digit and sets its
 * flag. On OK, numberOptionform merges the moved digits with the stored ones into a string without
 * leading zeros; the handler rejects values below the minimum, and otherwise writes the result to
 * the TextView, the ChannelInfo and the registered listener before dismissing.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.zalsatec.ykds.sys.utils.Logger;

public class DialogWheel extends Dialog implements android.view.View.OnClickListener {
	private WheelView mHoursView;
	private WheelView mMinsView;
	private WheelView mSecView;
	private int mHour;
	private int mMins;
	private int mSec;
	private Context mContext;
	private TextView mNumTv;
	private ChannelInfo mChannelInfo;
	/**
	 * Set once a wheel has reported a change; numberOptionform then uses the recorded wheel digit
	 * instead of the digit taken from the stored control value.
	 */
	private boolean isHour = false;
	private boolean isMins = false;
	private boolean isSec = false;
	
	private static final String TAG = "DialogWheel";
	
	private TextView tvWheeltitle;
	/**
	 * Each wheel offers the single digits 0 to 9 inclusive.
	 */
	private final int STARTNUMBER = 0;
	private final int ENDNUMBER = 9;
	/**
	 * Passed back unchanged to OnWhellDataChangeListener so the caller can tell which item this
	 * dialog edited; it stays 0 with the shorter constructor.
	 */
	private int position;
	OnWhellDataChangeListener mOnWhellDataChangeListener;
	private String _title = "";
	/**
	 * Smallest value OK will accept; it stays 0 with the shorter constructor, so any non-negative
	 * result passes there.
	 */
	private int _iMinNum = 0;


	/**
	 * Shared by all three wheels, which are told apart by view id. Both branches of each if store
	 * newValue, since the two values only differ when they are unequal.
	 */
	private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.hour:
				isHour = true;
				if(oldValue==newValue){
					mHour = oldValue;
				}else{
					mHour = newValue;
				}
				break;
			case R.id.mins:
				isMins = true;
				if(oldValue==newValue){
					mMins = oldValue;
				}else{
					mMins = newValue;
				}
				break;
			case R.id.sec:
				isSec = true;
				if(oldValue==newValue){
					mSec =oldValue;
				}else{
					mSec = newValue;
				}
				break;
			}
		}
	};


	public DialogWheel(Context context, TextView tv, ChannelInfo mChannelInfo) {
		super(context, R.style.dialog_wheel);
		this.mContext = context;
		this.mNumTv = tv;
		this.mChannelInfo = mChannelInfo;
	}
	
	public DialogWheel(Context context, TextView tv, ChannelInfo mChannelInfo, int position, int minNum, String laTitle) {
		super(context, R.style.dialog_wheel);
		this.mContext = context;
		this.mNumTv = tv;
		this.mChannelInfo = mChannelInfo;
		this.position =  position;
		this._title = laTitle;
		this._iMinNum = minNum;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// The content view is set before initWidget and findViewById, which need the inflated
		// layout.
		this.setContentView(R.layout.dialog_wheel);
		super.onCreate(savedInstanceState);
		initWidget();
		tvWheeltitle = (TextView) this.findViewById(R.id.wheeltitle);
		// The title text is applied only when a minimum is set, so the shorter constructor leaves
		// the layout's own title.
		if(this._iMinNum > 0){
			tvWheeltitle.setText(_title);
		}
	};
	
	/**
	 * Builds the digit string that is shown and parsed on OK. Example: control 305 with only the
	 * seconds wheel moved to 8 gives hour 3, mins 0, sec 8 and returns "308"; with hour 0 and mins
	 * 0 the result is the single seconds digit, so 0, 0, 7 gives "7".
	 */
	private String numberOptionform() {
		int hour = 0;
		int mins = 0;
		int sec = 0;
		int num = mChannelInfo.getControl();
		// A control of -1 is treated as no value, leaving all three digits at 0.
		if(num != -1){
			sec = num % 10;
			mins = num % 100 / 10;
			hour = num / 100;
		}
		hour = hour == -1 ? 0 : hour;
		sec = sec == -1 ? 0 : sec;
		mins = mins == -1 ? 0 : mins;

		//以滚轮拖动的位置为准
		hour = isHour ? mHour : hour;
		mins = isMins ? mMins : mins;
		sec = isSec ? mSec : sec;

		// Leading zero digits are dropped, but a middle zero is kept once the hundreds digit is
		// non-zero.
		if (hour != 0) {
			return hour + "" + mins + "" + sec;
		} else {
			if (mins != 0) {
				return mins + "" + sec;
			} else {
				return sec == 0 ? "0" : (sec + "");
			}
		}
	}

	public void initWidget() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;

		Button btnOK = (Button) this.findViewById(R.id.ok);
		Button btnCannle = (Button) this.findViewById(R.id.cannle);
		btnOK.setOnClickListener(this);
		btnCannle.setOnClickListener(this);
        
		LinearLayout llDialogLayout = (LinearLayout) this
				.findViewById(R.id.wheel_dialog);
		LinearLayout llMainLayout = (LinearLayout) this
				.findViewById(R.id.wheel);
		mHoursView = (WheelView) this.findViewById(R.id.hour);
		mMinsView = (WheelView) this.findViewById(R.id.mins);
		mSecView = (WheelView) this.findViewById(R.id.sec);

		// Each wheel gets a quarter of the screen width. Example: a 1080 px screen with layout
		// padding 20 + 20 gives wheels of 270 px and a dialog width of 1080 - 270 + 40 * 2 = 890
		// px.
		int weigth = screenW / 4;
		int paddingLeftRg = llMainLayout.getPaddingLeft()
				+ llMainLayout.getPaddingRight();
		int dialogWidth = screenW - weigth + paddingLeftRg * 2;
		FrameLayout.LayoutParams llPs = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		llDialogLayout.setLayoutParams(llPs);
		mHoursView.setLayoutParams(new LinearLayout.LayoutParams(weigth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mMinsView.setLayoutParams(new LinearLayout.LayoutParams(weigth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mSecView.setLayoutParams(new LinearLayout.LayoutParams(weigth,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(mContext,
				STARTNUMBER, ENDNUMBER);
		mHoursView.setViewAdapter(hoursAdapter);

		NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext,
				STARTNUMBER, ENDNUMBER);
		mMinsView.setViewAdapter(minAdapter);

		NumericWheelAdapter sAdapter = new NumericWheelAdapter(mContext,
				STARTNUMBER, ENDNUMBER);
		mSecView.setViewAdapter(sAdapter);

		// The initial wheel positions split the control value into hundreds, tens and ones, so 305
		// gives 3, 0 and 5.
		mHoursView.setCurrentItem(mChannelInfo.getControl() / 100);

		mMinsView.setCurrentItem((mChannelInfo.getControl() % 100) / 10);

		mSecView.setCurrentItem((mChannelInfo.getControl() % 100) % 10);

		mHoursView.addChangingListener(wheelListener);
		mMinsView.addChangingListener(wheelListener);
		mSecView.addChangingListener(wheelListener);

		// Cyclic wheels wrap from 9 back to 0 and the other way.
		mHoursView.setCyclic(true);
		mMinsView.setCyclic(true);
		mSecView.setCyclic(true);
		
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			String nums =  numberOptionform();
			int inums = 0; 
			try {
				inums = Utility.CInt(nums, 0);
			}catch (NumberFormatException e){
				Logger.d("@@@",e.getMessage());
			}

			// A value below the minimum returns early without dismissing, so the dialog stays open
			// for another pick.
			if(inums < _iMinNum){
				Logger.d(TAG, "无效的数据，不处理: "+ inums + "| 最小:" +_iMinNum);
				return;
			}
			// The TextView gets the trimmed string, while ChannelInfo and the listener get the
			// parsed int.
			mNumTv.setText(nums);
			if(mChannelInfo != null){
				mChannelInfo.setControl(inums);
			}
			if(mOnWhellDataChangeListener != null){
				mOnWhellDataChangeListener.onDataChange(inums, position);
			}
			this.dismiss();
			
			break;
		case R.id.cannle:
			this.dismiss();
			break;
		}
	}
	
	public interface OnWhellDataChangeListener{
		void onDataChange(int val, int position);
	}

	public void setOnWhellDataChangeListener(OnWhellDataChangeListener onWhellDataChangeListener) {
		this.mOnWhellDataChangeListener = onWhellDataChangeListener;
	}

}
