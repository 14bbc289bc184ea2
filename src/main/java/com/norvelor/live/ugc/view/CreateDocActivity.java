/*
 * Edits one UGC Document, taken from the "doc" extra or, when that is absent, inserted as a new
 * draft. The document type picks an AbstractDoc subclass, which builds the type-specific view in
 * top_content and writes edits to storage. saveDoc and updateDoc both copy the title, content and
 * category fields into a new Document and pass it to updateDocIntoSql. Upload requires login
 * first, otherwise LoginActivity starts with the LOGIN request code. The upload itself runs on a
 * worker thread that reaches the UI only through handler messages: SHOW_PROGRESS before,
 * UPDATE_VIEW on success and HIDE_PROGRESS at the end, which also finishes the activity.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.ugc.engine.AbstractDoc;
import com.norvelor.live.ugc.engine.AudioDoc;
import com.norvelor.live.ugc.engine.DraftDoc;
import com.norvelor.live.ugc.engine.PictureDoc;
import com.norvelor.live.ugc.engine.VideoDoc;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.ugc.utils.MediaUtils;
import com.norvelor.live.ugc.utils.UploadFileUtils;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.io.IOException;

/**
 * the ugc edit content
 */
public class CreateDocActivity extends Activity implements View.OnClickListener{
	/**
	 * Codes 1 to 5 match the cases in handler. SHOW_PROGRESS opens the dialog and
	 * HIDE_PROGRESS dismisses it and finishes.
	 */
	public static final int SHOW_TILE = 0x0001;
	public static final int SHOW_CONTENT = 0x0002;
	public static final int SHOW_PROGRESS = 0x0003;
	public static final int HIDE_PROGRESS = 0x0004;
	public static final int LOGIN = 0x0005;
	public static final int UPDATE_VIEW = 0x0005;
	//views
	private FrameLayout top_content;
	private EditText doc_title,doc_content;
	private TextView doc_author;
	private TextView ugc_cat;
	private Button edit_btn;
	private Button ugc_upload,ugc_save,ugc_delete,nav_back;
	
	private Intent intent;
	/**
	 * Stays draft unless a document arrives in the intent, so a newly inserted document is handled
	 * by DraftDoc.
	 */
	private String doc_type = Document.TYPE_DRAFT;
	private Document doc;
	private AbstractDoc abstactdoc;
	protected MediaUtils mediaUtils;
	private String TAG =CreateDocActivity.class.getName();
	private ProgressDialog progressDialog;
	private UploadFileUtils uploadFileUtils;
	private boolean imageedit = true;
	private HomeTagItem tagItem;
	/**
	 * Set only when the category comes from tagItem in initData; otherwise saves pass this empty
	 * string as the category id.
	 */
	private String catId = "";
	private UGCBusinnessServices businnessServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_createdoc);
		businnessServices = new UGCBusinnessServices(getApplicationContext());
		intent = getIntent();
		//栏目requet 传递
		tagItem = (HomeTagItem)ContextData.instanceContextData(getApplicationContext()).getBusinessData("tagItem");
		
		doc = (Document)intent.getSerializableExtra("doc");
		if(!Utility.isEmpty(doc)){
			doc_type = doc.getType();
		}else{
			doc = businnessServices.insertDoc("", Document.TYPE_DRAFT);
		}
		
		// uploadFileUtils receives this activity's handler, so it can post messages that
		// handleMessage processes.
		uploadFileUtils = new UploadFileUtils(getApplicationContext(),handler);
		// The subclass must be chosen before initView, because initView calls saveDoc and
		// initDefineView on it.
		abstactdoc = getAbstractDoc(doc_type);
		abstactdoc.setTempDoc(doc);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		top_content = (FrameLayout)findViewById(R.id.top_content);
		doc_title = (EditText)findViewById(R.id.doc_title);
		doc_content = (EditText)findViewById(R.id.doc_content);
		doc_author = (TextView)findViewById(R.id.doc_author);
		ugc_upload = (Button)findViewById(R.id.ugc_upload);
		ugc_delete = (Button)findViewById(R.id.ugc_delete);
		ugc_save = (Button)findViewById(R.id.ugc_save);
		ugc_cat = (TextView)findViewById(R.id.ugc_cat);
		nav_back = (Button)findViewById(R.id.nav_back);
		edit_btn = (Button)findViewById(R.id.edit_btn);
		//保存,再初始化UI
		if(Utility.isEmpty(doc.getId())){
			abstactdoc.saveDoc(intent);
		}
		
		abstactdoc.initDefineView(top_content,doc);
		
		//display the edit button when the UGC_Doc is a picture 
		if(Document.TYPE_PICTURE.equals(doc_type)){
			edit_btn.setVisibility(View.VISIBLE);
		}else{
			edit_btn.setVisibility(View.GONE);
		}
	}

	private void initData() {
		mediaUtils = new MediaUtils(this);
		//editview display data
		doc_author.setText(""+DataUtils.getPelvilixOauth(getApplicationContext()).get(UserInfo.USER_NAME));
		doc_title.setText(doc.getTitle());
		doc_content.setText(doc.getContent());
		// The category label prefers the document's own category name and falls back to the
		// tagItem name, which also supplies catId.
		if(!Utility.isEmpty(doc.getCatName())){
			ugc_cat.setText(doc.getCatName());
		}else if(!Utility.isEmpty(tagItem)){
			catId = tagItem.getTagValue();
			String catName = tagItem.getLanmuName();
			ugc_cat.setText(catName);
		}
	}
	
	private void initListener() {
		ugc_save.setOnClickListener(this);
		ugc_delete.setOnClickListener(this);
		ugc_upload.setOnClickListener(this);
		nav_back.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there even
	 * when the upload thread sends the message.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Cases 1 and 2 use progressDialog without creating it, so a SHOW_PROGRESS message
					// must come first.
					String message = (String) msg.obj;
					progressDialog.setMessage(message);
					break;
				case 2:
					int i=msg.arg1;
					progressDialog.setProgress(i);
					break;
				case SHOW_PROGRESS:
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(CreateDocActivity.this);
						progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Horizontal);
					}
					String content = (String) msg.obj;
					progressDialog.setMessage(content);
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
				case HIDE_PROGRESS:
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					// 返回上个界面
					CreateDocActivity.this.finish();
					break;
				// Upload succeeded, so the button is disabled; the case then falls through to
				// default, which does nothing.
				case UPDATE_VIEW:
					ugc_upload.setEnabled(false);
				default:
					break;
			}
		}
	};
	/**
	 * The nested conditionals map the audio, video, draft and picture types to their subclasses;
	 * any other type yields null.
	 */
	private AbstractDoc getAbstractDoc(String doctype){
		return Document.TYPE_AUDIO.equals(doctype)?new AudioDoc(this):
			(Document.TYPE_VIDEO.equals(doctype)?new VideoDoc(this):
				(Document.TYPE_DRAFT.equals(doctype)?new DraftDoc(this):
					(Document.TYPE_PICTURE.equals(doctype)?new PictureDoc(this):null)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			CreateDocActivity.this.onBackPressed();
			break;
		// The button is shown only for picture documents, so the cast holds. The flag passed is
		// the value before the toggle: the first click passes true and sets the label to 确定, and
		// the next passes false and restores 编辑.
		case R.id.edit_btn:
			((PictureDoc)abstactdoc).setImageedit(imageedit);
			imageedit = !imageedit;
			if(!imageedit){
				edit_btn.setText("确定");
			}else{
				edit_btn.setText("编辑");
			}
			break;
		case R.id.ugc_upload:
			if(!Utility.isEmpty(doc)&&!Utility.isEmpty(doc.getStatus())){
			}
			uploadDoc();
			break;
		case R.id.ugc_delete:
			deleteDoc();
			break;
		case R.id.ugc_save:
			// A document whose status is STATUS_UPLOAD_FINISHED cannot be saved; the toast is
			// shown and break skips saveDoc.
			if(!Utility.isEmpty(doc)&&!Utility.isEmpty(doc.getStatus())){
				if(doc.getStatus().equals(Document.STATUS_UPLOAD_FINISHED)){ //已经上传过成功的
					UiUtility.showToast(this, "此稿件已上传，无法修改");
					break;
				}
			}
			saveDoc();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Deletes through the services object with no confirmation step, then closes the editor.
	 */
	private void deleteDoc() {
		businnessServices.deleteDoc(doc);
		UiUtility.showToast(getApplicationContext(), "删除成功");
		CreateDocActivity.this.finish();
	}
	
	private void uploadDoc(){
		// When not logged in, upload only opens login; after a successful login, onActivityResult
		// refreshes the author, and the user must press upload again.
		if (!UiUtility.isLogin(this)) {
			Intent intent = new Intent(CreateDocActivity.this,LoginActivity.class);
			ContextData.instanceContextData(this).addBusinessData("loginPageFrom", "loginPageFromUgc");
			this.startActivityForResult(intent, LOGIN);
		}else{
			//保存数据
			doc = updateDoc();
			if(Utility.isEmpty(doc.getCatName())){
				UiUtility.showToast(this, "暂不能上传！");
				return;
			}
			handler.sendEmptyMessage(SHOW_PROGRESS);
			Thread uploadThread = new Thread() {
				public void run() {
					boolean uploadstatus = false;
					try {
						// Looper.prepare gives this worker thread a Looper, which Toast needs when
						// showToast is called from here.
						Looper.prepare();
						Context context = CreateDocActivity.this.getApplicationContext();
						SystemInit.User user = DataUtils.getFTPUser(context);
						// A missing FTP user only shows a toast; the code continues into the
						// upload attempt.
						if(Utility.isEmpty(user)){
						UiUtility.showToast(context, "接口没有初始化完成！"); 	
						}
						
						// Upload runs only when getZipdocName returns a non-empty name; otherwise
						// uploadstatus stays false and the failure path runs.
						String zipfile = uploadFileUtils.getZipdocName(doc);
						if(!Utility.isEmpty(zipfile)){
							uploadstatus = uploadFileUtils.uploadZipFile(doc);
							if(uploadstatus){
								handler.sendEmptyMessage(UPDATE_VIEW);
							}
						}
						
					} catch (IOException e) {
						Log.e(TAG,"error:IOException"+e.getMessage());
					} catch (Exception e) {
						Log.e(TAG,"error:Exception"+e.getMessage());
					}finally{
						// Runs for every outcome, including exceptions. Any false status shows the
						// failure toast, and HIDE_PROGRESS is always sent, so the dialog closes
						// and the activity finishes whether or not the upload worked.
						if(!uploadstatus){
							UiUtility.showToast(CreateDocActivity.this, "上传失败！");
						}
						handler.sendEmptyMessage(HIDE_PROGRESS);
					}
				}
			};
			uploadThread.start();
		}
	}
	
	private void saveDoc(){
		String _doctitle = doc_title.getText().toString();
		String _docContent = doc_content.getText().toString();
		String _docCatName = ugc_cat.getText().toString();
		Document _document = new Document();
		_document.setTitle(_doctitle);
		_document.setContent(_docContent);
		_document.setCatName(_docCatName);
		_document.setCatId(catId);
		// The activity finishes only when updateDocIntoSql returns a non-empty document; otherwise
		// it stays open with no message.
		if(!Utility.isEmpty(abstactdoc.updateDocIntoSql(_document))){
			UiUtility.showToast(this, "保存成功");
			CreateDocActivity.this.finish();
		}
	}
	
	/**
	 * Builds the same Document as saveDoc but returns the stored result for the upload path
	 * instead of closing the screen.
	 */
	private Document updateDoc(){
		String _doctitle = doc_title.getText().toString();
		String _docContent = doc_content.getText().toString();
		String _docCatName = ugc_cat.getText().toString();
		Document _document = new Document();
		_document.setTitle(_doctitle);
		_document.setContent(_docContent);
		_document.setCatName(_docCatName);
		_document.setCatId(catId);
		return abstactdoc.updateDocIntoSql(_document);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "result code:"+resultCode+"requestcode:"+requestCode);
		// A null data intent is ignored even with RESULT_OK, so a LOGIN result refreshes the
		// author only when it carries an intent.
		if(!Utility.isEmpty(data)){
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1: 
					
					abstactdoc.updateDoc(data);
					break;
				case 2:
					
					abstactdoc.updateDoc(data);
					break;
				case 3:
					
					abstactdoc.updateDoc(data);
					break;
				case LOGIN:
					//更新作者显示
					doc_author.setText(""+DataUtils.getPelvilixOauth(getApplicationContext()).get(UserInfo.USER_NAME));
						
					break;
				default:
					break;
				}
			}
		}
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
}
