/*
 * Shows one image resource inside an inflated item layout. newInstance puts the icon and count
 * both into fields and into the argument bundle. onCreateView reads the bundle back before setting
 * the image, so the values survive when the system recreates the fragment through its no-argument
 * constructor.
 */
package com.norvelor.live.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvelor.live.R;

/**
 * Shows a single image page. Icon and count arrive through fragment arguments set by newInstance.
 */
public final class GuideFragment extends Fragment {


	private int icon;
	private int mConut;
	

	public static GuideFragment newInstance(int icon,int count) {
		GuideFragment fragment = new GuideFragment();
		fragment.icon=icon;
		fragment.mConut=count;
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		args.putInt("count", count);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the attach flag has no effect, and the returned view is the layout's
		// own root, which is the view this method returns.
		View view = inflater.inflate(R.layout.adapter_home_item, null,true );
		ImageView mImageView=(ImageView) view.findViewById(R.id.icon);
		Bundle args = getArguments();
		if (args != null) {
			this.icon = args.getInt("icon");
			this.mConut = args.getInt("count");
		}
		mImageView.setImageResource(this.icon);
		return view;
	}
}
