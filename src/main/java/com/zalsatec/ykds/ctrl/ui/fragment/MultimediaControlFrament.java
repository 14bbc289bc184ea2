/*
 * Runs a multimedia remote-control panel inside the shared ControlFragment container, with nine
 * buttons for GPS, play, previous, next, OK and four directions. A tap maps the button id to a key
 * string and sends it as a normal command. A long press sets the key, a tag drawable and a text
 * marker, then hands them to the learning flow. The inherited key, resText and tempBtn fields are
 * shared state between the two listeners and the superclass. onActivityCreated must run before
 * onResume, changeData, setEnable or initOSMViews, because only it fills the button fields.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MultimediaRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

public class MultimediaControlFrament extends ControlFragment {
	/**
	 * The tag is taken from AudioControlFrament, so this fragment's log lines appear under that
	 * class's simple name.
	 */
	private final static String TAG = AudioControlFrament.class
			.getSimpleName();
	
	/**
	 * Filled by initView from the inflated layout; they stay null until onActivityCreated has run.
	 */
	private CustomButton okBtn,leftBtn,rightBtn,upBtn,downBtn;
	private CustomButton playBtn,previousBtn,nextBtn;
	private CustomButton gpsBtn;
	
	public MultimediaControlFrament(RemoteControl remoteControl) {
		super(remoteControl);
	}
	
	/**
	 * The public no-argument constructor lets the framework recreate the fragment; the
	 * remoteControl argument is left to the superclass default.
	 */
	public MultimediaControlFrament() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// inflate with a non-null root attaches the layout to mLinearLayout and returns that root,
		// so later findViewById lookups search the whole container.
		LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
		View mView = mLayoutInflater
				.inflate(
						R.layout.yk_ctrl_multimedia_bluetooth_control_view,
						mLinearLayout);
		// Order matters: initView assigns the buttons that initClass, binderEvent and
		// initBtnTypeface all dereference.
		initView(mView);
		initClass();
		binderEvent();
		initBtnTypeface();
	}
	
	/**
	 * Gives the play, previous and next buttons their own glyph strings through setBtnTypeface;
	 * the four direction buttons all share a single glyph.
	 */
	private void initBtnTypeface(){
		setBtnTypeface(playBtn, "\ue610");
		setBtnTypeface(previousBtn, "\ue617");
		setBtnTypeface(nextBtn, "\ue614");
		
		setBtnTypeface(upBtn, "\ue732");
		setBtnTypeface(downBtn, "\ue732");
		setBtnTypeface(leftBtn, "\ue732");
		setBtnTypeface(rightBtn, "\ue732");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Backgrounds are repainted on every resume so each button reflects the learned state held
		// in mControlUtil.
		setKeyBackground();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of a named timed event through Utility when the panel leaves the
		// foreground.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}

	@Override
	public void changeData() {
		// Reapplies names first and then backgrounds, so a newly selected remote shows both its
		// labels and its learned state.
		super.changeData();
		initClass();
		setKeyBackground();
	}

	protected void initClass() {
		setKeyName();
	}

	protected void initView(View mView) {
		okBtn = (CustomButton) mView.findViewById(R.id.ok_btn);
		leftBtn = (CustomButton) mView.findViewById(R.id.left_btn);
		rightBtn = (CustomButton) mView.findViewById(R.id.right_btn);
		upBtn = (CustomButton) mView.findViewById(R.id.up_btn);
		downBtn = (CustomButton) mView.findViewById(R.id.down_btn);
		playBtn = (CustomButton) mView.findViewById(R.id.play_btn);
		previousBtn = (CustomButton) mView.findViewById(R.id.previous_btn);
		nextBtn = (CustomButton) mView.findViewById(R.id.next_btn);
		gpsBtn = (CustomButton) mView.findViewById(R.id.gps_btn);
		
	}

	/**
	 * Each call hands KeyBackground a button, its unlearned drawable, its key string and
	 * mControlUtil. The play button uses the DVD PLAY key, and the click, long-click and
	 * onStudyKey paths use that same key, so all four stay consistent.
	 */
	private void setKeyBackground() {
		KeyBackground(gpsBtn, R.drawable.yk_ctrl_non_square,
				MultimediaRemoteControlDataKey.GPS.getKey(),mControlUtil);

		KeyBackground(playBtn, R.drawable.yk_ctrl_non_small_square,
				DVDRemoteControlDataKey.PLAY.getKey(),mControlUtil);
		KeyBackground(previousBtn, R.drawable.yk_ctrl_non_ok,
				MultimediaRemoteControlDataKey.PREVIOUS.getKey(),mControlUtil);
		KeyBackground(nextBtn, R.drawable.yk_ctrl_non_ok,
				MultimediaRemoteControlDataKey.NEXT.getKey(),mControlUtil);

		KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok,
				MultimediaRemoteControlDataKey.OK.getKey(),mControlUtil);
		KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.LEFT.getKey(),mControlUtil);
		KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.UP.getKey(),mControlUtil);
		KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.DOWN.getKey(),mControlUtil);
		KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.RIGHT.getKey(),mControlUtil);
	
	}

	@Override
	public void onStudyKey(String key) {
		// Called with a key once it has been learned: the matching button gets its learned
		// drawable and the shared colour state list. For example, the NEXT key gives nextBtn the
		// yk_ctrl_okstyle background. A key that matches no branch changes nothing.
		if (DVDRemoteControlDataKey.PLAY.getKey().equals(key)) {
			playBtn.setBackgroundResource(R.drawable.yk_ctrl_playstyle2);
			playBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.PREVIOUS.getKey().equals(key)) {
			previousBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
			previousBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.NEXT.getKey().equals(key)) {
			nextBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
			nextBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.GPS.getKey().equals(key)) {
			gpsBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
			gpsBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.OK.getKey().equals(key)) {
			okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
			okBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.LEFT.getKey().equals(key)) {
			leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle2);
			leftBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.UP.getKey().equals(key)) {
			upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle2);
			upBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.DOWN.getKey().equals(key)) {
			downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle2);
			downBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		} else if (MultimediaRemoteControlDataKey.RIGHT.getKey().equals(key)) {
			rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle2);
			rightBtn.setTextColor(this.getResources().getColorStateList(R.color.yk_ctrl_btn_color));
		}

	}

	/**
	 * GPS, OK, previous and next get their labels through initKeyName; play gets no label here.
	 * The direction buttons get KeyBackground instead, with the same arguments that
	 * setKeyBackground uses, so changeData applies their backgrounds twice with the same result.
	 */
	private void setKeyName(){
		initKeyName(gpsBtn,MultimediaRemoteControlDataKey.GPS.getKey(),mControlUtil);
		initKeyName(okBtn,MultimediaRemoteControlDataKey.OK.getKey(),mControlUtil);
		initKeyName(previousBtn,MultimediaRemoteControlDataKey.PREVIOUS.getKey(),mControlUtil);
		initKeyName(nextBtn,MultimediaRemoteControlDataKey.NEXT.getKey(),mControlUtil);
		
		KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.UP.getKey(),mControlUtil);
		KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.LEFT.getKey(),mControlUtil);
		KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.DOWN.getKey(),mControlUtil);
		KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2,
				MultimediaRemoteControlDataKey.RIGHT.getKey(),mControlUtil);
	}
	
	/**
	 * All nine buttons share one click listener and one long-click listener. Registering a
	 * long-click listener again on the same button just replaces it with the same object.
	 */
	private void binderEvent() {
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
		gpsBtn.setOnClickListener(mOnClickListener);

		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		
		previousBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		nextBtn.setOnLongClickListener(onLongClickListener);
		gpsBtn.setOnLongClickListener(onLongClickListener);
	}

	@Override
	public void setEnable(boolean enable) {
		okBtn.setEnabled(enable);
		leftBtn.setEnabled(enable);
		rightBtn.setEnabled(enable);
		upBtn.setEnabled(enable);
		downBtn.setEnabled(enable);
		playBtn.setEnabled(enable);
		previousBtn.setEnabled(enable);
		nextBtn.setEnabled(enable);
		gpsBtn.setEnabled(enable);
	}
	
	@Override
	public void initOSMViews() {
		// The list is cleared before adding, so repeated calls leave only nextBtn, tagged "ok", in
		// osmViews.
		osmViews.clear();
		nextBtn.setTag("ok");
		osmViews.add(nextBtn);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View mView) {
			// Writes into the inherited key field, which the long-click listener uses too. Only
			// the branches whose ids match a button bound in binderEvent can be reached from this
			// layout.
			int id = mView.getId();
			if (id == R.id.play_btn) {
				key = DVDRemoteControlDataKey.PLAY.getKey();

			} else if (id == R.id.pause_btn) {
				key = DVDRemoteControlDataKey.PAUSE.getKey();

			} else if (id == R.id.back_btn) {
				key = DVDRemoteControlDataKey.BACK.getKey();
			} else if (id == R.id.up_btn) {
				key = MultimediaRemoteControlDataKey.UP.getKey();
			} else if (id == R.id.left_btn) {
				key = MultimediaRemoteControlDataKey.LEFT.getKey();
			} else if (id == R.id.down_btn) {
				key = MultimediaRemoteControlDataKey.DOWN.getKey();
			} else if (id == R.id.right_btn) {
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();
			} else if (id == R.id.ok_btn) {
				key = MultimediaRemoteControlDataKey.OK.getKey();
			} else if(id == R.id.next_btn){
				key = MultimediaRemoteControlDataKey.NEXT.getKey();
			}else if(id == R.id.previous_btn){
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();
			} else if(id == R.id.gps_btn){
				key = MultimediaRemoteControlDataKey.GPS.getKey();
			}

			// A command is sent only for a non-empty key: onClickEvent runs first, then
			// sendNormalCommand with the tapped view.
			if (!Utility.isEmpty(key)) {
				Logger.e(TAG, "key:"+key);
				onClickEvent(key);
				sendNormalCommand(mView, key);
			}
		}
	};

	// 设置长按响应事件
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View mView) {
			// Each branch sets key, a tag drawable looked up by name in drawabeSet ("play2", "ok"
			// or "square"), and resText. resText is "flag" for most buttons; OK and GPS instead
			// pass their current label and record themselves in tempBtn.
			int id = mView.getId();
			if (id == R.id.play_btn) {
				key = DVDRemoteControlDataKey.PLAY.getKey();
				mView.setTag(drawabeSet.get("play2"));
				resText = "flag";
			} else if (id == R.id.pause_btn) {
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.back_btn) {
				key = DVDRemoteControlDataKey.BACK.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.up_btn) {
				key = MultimediaRemoteControlDataKey.UP.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.left_btn) {
				key = MultimediaRemoteControlDataKey.LEFT.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.down_btn) {
				key = MultimediaRemoteControlDataKey.DOWN.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.right_btn) {
				key = MultimediaRemoteControlDataKey.RIGHT.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			} else if (id == R.id.ok_btn) {
				key = MultimediaRemoteControlDataKey.OK.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
			}else if(id == R.id.next_btn){
				key = MultimediaRemoteControlDataKey.NEXT.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			}else if(id == R.id.previous_btn){
				key = MultimediaRemoteControlDataKey.PREVIOUS.getKey();
				mView.setTag(drawabeSet.get("ok"));
				resText = "flag";
			}else if(id == R.id.gps_btn){
				key = MultimediaRemoteControlDataKey.GPS.getKey();
				mView.setTag(drawabeSet.get("square"));
				resText = gpsBtn.getText().toString();
				tempBtn = gpsBtn;
			}
			// onLongClickEvent runs before LongClik, which receives the view (now carrying its tag
			// drawable), the key and resText.
			if(!Utility.isEmpty(key)){
				onLongClickEvent(key);
				LongClik(mView, key,resText);
			}
			
			// Returning true consumes the long press, so Android does not also deliver a click
			// that would send the key as a normal command.
			return true;
		}
	};

}
