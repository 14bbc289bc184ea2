/*
 * Lets the user write a short post about the current channel or program, optionally attach a
 * camera photo or gallery image, and choose Sina and Tencent weibo accounts to sync to, then hands
 * the post to SendWeiboService. onCreate pins the window, reads the views and ContextData business
 * values to seed the default text and character budget, wires the listeners, and finally fills the
 * text and checkbox states from stored OAuth data. Checking a box whose authorization is not valid
 * starts Sina authorization or a Tencent OAuth web view. Results from those and from the photo
 * pickers come back through onActivityResult. Publishing validates length and image, starts the
 * service and closes the page.
 */
package com.norvelor.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.QQWeiboKey;
import com.norvelor.live.entities.WeiboKey;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.services.android.SendWeiboService;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.MediaUtil;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * this page just can sina weibo and qq weibo post
 * 
 */
public class ProgramCommentEditActivity extends RotationActivity {

	private final String TAG = ProgramCommentEditActivity.class.getName();
	private TextView forwardShowfontTv;

	private Button mCancelButton, mSendButton, photoButton, selectPicButton;

	private CheckBox mSinaCheckBox, mTencentCheckBox;

	private EditText mCommentContent;
	// 绑定事的具体时间
	private TextView surplusCount, sinaBindingTv, qqBindingTv;
	/**
	 * Request code for the Tencent OAuth web view; onActivityResult matches it and treats a result
	 * code of 2 as a successful authorization.
	 */
	private int REQUESTCODE = 1;

	/**
	 * Preview of the most recently attached image; filePath is what validateForm size-checks and
	 * what the service receives, and null means no image.
	 */
	private Bitmap bitmap;
	private String filePath;
	private ImageView showPicture;
	// 默认评论内容
	private String defaultComment = "";
	// 是否为本次拍摄照片
	private boolean isCapture = false;
	// 节目ID
	private int mProgramID, mLanmuID;
	/**
	 * One-shot flags: when set and the box becomes checked, the change listener clears the flag
	 * and returns without checking expiry. The listener sets the flag when it finds a valid
	 * authorization, and sendWeibo clears it for a checked box.
	 */
	private boolean isQQCheck = false;
	private boolean isSianCheck = false;

	/**
	 * Length of the text at the last change, so validateForm's limit check reflects the text as of
	 * the last TextWatcher call.
	 */
	private int tempSize;
	// 微博最大字数
	private int totalFontSize = 140;
	private SinaWeiboAuth sinaAttentionAuth;
	private OAuthV2 oAuth;
	protected ContextData mContextData;

	/**
	 * Intent extra "flag": 1 selects the channel branch in initComponent; any other value,
	 * including the default 0, selects the program branch.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initComponent must run before binderListener, which needs the views, and before
		// initData, which needs defaultComment. The TextWatcher is registered before initData sets
		// the text, so the counter is updated for the default comment too.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_comment_edit);
		setWindow();
		Utility.onError(this);
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		initComponent();
		binderListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/**
	 * Anchors the window to the top of the screen and stretches it to full width.
	 */
	private void setWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		getWindowManager().getDefaultDisplay().getWidth();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		Logger.i("xyl", "宽度为：" + lp.width);
		window.setAttributes(lp);
	}

	private void initComponent() {
		forwardShowfontTv = (TextView) findViewById(R.id.tv_forward_showfont);
		mCancelButton = (Button) findViewById(R.id.comment_edit_cancel);
		mSendButton = (Button) findViewById(R.id.comment_edit_publish);

		mCommentContent = (EditText) findViewById(R.id.comment_content);
		mSinaCheckBox = (CheckBox) findViewById(R.id.comment_sync_sina);
		mTencentCheckBox = (CheckBox) findViewById(R.id.comment_sync_tencent);
		sinaBindingTv = (TextView) findViewById(R.id.since_binding_tv);
		qqBindingTv = (TextView) findViewById(R.id.qq_binding_tv);
		surplusCount = (TextView) findViewById(R.id.surplus_count);
		showPicture = (ImageView) findViewById(R.id.show_picture);
		photoButton = (Button) findViewById(R.id.photo);
		selectPicButton = (Button) findViewById(R.id.select_pic);

		// mProgramID starts at 0, so on a fresh page the id always comes from the cached business
		// data.
		flag = getIntent().getIntExtra("flag", 0);
		mContextData = ContextData.instanceContextData(this);
		if (flag == 1) {// 频道
			if (mProgramID <= 0 && !Utility.isEmpty(mContextData.getBusinessData("channelProgramId")))
				mProgramID = (Integer) mContextData.getBusinessData("channelProgramId");

			String shareName = (String) mContextData.getBusinessData("channelProgramName");

			if (!Utility.isEmpty(shareName)) {
				// The hashtag uses the name up to its first space: "News Tonight" gives index 4
				// and "#News#"; a name with no space is used whole.
				int index = shareName.indexOf(" ");
				if (index < 0)
					index = shareName.length();

				Logger.e("totalFontSize1", totalFontSize + "");
				Logger.e("totalFontSize2", totalFontSize + "");
				defaultComment = "#" + shareName.substring(0, index) + "#";
			}
		} else {// 节目
			if (mProgramID <= 0)
				mProgramID = Utility.CInt((String) mContextData.getBusinessData("VID_PLAY"), 0);

			String shareName = (String) mContextData.getBusinessData("tvo_epg_name");
			if (!Utility.isEmpty(shareName)) {
				int index = shareName.indexOf(" ");
				if (index < 0)
					index = shareName.length();

				// 去掉分享网址所占的字数
				totalFontSize -= (mContextData.getShareDemainUrl() + "1").length() / 2;
				Logger.e("totalFontSize3", totalFontSize + "");
				// The trailing space separates the hashtag from the text the user types next.
				defaultComment = "#" + shareName.substring(0, index) + "#" + "\u0020";
			}
		}

		// A positive lanmu id wins over the program id when sendWeibo picks the "pid" extra.
		if (mLanmuID <= 0 && !Utility.isEmpty(mContextData.getBusinessData("programLanmuId")))
			mLanmuID = (Integer) mContextData.getBusinessData("programLanmuId");

		Logger.i("xyl", "进入发微博页面时的pid为:" + mLanmuID);
	}

	private void sendWeibo() {
		Intent sendWeiboIntent = new Intent(ProgramCommentEditActivity.this, SendWeiboService.class);
		sendWeiboIntent.putExtra("pid", mLanmuID <= 0 ? mProgramID : mLanmuID);
		sendWeiboIntent.putExtra("content", mCommentContent.getText().toString());
		sendWeiboIntent.putExtra("filePath", filePath);
		sendWeiboIntent.putExtra("isCapture", isCapture);
		// Before the send flags are decided, a box is unchecked if its stored U_ID is empty.
		// Unchecking fires the change listener with isChecked false, which does nothing.
		String accessToken = DataUtils.getSinaOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID)
				.toString();
		String openId = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID).toString();
		// 授权失效
		if (Utility.isEmpty(accessToken)) {
			mSinaCheckBox.setChecked(false);
		}
		// Only checked boxes add the sendSina or sendQQ extra; for an unchecked box the extra is
		// absent.
		if (mSinaCheckBox.isChecked()) {
			isSianCheck = false;
			sendWeiboIntent.putExtra("sendSina", true);
		}

		if (Utility.isEmpty(openId)) {
			mTencentCheckBox.setChecked(false);
		}
		if (mTencentCheckBox.isChecked()) {
			isQQCheck = false;
			sendWeiboIntent.putExtra("sendQQ", true);
		}
		startService(sendWeiboIntent);
		// The page closes at once and sending continues in the service.
		finish();
	}

	/**
	 * 清空内容Dialog提示
	 */
	private void deleteDialog() {
		new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.comment_content_clear))
				.setPositiveButton(getResources().getString(R.string.app_confirm), new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Emptying the text triggers the TextWatcher, which updates the
						// remaining-character counter.
						mCommentContent.setText("");
					}
				}).setNegativeButton(getResources().getString(R.string.app_cancel), new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Buttons are dispatched by view id.
			int id = v.getId();
			switch (id) {
			case R.id.comment_edit_cancel:
				onBackPressed();
				break;

			case R.id.comment_edit_publish:
				if (validateForm()) {
					sendWeibo();
					Utility.onEvent(ProgramCommentEditActivity.this, "live_detail_weibo_send");
				}
				break;

			case R.id.photo:
				// The photo and gallery cases save the current text into defaultComment before
				// leaving the page. isCapture tells the service whether the image was just taken.
				defaultComment = mCommentContent.getText().toString();
				release();
				isCapture = true;
				MediaUtil.doTakePhoto(ProgramCommentEditActivity.this, null);
				break;

			case R.id.program_comment_clear:
				deleteDialog();
				break;

			case R.id.select_pic:
				defaultComment = mCommentContent.getText().toString();
				release();
				isCapture = false;
				MediaUtil.doPickPhotoFromGallery(ProgramCommentEditActivity.this);
				break;

			default:
				break;
			}
		}
	};

	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.comment_sync_sina:
				// 绑定新浪微博
				if (isChecked) {
					// Consumes the one-shot flag so that a programmatic re-check does not start
					// authorization again.
					if (isSianCheck) {
						isSianCheck = false;
						return;
					}
					// When the authorization is not valid, authorization is started, and the box
					// is unchecked if no U_ID is stored. That nested setChecked(false) re-enters
					// this listener with isChecked false, which is ignored.
					if (!DataUtils.isExpiresIn(ProgramCommentEditActivity.this, "sina")) {
						dialog(R.string.comment_authorization_sina, R.string.comment_deadline_sina, "sina", buttonView);
						String accessToken = DataUtils.getSinaOauth(ProgramCommentEditActivity.this)
								.get(WeiboKey.U_ID).toString();
						// 授权失效
						if (Utility.isEmpty(accessToken)) {
							mSinaCheckBox.setChecked(false);
						}
						return;
					} else {
						isSianCheck = true;
					}
				}
				break;
			case R.id.comment_sync_tencent:
				// 绑定腾讯微博
				Logger.i(TAG, "tencentClick :" + isChecked);
				if (isChecked) {
					if (isQQCheck) {
						isQQCheck = false;
						return;
					}
					if (!DataUtils.isExpiresIn(ProgramCommentEditActivity.this, "qq")) {
						dialog(R.string.comment_authorization_tencent, R.string.comment_deadline_tencent, "qq",
								buttonView);
						String openId = DataUtils.getQQOauth(ProgramCommentEditActivity.this).get(WeiboKey.U_ID)
								.toString();
						// 授权失效
						if (Utility.isEmpty(openId)) {
							mTencentCheckBox.setChecked(false);
						}
						return;
					} else {
						isQQCheck = true;
					}
				}
				break;
			}
		}
	};

	private void binderListener() {
		mCancelButton.setOnClickListener(mOnClickListener);
		mSendButton.setOnClickListener(mOnClickListener);
		photoButton.setOnClickListener(mOnClickListener);
		selectPicButton.setOnClickListener(mOnClickListener);
		mSinaCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mTencentCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Logger.i("wave", v.getText().toString());
				// Returning false lets the editor's default action proceed; the listener only
				// logs.
				return false;
			}
		});
		mCommentContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With a budget of 125, 130 characters show "您已超出" and 5, while 100 characters
				// show "您还剩下" and 25.
				if (!Utility.isEmpty(mCommentContent)) {
					String text = mCommentContent.getText().toString();
					tempSize = mCommentContent.getText().toString().length();
					if ((totalFontSize - tempSize) < 0) {
						Logger.e("totalFontSize4", totalFontSize + "");
						forwardShowfontTv.setText("您已超出");
						surplusCount.setText((tempSize - totalFontSize) + "");
						return;
					} else {
						forwardShowfontTv.setText("您还剩下");
						Logger.e("totalFontSize5", totalFontSize + "");
					}
					surplusCount.setText((totalFontSize - tempSize) + "");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Starts authorization rather than showing a dialog. For Sina, success stores the OAuth bundle
	 * and checks the box; cancel clears the binding label and unchecks it. For QQ, an OAuthV2
	 * object with the callback URL and app credentials is sent to the authorize web view, and the
	 * result arrives in onActivityResult.
	 */
	public void dialog(int authorizationStrId, int deadlineStrId, final String type, final CompoundButton buttonView) {
		// Keeps the typed text in defaultComment before control leaves for authorization.
		defaultComment = mCommentContent.getText().toString();
		if ("sina".equals(type)) {
			sinaAttentionAuth = new SinaWeiboAuth(this, new Handler(), 2);
			sinaAttentionAuth.sinaAuth();
			sinaAttentionAuth.setCustWeiboAuth(new SinaWeiboAuth.CustWeiboAuthListener() {
				@Override
				public void onComplete(Bundle values) {
					DataUtils.storeSinaOauth(values, ProgramCommentEditActivity.this);
					changeStatusChecked(buttonView, isSianCheck, true);
				}

				@Override
				public void onCancel() {
					sinaBindingTv.setText("");
					changeStatusChecked(buttonView, isSianCheck, false);
					isSianCheck = false;
					mSinaCheckBox.setChecked(isSianCheck);
				}

			});
		} else if ("qq".equals(type)) {
			oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
			oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
			oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
			Intent intent = new Intent(this, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", oAuth);
			startActivityForResult(intent, REQUESTCODE);
		}
	}

	/**
	 * A false result comes with a toast for empty text, text over the budget, an image that fails
	 * the size check, or an image file that cannot be found. If Utility.isEmpty reports the
	 * EditText as empty, all of these checks are skipped and the result is true.
	 */
	private boolean validateForm() {
		if (!Utility.isEmpty(mCommentContent)) {
			String commentContent = mCommentContent.getText().toString();

			if (commentContent.length() == 0) {
				UiUtility.showToast(this, R.string.comment_empty);
				return false;
			} else if (totalFontSize - tempSize < 0) {
				Logger.e("totalFontSize - tempSize", totalFontSize - tempSize + "");
				UiUtility.showToast(this, R.string.comment_more_max_length);
				return false;
			} else if (!Utility.isEmpty(filePath)) {
				try {
					if (!Utility.checkBitmapSize(filePath)) {
						UiUtility.showToast(this, R.string.comment_image_greater);
						return false;
					}
				} catch (FileNotFoundException e) {
					UiUtility.showToast(this, R.string.comment_image_not_find);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Clears the binding labels and places the cursor after the default comment.
		sinaBindingTv.setText("");
		qqBindingTv.setText("");

		mCommentContent.setText(defaultComment);
		mCommentContent.setSelection(Utility.isEmpty(defaultComment) ? 0 : defaultComment.length());
		// isQQ and isSina each end with initCheckedBox, so the last call repeats the Sina check.
		// setChecked notifies the listener only on an actual state change, so checking a box here
		// can set the one-shot flag when the authorization is valid.
		isQQ();
		isSina();
		initCheckedBox("sina", mSinaCheckBox, sinaBindingTv, isSianCheck);
	}

	/**
	 * 绑定
	 */

	private void initCheckedBox(String sinaOrQQ, CompoundButton checkBox, TextView BindingTv, boolean mSinaisCheck) {

		// An empty U_ID unchecks the box. A valid authorization checks it. An expired one shows
		// R.string.yes_dated in the binding label and unchecks the box.
		String openId = "";
		if ("sina" == sinaOrQQ) {
			openId = DataUtils.getSinaOauth(this).get(WeiboKey.U_ID).toString();
		} else if ("qq" == sinaOrQQ) {
			openId = DataUtils.getQQOauth(this).get(WeiboKey.U_ID).toString();
		}
		if (Utility.isEmpty(openId)) {
			changeStatusChecked(checkBox, mSinaisCheck, false);
		} else if (DataUtils.isExpiresIn(this, sinaOrQQ)) {
			changeStatusChecked(checkBox, mSinaisCheck, true);
		} else {
			BindingTv.setText(getResources().getString(R.string.yes_dated));
			changeStatusChecked(checkBox, mSinaisCheck, false);
		}
	}

	/**
	 * 这是否绑定了QQ微博
	 */
	private void isQQ() {
		// The QQ box starts checked only when both the access token and the open id are stored.
		HashMap<String, Object> qqOauthMap = DataUtils.getQQOauth(this);
		String accessToken = (String) qqOauthMap.get(WeiboKey.ACCESS_TOKEN);
		String openId = (String) qqOauthMap.get(QQWeiboKey.OPEN_ID);

		if (Utility.isEmpty(accessToken) || Utility.isEmpty(openId)) {
			mTencentCheckBox.setChecked(false);
		} else {
			mTencentCheckBox.setChecked(true);
		}
		initCheckedBox("qq", mTencentCheckBox, qqBindingTv, isQQCheck);
	}

	public void isSina() {
		// The Sina box starts checked only when both the access token and the expiry value are
		// stored.
		HashMap<String, Object> sinaOauthMap = DataUtils.getSinaOauth(this);
		String accessToken = (String) sinaOauthMap.get(WeiboKey.ACCESS_TOKEN);
		String expiresIn = (String) sinaOauthMap.get(WeiboKey.EXPIRES_IN);
		if (Utility.isEmpty(accessToken) || Utility.isEmpty(expiresIn)) {
			mSinaCheckBox.setChecked(false);
		} else {
			mSinaCheckBox.setChecked(true);
		}
		initCheckedBox("sina", mSinaCheckBox, sinaBindingTv, isSianCheck);
	}

	private void changeStatusChecked(CompoundButton checkBox, boolean mCheck, boolean flag) {
		// The box takes the value of flag.
		checkBox.setChecked(flag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {
			// A Tencent result code of 2 carries the authorized OAuthV2 in the extras; it is
			// stored and the box is checked. Any other code leaves the box unchanged.
			if (resultCode == 2) {
				Bundle extras = data.getExtras();
				oAuth = (OAuthV2) extras.getSerializable("oauth");
				DataUtils.storeQQauth(oAuth, this);
				changeStatusChecked(mTencentCheckBox, isQQCheck, true);
			}
		} else if (requestCode == MediaUtil.REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
			release();
			// The camera returns a thumbnail in the "data" extra, which is saved to a generated
			// path so that the service has a file to read.
			bitmap = (Bitmap) data.getExtras().get("data");
			showPicture.setImageBitmap(bitmap);
			filePath = MediaUtil.getFileNameString();
			try {
				MediaUtil.saveFile(filePath, bitmap);
			} catch (IOException e) {
				// A save failure is only logged; filePath stays set to the generated path.
				Logger.i(TAG, "" + e.getMessage());
			}
		} else if (requestCode == MediaUtil.REQUEST_PHOTO_PICKED_CODE && resultCode == RESULT_OK) {
			release();
			Uri uri = data.getData();
			Logger.i("xyl", "uri地址" + uri.toString());
			// The gallery Uri is resolved to a file path so that validateForm and the service can
			// use it.
			filePath = MediaUtil.getPath(ProgramCommentEditActivity.this, uri);
			Logger.i("xyl", "文件地址" + filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// The preview is decoded at 1/16 of each dimension to save memory: a 4000x3000 image
			// becomes about 250x187.
			options.inSampleSize = 16;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			// If decoding fails, the previous preview stays in place.
			if (bitmap != null) {
				showPicture.setImageBitmap(bitmap);
			}
		}

		if (sinaAttentionAuth != null) {
			// Every activity result is also passed to the Sina helper once it exists, whatever the
			// request code, so that its authorization flow can complete.
			sinaAttentionAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void release() {
	}
}
