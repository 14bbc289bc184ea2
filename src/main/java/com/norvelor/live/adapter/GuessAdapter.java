/*
 * Shows Guessing entries as card rows whose sizes are derived from the screen width, alternating
 * the title background between two drawables by row parity. The constructor runs init, which
 * caches the inflater, computes the card size once and creates a single image loader shared by all
 * rows. Each getView call then sizes the title strip, image area and title bar, fills in the
 * advert and title texts, and starts a poster download into the row's image when the entry has a
 * poster. The context must be an Activity, because the screen size is read through its window
 * manager.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class GuessAdapter extends ArrayAdapter<Guessing> {
    private LayoutInflater inflater;
    private RequestImageBitmap mRequestImageBitmap;
    private int defaultWidth;
    private int width, height;
    private Context mContext;

    public GuessAdapter(Context context, List<Guessing> list) {
        super(context, R.layout.guess_item, list);
        // Logs the whole list as text when the adapter is built.
        Logger.e("guessing", "" + list);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        getWidthAndHeight(mContext);
        mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face,
                new RequestImageBitmap.ImageViweDefaultBitmap() {

                    @Override
                    public Bitmap getDefaultBitmap() {
                        return null;
                    }
                });
    }
    /**
     * Card width is the screen width less 40 dp, and height keeps a 403:220 ratio. For a
     * 1080-pixel-wide screen at density 3: width = 1080 - 120 = 960 and height = 960 * 220 / 403 =
     * 524 after integer division. A context that is not an Activity throws ClassCastException
     * here.
     */
    public void getWidthAndHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.i("wave", "getWidthAndHeight:" + dm.density);
        int minSize = dm.widthPixels;
        defaultWidth = dm.widthPixels;
        width = minSize - (int) (40 * dm.density);
        height = width * 220 / 403;
        Logger.e("defaultWidth", " width:" + width + ",height:" + height);
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry comes from the ArrayAdapter's backing list.
        Guessing entity = getItem(position);
        // A new row is inflated on every call; the tag holds the item, not the holder.
        HodlerView hodlerView = new HodlerView();
        convertView = inflater.inflate(R.layout.guess_item, null);
        hodlerView.mImageView = (ImageView) convertView.findViewById(R.id.guess_image);
        hodlerView.mGuessInfo = (TextView) convertView.findViewById(R.id.guess_info);
        hodlerView.mGuessTitle = (TextView) convertView.findViewById(R.id.guess_title);
        hodlerView.titleLinearLayout = (LinearLayout) convertView.findViewById(R.id.title_linear);
        hodlerView.titleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.title_relative);
        hodlerView.guessRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.guess_relative);
        // Even positions get guess_bg_x and odd ones guess_bg_y. Both use the same strip height,
        // width * 57 / 421, which is 129 for a width of 960.
        if (position % 2 == 0){
            hodlerView.titleRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guess_bg_x));
            hodlerView.titleRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width * 57 / 421));
        }else {
            hodlerView.titleRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guess_bg_y));
            hodlerView.titleRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width * 57 / 421));
        }
        // Each LayoutParams subclass has to match the type of the view's parent, which is why the
        // image area and title strip get LinearLayout params while the title bar gets
        // RelativeLayout params.
        hodlerView.guessRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // The title bar height is width * 48 / 403, which is 114 for a width of 960.
        hodlerView.titleLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 48 / 403));

        // Code reading this row's tag gets the Guessing entry itself.
        convertView.setTag(entity);

        hodlerView.mGuessInfo.setText(entity.getAdvert());
        hodlerView.mGuessTitle.setText(entity.getTitle());
        // With no poster, no download is started and the image view keeps whatever the freshly
        // inflated layout shows.
        if (!Utility.isEmpty(entity.getPoster())) {
            // The single loader is shared by all rows, so its target size is set again before each
            // download; every row uses the same size.
            mRequestImageBitmap.setWidthAndHeight(width, height);
            mRequestImageBitmap.download(entity.getPoster(), hodlerView.mImageView);
        }
        return convertView;
    }

    private class HodlerView {
        TextView mGuessTitle;
        ImageView mImageView;
        TextView mGuessInfo;
        LinearLayout titleLinearLayout;
        RelativeLayout titleRelativeLayout;
        RelativeLayout guessRelativeLayout;
    }

}
