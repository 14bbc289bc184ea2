/*
 * Builds a navigation bar from a RadioGroup in which each button's tag is a key into a map of
 * fragments. All fragments are added hidden to R.id.framelayout in one transaction. addFragment()
 * needs setCustFragment first, with setNavStaticModule and setAdss optional. Static module names
 * go to the ICustomizeFragment callback, and each Ads becomes an AdsWebViewFragment made
 * reflectively. The addFragment overloads use the shared transaction field begun by addFragment().
 * Checking a button calls showFragment, which shows the fragment whose button id matches, hides
 * the rest and swaps ad icons between their selected and unselected images.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.BitmapTools;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainNavModule implements RadioGroup.OnCheckedChangeListener {
	private HashMap<String, Fragment> fragments;
	private RadioGroup rg;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment currFragment;
	private Context ctx;
	// 默认静态模块按指定顺序显示在导航条左边部分；通过广告列表上传的动态模块按广告推送显示顺序显示在导航条右边部分。
	private String[] navStaticStartModule = {"module_main"};
	/**
	 * Ads give the dynamic buttons, added after the static ones in list order.
	 */
	private List<Ads> mAdss = new ArrayList<>();

	public void setNavStaticModule(String[] navStaticStartModule) {
		this.navStaticStartModule = navStaticStartModule;
	}

	public void setAdss(List<Ads> adss) {
		this.mAdss = adss;
	}

	private String TAG = MainNavModule.class.getSimpleName();
	private ICustomizeFragment custFragment;

	/**
	 * Registering here sends every checked change, including setChecked inside showFragment, to
	 * showFragment.
	 */
	public MainNavModule(Context ctx, RadioGroup rg, FragmentManager manager) {
		this.ctx = ctx;
		this.rg = rg;
		this.manager = manager;
		fragments = new HashMap<String, Fragment>();
		this.rg.setOnCheckedChangeListener(this);
	}

	/**
	 * 动态添加Fragment
	 */
	public void addFragment() {
		// All adds and hides go into this one transaction, which is committed even when an
		// exception stops the loop part way, so modules added before the failure remain.
		transaction = manager.beginTransaction();
		// 创建RadioButton组件，添加到RadioGroup组件中
		try {
			// 添加静态模块
			for (int i = 0; i < navStaticStartModule.length; i++) {
				String key = navStaticStartModule[i];
				Logger.e(TAG, "key0:" + key);
				// If custFragment was never set, the NullPointerException is caught below and the
				// transaction still commits.
				custFragment.addCustomizeFragment(key);
			}
			// 添加动态模块
			if (!Utility.isEmpty(mAdss)) {
				for (int i = 0; i < mAdss.size(); i++) {
					addFragmentByModel(mAdss.get(i), i);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "error:" + e.getMessage());
		}
		transaction.commit();
	}

	public void addFragmentByKey(String key)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			NoSuchFieldException {
		String clsName = "com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment";
		if (!Utility.isEmpty(clsName)) {
			// The no-argument constructor is used, so this fragment reads its url and header from
			// the activity intent. The button layout is found by name, so key "module_main" looks
			// up "yk_ctrl_rb_module_main".
			Fragment ff = (Fragment) Class.forName(clsName).newInstance();
			addFragment(key, ff,
					ResourceManager.getIdByName(ctx, ResourceManager.layout, "yk_ctrl_rb_" + key));
		}
	}

	public void addFragmentByModel(Ads ads, int index)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			NoSuchFieldException, NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException {
		String clsName = "com.zalsatec.ykds.ctrl.ui.nav.AdsWebViewFragment";
		if (!Utility.isEmpty(clsName)) {
			// Picks the (String, String) constructor with the link and the title, so the fragment
			// loads the ad link under that header. Reflection failures reach addFragment()'s
			// catch.
			Fragment ff = (Fragment) Class.forName(clsName)
					.getDeclaredConstructor(String.class, String.class)
					.newInstance(ads.getLinkurl(), ads.getTitle());
			addFragment(ads, ff, index);
		}
	}

	public void addFragment(Ads ads, Fragment fg, int index) {
		// 定义RadioGroup的布局大小
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
				RadioGroup.LayoutParams.FILL_PARENT);
		// 设置按钮的权重，按钮在父容器所占的比例为1
		params.weight = 1;
		// 动态创建RadioButton
		RadioButton button = (RadioButton) View.inflate(ctx,
				R.layout.yk_ctrl_rb_module_webview, null);

		// The title is the label, the tag and the map key; two ads with the same title share one
		// key, and the later fragment replaces the earlier one in the map.
		String key = ads.getTitle();
		button.setText(key);
		button.setTag(key);
		// 按钮唯一标识，防止相同navTitle
		button.setId(index + ads.getAdorder() + ads.getId());

		//--------设置底部图标-------
		if (!Utility.isEmpty(ads.getAd_pic())) {
			setImage(button, ads.getAd_pic());
		}
		// When the fragment is null, the button is still added but has no map entry.
		if (fg != null) {
			// 把创建的Fragment对象添加到Hashmap中
			fragments.put(key, fg);
			// 动态添加Fragment对象，初始状态是隐藏所有Fragment
			transaction.add(R.id.framelayout, fg);
			transaction.hide(fg);
		}
		// 设置按钮布局
		button.setLayoutParams(params);
		// 添加到RadioGroup组件中
		rg.addView(button);
	}

	public void setImage(RadioButton button, String imgUri) {
		Logger.e(TAG, "url:" + imgUri);
		// Nothing loads without a network. The loaded bitmap is resized to play_none's intrinsic
		// size passed through dip2px and set as the button's top drawable.
		if (Utility.isNetworkAvailable(ctx)) {
			AsyncImageLoader imageLoader = new AsyncImageLoader();
			// 异步加载图片
			imageLoader.loadBitmap(button, imgUri,
					new AsyncImageLoader.ImageCallBack() {
						@Override
						public void imageLoad(View view, Bitmap bitmap) {
							if (!Utility.isEmpty(bitmap)) {
								Drawable d = ctx.getResources().getDrawable(R.drawable.play_none);
								int w = d.getIntrinsicWidth();
								int h = d.getIntrinsicHeight();
								bitmap = BitmapTools.resizeImage(
										bitmap,
										Utility.dip2px(ctx, w),
										Utility.dip2px(
												ctx,
												h));
								BitmapDrawable bd = new BitmapDrawable(
										bitmap);
								((RadioButton) view)
										.setCompoundDrawablesWithIntrinsicBounds(
												null, bd, null,
												null);
							}
						}
					});
		}
	}

	/**
	 * For static modules: the button comes from the given layout and gets only a tag, with no text
	 * or id set here.
	 */
	public void addFragment(String key, Fragment fg, int layoutId) {
		// 定义RadioGroup的布局大小
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
				RadioGroup.LayoutParams.FILL_PARENT);
		// 设置按钮的权重，按钮在父容器所占的比例为1
		params.weight = 1;
		// 动态创建RadioButton
		RadioButton button = (RadioButton) View.inflate(ctx,
				layoutId, null);
		button.setTag(key);
		if (fg != null) {
			// 把创建的Fragment对象添加到Hashmap中
			fragments.put(key, fg);
			// 动态添加Fragment对象，初始状态是隐藏所有Fragment
			transaction.add(R.id.framelayout, fg);
			transaction.hide(fg);
		}
		// 设置按钮布局
		button.setLayoutParams(params);
		// 添加到RadioGroup组件中
		rg.addView(button);
	}

	public void showFragment(int rbViewId) {
		FragmentTransaction transaction = manager.beginTransaction();
		if (!Utility.isEmpty(mAdss)) {
			// Assumes children are ordered static then ads; for example, 1 static module and 2 ads
			// give total 3, covering children 0 to 2.
			int total = navStaticStartModule.length + mAdss.size();
			for (int i = 0; i < total; i++) {
				RadioButton button = (RadioButton) rg.getChildAt(i);
				String key = (String) button.getTag();
				Logger.e(TAG, "key:" + key);
				if (button.getId() == rbViewId) {
					currFragment = fragments.get(key);
					transaction.show(fragments.get(key));
					button.setChecked(true);

					//选择时的模块图标
					for (int j = 0; j < mAdss.size(); j++) {
						Ads ads = mAdss.get(j);
						// The "module_main" key never matches an ad, so its icon is left alone.
						if(!key.equals("module_main") && key.equals(ads.getTitle())) {
							if (!Utility.isEmpty(ads.getAd_pic_selected())) {
								setImage(button, ads.getAd_pic_selected());
							}
						}
					}
				} else {

					//未选择时的模块图标，判断是否配置了未选图标
					for (int j = 0; j < mAdss.size(); j++) {
						if(!key.equals("module_main")) {
							Ads ads = mAdss.get(j);
							if (key.equals(ads.getTitle()) && !Utility.isEmpty(ads.getAd_pic())) {
								setImage(button, ads.getAd_pic());
							}
						}
					}
					transaction.hide(fragments.get(key));
				}
			}
		} else {

			// Without ads only the static buttons are visited.
			for (int i = 0; i < navStaticStartModule.length; i++) {
				RadioButton button = (RadioButton) rg.getChildAt(i);
				String key = (String) button.getTag();
				Logger.e(TAG, "key:" + key);
				if (button.getId() == rbViewId) {
					currFragment = fragments.get(key);
					transaction.show(fragments.get(key));
					button.setChecked(true);
				} else {
					transaction.hide(fragments.get(key));
				}
			}
		}
		// This local transaction is separate from the field used while adding.
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showFragment(checkedId);
	}

	/**
	 * Called once for each static module name, in array order, during addFragment().
	 */
	public interface ICustomizeFragment {
		void addCustomizeFragment(String moduleName);// 添加自定义模块
	}

	public void setCustFragment(ICustomizeFragment custFragment) {
		this.custFragment = custFragment;
	}

	/**
	 * Null until showFragment finds a button whose id matches.
	 */
	public Fragment getCurrFragment() {
		return currFragment;
	}
}
