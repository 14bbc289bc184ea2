/*
 * Shows a list of apps that can receive a share and sends the title, content, URL and optional
 * image passed in the launching Intent to the one the user taps. onCreate reads the targets from
 * ScmUtility.getShareTargets, then init fills the share fields and the list, then
 * bindWidgetListener wires the taps, and that order matters because the listener indexes the same
 * PackageInfoDIYs list the adapter shows. A tap either hands the data to weixinUtils on a
 * background thread or fires an explicit ACTION_SEND Intent at the chosen activity.
 */
package com.norvelor.live.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.PackageInfoDIY;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.utils.ShareWeixinUtils;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.File;
import java.util.List;

public class ShareActivity extends RotationActivity {
    /**
     * Share targets in display order; a list position from the adapter indexes this same list in
     * the click handler.
     */
    private List<PackageInfoDIY> PackageInfoDIYs;
    /**
     * Intent extra key under which callers put the Serializable ShareObject read in init.
     */
    public static String SHARE_OBJECT = "shareObject";
    private ListView shareList;
    private ShareWeixinUtils weixinUtils;
    private ShareAdapter shareAdapter;
    private String shareContent;
    private String shareSubject;
    private String shareUrl;
    private String imageUrl;
    /**
     * Tested with String.contains on this whole comma-joined text, so any package name that
     * appears anywhere in it counts as listed, including a shorter name that is only a prefix of a
     * listed one.
     */
    private String extra_applist = "com.android.mms,com.tencent.mobileqq,com.tencent.mm,com.tencent.mm.friend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_list);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.v_bg));
        }
        weixinUtils = new ShareWeixinUtils(this);
        PackageInfoDIYs = ScmUtility.getShareTargets(this);
        init();
        bindWidgetListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result, relaunches the hosting parent's activity class and
        // closes this list.
        startActivity(new Intent(this, getParent().getClass()));
        finish();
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

    private void init() {
        ShareObject shareObject = (ShareObject) getIntent().getSerializableExtra(SHARE_OBJECT);
        // A missing ShareObject leaves all four fields null, and the checks below turn them into
        // empty strings.
        if (!Utility.isEmpty(shareObject)) {
            shareSubject = shareObject.getTitle();
            imageUrl = shareObject.getImgUrl();
            shareUrl = shareObject.getUrl();
            shareContent = shareObject.getContent();
        }
        // Normalising every field to "" means the text built on each tap never contains the word
        // "null".
        if (Utility.isEmpty(shareSubject)) {
            shareSubject = "";
        }
        if (Utility.isEmpty(imageUrl)) {
            imageUrl = "";
        }
        if (Utility.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (Utility.isEmpty(shareContent)) {
            shareContent = "";
        }

        shareList = (ListView) findViewById(R.id.share_list);
        // Tapping the background view outside the list dismisses the screen without sharing.
        findViewById(R.id.v_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        shareAdapter = new ShareAdapter(this, PackageInfoDIYs);
        shareList.setAdapter(shareAdapter);
    }

    private void bindWidgetListener() {
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PackageInfoDIY info = PackageInfoDIYs.get(position);
                final String packAgeName = info.getActivityInfoPackageName();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                if (!Utility.isEmpty(imageUrl) && !extra_applist.contains(packAgeName)) {
                    intent.setType("image/*");
                    SdcWithReadWrite sdcWriter = new SdcWithReadWrite();
                    sdcWriter.setPath(SdcWithReadWrite.EnumImageType.Face);
                    // The field itself is replaced by the local path from getFilePath, so the
                    // background thread below and any later tap read that path rather than the
                    // value from the ShareObject.
                    imageUrl = sdcWriter.getFilePath(imageUrl);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
                }

                // For title "A", content "B" and URL "C" this gives "A: B C"; with an empty title
                // it gives "B C".
                final String shareText = (Utility.isEmpty(shareSubject) ? "" : shareSubject + ": ") + shareContent + " " + shareUrl;
                // These targets never receive the Intent built above; weixinUtils does the share
                // on a new thread and this screen stays open.
                if (packAgeName.contains("com.tencent.mm")) {
                    new Thread() {
                        @Override
                        public void run() {
                            Logger.i("wave", "shareSubject:" + shareSubject + " content:" + shareContent + " imageUrl:" + imageUrl + " shareUrl:" + shareUrl);
                            // The last argument is true only for names ending in "friend"; the
                            // image-and-text call is chosen when imageUrl is non-empty, otherwise
                            // the text-only call.
                            if (packAgeName.endsWith("friend")) {
                                if (!Utility.isEmpty(imageUrl)) {
                                    weixinUtils.shareWebTextAndImg(shareSubject, shareContent, imageUrl, shareUrl, true);
                                } else {
                                    weixinUtils.shareText(shareSubject, shareContent, shareUrl, true);
                                }
                            } else {
                                if (!Utility.isEmpty(imageUrl)) {
                                    weixinUtils.shareWebTextAndImg(shareSubject, shareContent, imageUrl, shareUrl, false);
                                } else {
                                    weixinUtils.shareText(shareSubject, shareContent, shareUrl, false);
                                }
                            }
                        }
                    }.start();
                } else {
                    // An explicit component sends the Intent straight to the chosen activity with
                    // no system chooser.
                    intent.setComponent(new ComponentName(info.getActivityInfoPackageName(), info.getActivityInfoName()));
                    intent.setPackage(packAgeName);
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    intent.putExtra(Intent.EXTRA_TITLE, shareText);
                    intent.putExtra(Intent.EXTRA_HTML_TEXT, shareText);
                    // setFlags replaces every earlier flag with FLAG_ACTIVITY_NEW_TASK; after
                    // startActivity the list closes itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Adapter over the share targets; each row is a TextView showing the target's label with its
     * icon drawn to the left.
     */
    class ShareAdapter extends BaseAdapter {
        private Context context;
        private List<PackageInfoDIY> packageInfos;

        public ShareAdapter(Context context, List<PackageInfoDIY> packageInfos) {
            this.context = context;
            this.packageInfos = packageInfos;
        }

        @Override
        public int getCount() {
            return packageInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return packageInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are inflated only when no recycled view is offered; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.share_name, null);
                holder.shareNameSrc = (ImageView) view.findViewById(R.id.share_name_src);
                holder.shareNameText = (TextView) view.findViewById(R.id.share_name_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            PackageInfoDIY info = packageInfos.get(position);
            Drawable drawable = info.getDrawable();
            // setCompoundDrawables draws the drawable with its current bounds, so they are set
            // here to a 50 dp square converted to pixels.
            drawable.setBounds(0, 0, Utility.dip2px(ShareActivity.this, 50), Utility.dip2px(ShareActivity.this, 50));
            holder.shareNameText.setText(info.getInfo());
            holder.shareNameText.setCompoundDrawables(drawable, null, null, null);
            return view;
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        public ImageView shareNameSrc;
        public TextView shareNameText;
    }
}
