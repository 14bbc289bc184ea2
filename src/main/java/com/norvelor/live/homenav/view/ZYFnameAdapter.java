/*
 * Backs a grid with a list of photo entries, each cell showing the entry's name and its cover
 * image. Cells are inflated once and reused through a holder stored in the view tag. Images are
 * loaded through RequestImageBitmap with no default bitmap supplied.
 */
package com.norvelor.live.homenav.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.adapter.SinPhotoAdapter;
import com.norvelor.live.entities.ResultSinPhoto;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ZYFnameAdapter extends BaseAdapter{

	
	
	private Context mContext;
	private LayoutInflater inflater;
	private RequestImageBitmap mRequestImageBitmap;
	private List<ResultSinPhoto> resultSinPhotos;
	private String TAG=SinPhotoAdapter.class.getName();
	public ZYFnameAdapter(Context mContext, List<ResultSinPhoto> resultSinPhotos) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.resultSinPhotos = resultSinPhotos;
		Log.e(TAG, "resultSinPhotos:"+resultSinPhotos);
		// The default bitmap callback returns null, so no placeholder bitmap is supplied for
		// images not yet loaded.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
			
		});
	}
	
	public List<ResultSinPhoto> getResultSinPhotos() {
		return resultSinPhotos;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero cells, so the grid draws nothing instead of failing.
		return !Utility.isEmpty(resultSinPhotos)?resultSinPhotos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; callers read entries through getResultSinPhotos.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler = new HodlerView();
		// A new cell is inflated only when there is no view to reuse; a reused cell brings its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zyfname_gridview_item, null);
			hodler.name=(TextView)convertView.findViewById(R.id.name);
			hodler.details=(ImageView)convertView.findViewById(R.id.details);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		ResultSinPhoto mResultSinPhoto=resultSinPhotos.get(position);
		hodler.name.setText(mResultSinPhoto.getName());
		// Starts loading the cover image into the cell's image view, which may be a reused view
		// from another position.
		mRequestImageBitmap.download(mResultSinPhoto.getCoverImg(), hodler.details);
		
		return convertView;
	}

	class HodlerView {
		TextView name;
		ImageView details;
	}
	
}
