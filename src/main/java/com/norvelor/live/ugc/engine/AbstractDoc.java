/*
 * Base for document handlers. Subclasses supply saving, updating, uploading and the database
 * write, while this class holds shared helpers and the draft being edited. The constructor builds
 * a MediaUtils, a UGCBusinnessServices, an SDCManager and an empty TempDoc, so these exist before
 * setTempDoc or initDefineView run. setTempDoc puts a document into that TempDoc and, when the
 * document has an id, its resources from the database. initDefineView inflates the draft layout
 * into a container and fills it from a document and its first resource.
 */
package com.norvelor.live.ugc.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.ugc.entities.TempDoc;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.ugc.utils.MediaUtils;
import com.norvelor.live.ugc.utils.TextFormat;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.Utility;

import java.util.List;

public abstract class AbstractDoc {
    protected MediaUtils mediaUtils;
    protected UGCBusinnessServices businnessServices;
    /**
     * View references set by initDefineView and protected so subclasses can reach them. They stay
     * null until that method has run.
     */
    protected LinearLayout promptProgramLength;
    protected ImageView imageview;
    protected Button btn;
    protected SDCManager sdcManager;
    /**
     * Holds the current document and its resources. It is created once in the constructor and
     * refilled by setTempDoc.
     */
    protected TempDoc tempDoc;
    protected Context ctx;

    public abstract void updateDoc(Intent intent);

    public abstract void saveDoc(Intent intent);

    public abstract void uploadDoc(Document intent);

    public abstract Document updateDocIntoSql(Document doc);

    public TempDoc getTempDoc() {
        return tempDoc;
    }

    public AbstractDoc(Context ctx) {
        this.ctx = ctx;
        mediaUtils = new MediaUtils(ctx);
        businnessServices = new UGCBusinnessServices(ctx);
        sdcManager = new SDCManager();
        tempDoc = new TempDoc();
    }

    public void setTempDoc(Document doc) {
        tempDoc.setDocument(doc);
        // Resources are loaded only when the document has an id, so for a document without one the
        // TempDoc keeps whatever resource list it already held.
        if (!Utility.isEmpty(doc.getId())) {
            tempDoc.setDocResources(businnessServices.getDbServices().getDocResourceByDoc(doc));
        }
    }

    public AbstractDoc getDocInstance(String type) {
        // Returns null for every type in this class.
        return null;

    }

    /**
     * 图片和视频内容区布局
     * 
     * @param mllayout
     */
    @SuppressLint("InflateParams")
    public void initDefineView(FrameLayout mllayout, Document doc) {
        // Inflated without a parent and then added to mllayout, so each call adds another copy of
        // the layout to the container.
        View content = View.inflate(ctx, R.layout.act_draft, null);
        mllayout.addView(content);
        TextView tvFormatType = (TextView) content.findViewById(R.id.tv_format_type);
        TextView tvProgramLength = (TextView) content.findViewById(R.id.tv_program_length);

        TextView tvDateCreated = (TextView) content.findViewById(R.id.tv_date_created);
        promptProgramLength = (LinearLayout) content.findViewById(R.id.prompt_program_length);

        imageview = (ImageView) content.findViewById(R.id.imageview);

        Log.e("AbstractDoc", " " + doc);
        // Only the first resource's thumbnail is shown, and only when its path is not empty.
        List<DocResource> mResources = businnessServices.getDbServices().getDocResourceByDoc(doc);
        if (!Utility.isEmpty(mResources)) {
            DocResource mDocResource = mResources.get(0);
            if (!Utility.isEmpty(mDocResource.getThumbImg())) {
                imageview.setImageBitmap(mediaUtils.getBitmap(mDocResource.getThumbImg(), null));
            }

        }

        btn = (Button) content.findViewById(R.id.btn);

        // Text is filled only for a non-empty document. The length shown comes from getTimeLen,
        // which a loaded row fills from play_time only when that column was present.
        if (!Utility.isEmpty(doc)) {
            tvFormatType.setText("" + doc.getTypeNameById(doc.getType()));
            tvProgramLength.setText(TextFormat.formatTimeLen((doc.getTimeLen())));

            tvDateCreated.setText("" + TextFormat.formatDate(doc.getCreateTime()));

        }

    }
}
