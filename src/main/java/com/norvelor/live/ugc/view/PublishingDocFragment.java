/*
 * Lists locally stored draft documents and offers buttons to start new ones: capture a photo or
 * video, record audio, write a text draft, or pick an existing file. Each onResume reloads the
 * documents from the database service and rebinds the list, so changes made in other screens
 * appear on return. The capture and recording buttons start activities for result with request
 * codes 1 (video), 2 (picture) and 3 (audio). onActivityResult turns the returned intent into a
 * CreateDocActivity launch carrying a new Document whose type comes from that code. Before each
 * launch it sets the host's select flag: false for these buttons, and true for file picking
 * through SelectManuscriptDialog, whose results the host handles itself.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.adapter.DocAdapter;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class PublishingDocFragment extends Fragment implements View.OnClickListener{
	private String TAG = PublishingDocFragment.class.getSimpleName();
	private ImageView ugc_video;		// 视频
	private ImageView ugc_picture; 		// 图片
	private ImageView ugc_audio;			//音频
	private ImageView ugc_draft;			//草稿
	private ImageView ugc_selectfile;		// 选择文件
	private ListView ugc_list;			// 列表
	private Context ctx;
	public static String UPDATE_DOCLIST = "pelvilix.ugc.update_list";
	private UGCBusinnessServices businnessServices;
	private DocAdapter docAdapter;
	/**
	 * Latest snapshot from the database, replaced on every resume.
	 */
	private List<Document> listDocs;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
		businnessServices = new UGCBusinnessServices(ctx);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ugc_fragment_publishingnews, null, true);
		initView(view);
		initListener();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the adapter lets initData build a new one for the new ListView, instead of
		// updating an adapter bound to the destroyed view.
		docAdapter = null;
	}

	private void initView(View view) {
		ugc_video = (ImageView) view.findViewById(R.id.ugc_video);
		ugc_picture = (ImageView) view.findViewById(R.id.ugc_picture);  
		ugc_audio =(ImageView) view.findViewById(R.id.ugc_audio);
		ugc_draft = (ImageView) view.findViewById(R.id.ugc_draft);
		ugc_selectfile = (ImageView) view.findViewById(R.id.ugc_selectfile);
		ugc_list = (ListView) view.findViewById(R.id.ugc_list);
	}
	
	private void initData() {
		// The database is queried on the main thread each time the fragment resumes.
		listDocs = businnessServices.getDbServices().getAllDocument();
		Log.e(TAG, "listDocs size:"+listDocs.size());
		// With no stored documents, the list is hidden rather than shown empty.
		if(!Utility.isEmpty(listDocs)) {
			if(Utility.isEmpty(docAdapter)) {
				docAdapter = new DocAdapter(ctx, listDocs);
				ugc_list.setAdapter(docAdapter);
			}else {
				docAdapter.updateList(listDocs);
			}
			ugc_list.setVisibility(View.VISIBLE);
		}else {
			ugc_list.setVisibility(View.GONE);
		}
	}
	
	private void initListener() {
		ugc_video.setOnClickListener(this);
		ugc_picture.setOnClickListener(this);
		ugc_audio.setOnClickListener(this);
		ugc_draft.setOnClickListener(this);
		ugc_selectfile.setOnClickListener(this);
		ugc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tapped draft is passed whole to CreateDocActivity under the key "doc" so it
				// can be edited.
				Document doc = (Document) ((DocAdapter)ugc_list.getAdapter()).getItem(arg2);
				Intent intent = new Intent(ctx, CreateDocActivity.class);
				intent.putExtra("doc", doc);
				startActivity(intent);
			}
		});;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {	
		case R.id.ugc_picture:
			// Request code 2 maps to document type "1" in onActivityResult; setting select to
			// false makes the host pass the result through normal fragment dispatch back to this
			// fragment.
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			int IMAGE_CODE1 = 2;
			startActivityForResult(intent2, IMAGE_CODE1);
			((UGCFragmentActivity)ctx).setSelect(false);
			Log.e(TAG, ""+IMAGE_CODE1);
			break;
		case R.id.ugc_video:
			Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// Request code 1 maps to document type "2".
			int REQUEST_CODE  = 1;
			startActivityForResult(intent1, REQUEST_CODE);
			((UGCFragmentActivity)ctx).setSelect(false);
			break;
		case R.id.ugc_audio:
			Intent intent3 = new Intent(ctx, AudioRecordActivity.class);
			// Request code 3 maps to document type "3".
			int AUDIO_CODE1 = 3;
			startActivityForResult(intent3, AUDIO_CODE1);
			((UGCFragmentActivity)ctx).setSelect(false);
			break;
		case R.id.ugc_draft:
			Intent intent4 = new Intent(ctx, CreateDocActivity.class);
			Document doc = new Document();
			// A text draft needs no captured media, so it gets type "4" and opens
			// CreateDocActivity directly, without waiting for a result.
			doc.setType("4");
			doc.setCreateTime(DateTools.getCurrentTime());
			// This replaces the component set by the constructor with one built from the
			// application's package name.
			intent4.setClassName(ctx.getPackageName(), ctx.getPackageName()+".ugc.view.CreateDocActivity");
			intent4.putExtra("doc", doc);
			startActivity(intent4);
			break;
		case R.id.ugc_selectfile:
			// The dialog starts its pickers from the activity, not from this fragment, so their
			// results arrive at the host; the flag set below makes the host build the document
			// there.
			SelectManuscriptDialog mSelectManuscriptDialog = new  SelectManuscriptDialog(ctx);
			mSelectManuscriptDialog.show();
			((UGCFragmentActivity)ctx).setSelect(true);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		android.util.Log.e(TAG,"result code:"+resultCode+"requestcode:"+requestCode);
		// Both a returned intent and RESULT_OK are required, so a cancelled capture does nothing.
		if(!Utility.isEmpty(data) && Activity.RESULT_OK == resultCode) {
			Document doc = new Document();
			doc.setCreateTime(DateTools.getCurrentTime());
			// Request 1 (video) gives type "2", 2 (picture) gives "1", and 3 (audio) gives "3";
			// any other code leaves the type unset.
			switch(requestCode){
				case 1:
					doc.setType("2");
					break;
				case 2:
					doc.setType("1");
					break;
				case 3:
					doc.setType("3");
					break;
			}
			// The returned intent is reused, so whatever data and extras the capturing activity
			// returned travel on to CreateDocActivity together with the new doc.
			data.setClassName(ctx.getPackageName(), ctx.getPackageName()+".ugc.view.CreateDocActivity");
			data.putExtra("doc", doc);
			startActivity(data);
		}
	}
}
