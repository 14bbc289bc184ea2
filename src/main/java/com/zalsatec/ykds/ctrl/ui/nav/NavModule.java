/*
 * Builds a bottom navigation bar of equal-width radio buttons, one per module, with a matching set
 * of fragments stacked hidden in R.id.framelayout, and shows whichever fragment belongs to the
 * checked button. Module keys map to fragment class names through the yk_ctrl_app_nav_module
 * string array, and the classes are created by reflection. addFragment() handles the static start
 * modules through the ICustomizeFragment callback, then the configured ModelParams in list order,
 * then the static end modules, all inside one transaction held in a field. The fragments map,
 * keyed by each button's tag, links a checked button back to its fragment. showFragment() also
 * sends broadcasts so that channel, content and rich-text modules load when they are first shown.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NavModule implements RadioGroup.OnCheckedChangeListener {

    private Context ctx;
    private RadioGroup rg;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Keyed by the same string that becomes the button's tag: the module key for key-built
     * buttons, and the displayed (possibly translated) name for ModelParams buttons. A repeated
     * key replaces the earlier fragment.
     */
    private HashMap<String, Fragment> fragments;
    /**
     * Keys handed to the ICustomizeFragment callback before any other module in addFragment(); the
     * setter replaces the whole array.
     */
    private String[] navStaticStartModule = {"module_control"}; // 静态模块
    private String[] navStaticEndModule = {}; // 静态模块
    /**
     * Tags for which isHaveChannel() reports true, triggering the provider or EPG broadcast in
     * showFragment().
     */
    private String[] navIsHaveModule = {"module_content", "module_channel"};
    /**
     * Each entry is read as "key,ClassName"; the constructor replaces this list with a fixed-size
     * list backed by the resource array.
     */
    private List<String> navModule = new ArrayList<>();
    private List<ModelParams> modelParams = new ArrayList<>();

    private String TAG = NavModule.class.getSimpleName();

    /**
     * Set by showFragment() only when a child's id matches; otherwise it keeps its previous value.
     */
    private Fragment currFragment;

    public Fragment getCurrFragment() {
        return currFragment;
    }

    public NavModule(Context ctx, RadioGroup rg, FragmentManager manager) {
        super();
        this.ctx = ctx;
        this.rg = rg;
        this.manager = manager;

        navModule = Arrays.asList(ctx.getResources().getStringArray(R.array.yk_ctrl_app_nav_module));
        fragments = new HashMap<>();
        // Registered before any button exists, so check changes reach showFragment() as soon as
        // buttons are added.
        this.rg.setOnCheckedChangeListener(this);
    }

    public void setNavStaticModule(String[] navStaticStartModule) {
        this.navStaticStartModule = navStaticStartModule;
    }

    public void setNavStaticEndModule(String[] navStaticEndModule) {
        this.navStaticEndModule = navStaticEndModule;
    }

    public void setModelParams(List<ModelParams> modelParams) {
        this.modelParams = modelParams;
    }

    /**
     * Reads the static arrays, modelParams and the callback once, so their setters must run first.
     * The order of addition fixes each button's child index, which showFragment() walks.
     */
    public void addFragment() {
        // Kept in a field because both addFragment overloads add and hide fragments on this
        // transaction; calling them before this point uses a null or already-committed
        // transaction.
        transaction = manager.beginTransaction();
        try {
            for (int i = 0; i < navStaticStartModule.length; ++i) {
                String model_key = navStaticStartModule[i];
                // The callback is not null-checked; if it is unset, the throw is caught below and
                // every later module is skipped.
                custFragment.addCustomizeFragment(model_key);
            }

            for (int i = 0; i < modelParams.size(); i++) {
                ModelParams param = modelParams.get(i);
                // TYPE_LOCAL is built from the key alone. Every other type needs a (String, String)
                // constructor or WebViewFragment.
                int mod_type = param.getMod_type(); // 2->内置浏览器，1->内容
                if (mod_type == ModelParams.TYPE_LOCAL) {
                    addFragmentByKey(param.getStandardModel());
                } else {
                    // The list position is passed so that showFragment() can recompute the button
                    // id as position + order + id.
                    addFragmentByModel(param, i);
                }
            }

            for (int i = 0; i < navStaticEndModule.length; ++i) {
                addFragmentByKey(navStaticEndModule[i]);
            }

        } catch (Exception e) {
            // Any reflection or callback failure stops the build at that module; modules added
            // before it stay in place.
            Logger.e(TAG, "error:" + e.getMessage());
        }

        // Commits even after an exception, so a partly built bar is kept.
        transaction.commit();
    }

    /**
     * Creates the mapped class through its no-arg constructor and inflates the button from the
     * layout named "yk_ctrl_rb_" + key, e.g. yk_ctrl_rb_module_hot for module_hot. A key with no
     * mapping adds nothing and throws nothing.
     */
    public void addFragmentByKey(String module_key) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException {
        String valueByKey = getValueByKey(module_key);
        if (!Utility.isEmpty(valueByKey)) {

            Class<?> fragmentClass = Class.forName(valueByKey);
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            int layoutId = ResourceManager.getIdByName(ctx, ResourceManager.layout, "yk_ctrl_rb_" + module_key);
            addFragment(module_key, fragment, layoutId);
        }
    }

    /**
     * Adds a non-local module only if its standard model key has a class mapping. Links always
     * become a WebViewFragment; other types use the mapped class's (String, String) constructor.
     */
    public void addFragmentByModel(ModelParams param, int i) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        String value = getValueByKey(param.getStandardModel());
        if (!Utility.isEmpty(value)) {
            Class<?> fragmentClass = Class.forName(value);
            // The constructor is looked up before the type check, so even TYPE_LINK fails with
            // NoSuchMethodException if the mapped class lacks (String, String).
            Constructor<?> cons = fragmentClass.getDeclaredConstructor(String.class, String.class);
            if (param.getMod_type() == ModelParams.TYPE_LINK) {
                String mod_link = param.getMod_link();
                Fragment fragment = WebViewFragment.newInstance(mod_link, param.getMod_name());
                addFragment(param, fragment, i);
            } else {
                // Arguments are passed as mod_content, then mod_name.
                Fragment fragment = (Fragment) cons.newInstance(param.getMod_content(), param.getMod_name());
                addFragment(param, fragment, i);
            }
        }
    }

    /**
     * Returns the first entry that begins with key, with every "key," removed from it, or null if
     * none does. Matching is by prefix, so a key such as "module_c" would also match an entry
     * starting "module_control,"; a shorter key's own entry must come earlier in the array.
     */
    public String getValueByKey(String key) {
        for (String str : navModule) {
            if (str.startsWith(key)) {
                return str.replace(key + ",", "");
            }
        }
        return null;
    }

    /**
     * @param modelParam 自定义模块对象
     * @param fragment   对应模块的Fragment
     * @param i          模块排序号
     */
    public void addFragment(ModelParams modelParam, Fragment fragment, int i) {

        // Zero width with weight 1 splits the group's width equally among all buttons.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        RadioButton rb = null;
        if (modelParam.getMod_type() == ModelParams.TYPE_LINK) {
            rb = (RadioButton) View.inflate(ctx, R.layout.yk_ctrl_rb_module_webview, null);
        } else {
            rb = (RadioButton) View.inflate(ctx, R.layout.yk_ctrl_rb_module_richtext, null);
        }
        String mod_name = modelParam.getMod_name();

        // Outside Chinese locales, known Chinese module names are replaced with English ones, and
        // unknown names pass through unchanged. The result becomes both the label and the tag, so
        // it is also the key in fragments.
        if (!isZh()) {
            if (mod_name.equals("频道遥控")) {
                mod_name = "Channel";
            } else if (mod_name.equals("节目遥控")) {
                mod_name = "Programme";
            } else if (mod_name.equals("遥控器")) {
                mod_name = "Remote";
            } else if (mod_name.equals("遥看平台")) {
                mod_name = "Calvirio";
            } else if (mod_name.equals("热门栏目")) {
                // Under IS_PROVIDER_2 the hot-column module is labelled as a channel, matching the
                // icon choice in the key-based overload.
                if (Contants.IS_PROVIDER_2) {
                    mod_name = "Channel";
                } else {
                    mod_name = "Hot";
                }
            } else if (mod_name.equals("互动竞猜")) {
                mod_name = "Guessing";
            } else if (mod_name.equals("网页浏览")) {
                mod_name = "Web";
            } else if (mod_name.equals("遥控设置") || mod_name.equals("遥控设置")) {
                mod_name = "Setting";
            } else if (mod_name.equals("远程遥控")) {
                mod_name = "Remotely";
            } else if (mod_name.equals("特价促销")) {
                mod_name = "Promotion";
            }
        }

        rb.setText(mod_name);
        rb.setTag(mod_name);
        // showFragment() must be able to recompute this id from the same ModelParams and list
        // index. For example, index 2 with order 3 and id 10 gives 15. Two modules that produce
        // the same sum get the same id.
        rb.setId(i + modelParam.getMod_order() + modelParam.getMod_id());

        // 图片不为空的情况下，根据网速的情况
        if (!Utility.isEmpty(modelParam.getMod_pic())) {
            setImage(rb, modelParam.getMod_pic());
        }

        if (fragment != null) {
            // Keyed by the display name, so when two modules share a name only the later fragment
            // is kept, while both buttons remain.
            fragments.put(mod_name, fragment);

            // 在这个地方初始化每一个Fragment
            transaction.add(R.id.framelayout, fragment);
            // Every fragment starts hidden; only showFragment() makes one visible.
            transaction.hide(fragment);
        }

        rb.setLayoutParams(params);
        // The order of addView calls defines the child index that showFragment() iterates over.
        rg.addView(rb);
    }

    // 判断系统语言是否为中文
    private boolean isZh() {
        Locale locale = ctx.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares only the language code, so every Chinese region counts as Chinese.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    public void setImage(final RadioButton rb, String url) {
        Logger.e(TAG, "url:" + url);
        // When offline nothing is fetched, and the button keeps whatever icon it already has.
        if (!Utility.isNetworkAvailable(ctx)) {
            return;
        }
        final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        asyncImageLoader.loadBitmap(rb, url, new AsyncImageLoader.ImageCallBack() {

            @Override
            public void imageLoad(View view, Bitmap bitmap) {
                if (!Utility.isEmpty(bitmap)) {
                    Drawable temp = ctx.getResources().getDrawable(R.drawable.play_none);
                    int width = temp.getIntrinsicWidth();
                    int height = temp.getIntrinsicHeight();
                    // The target size is play_none's intrinsic width and height, each passed
                    // through dip2px.
                    bitmap = BitmapTools.resizeImage(bitmap, Utility.dip2px(ctx, width), Utility.dip2px(ctx, height));
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    try {
                        // A tinting failure is ignored; the finally block sets the picture as the
                        // top drawable either way.
                        DrawableCompat.setTintList(bd, ctx.getResources().getColorStateList(R.color.tint_color));
                    } catch (Exception e) {
                    } finally {

                        ((RadioButton) view).setCompoundDrawablesWithIntrinsicBounds(null, bd, null, null);
                    }
                }
            }
        });
    }

    /**
     * Key-based counterpart to the ModelParams overload: the tag is the module key itself, and the
     * icon comes from local resources chosen by key rather than from a URL.
     */
    public void addFragment(String model_key, Fragment fragment, int layoutId) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        RadioButton rb = (RadioButton) View.inflate(ctx, layoutId, null);
        Logger.e("abcd", model_key);
        rb.setTag(model_key);

        Drawable drawable = null;
        switch (model_key) {
            case "module_control":
                drawable = ctx.getResources().getDrawable(R.drawable.yk_ctrl_icon_control);
                break;
            case "module_channel":
                drawable = ctx.getResources().getDrawable(R.drawable.channel);

                break;
            case "module_hot":
                if (Contants.IS_PROVIDER_2) {
                    drawable = ctx.getResources().getDrawable(R.drawable.channel);
                } else {
                    drawable = ctx.getResources().getDrawable(R.drawable.hot);
                }

                break;
            case "module_content":
                drawable = ctx.getResources().getDrawable(R.drawable.yk_ctrl_content);
                break;
            // Any key other than the four listed gets the web-view icon.
            default:
                drawable = ctx.getResources().getDrawable(R.drawable.icon_webview);
                break;
        }
        try {
            DrawableCompat.setTintList(drawable, ctx.getResources().getColorStateList(R.color.tint_color));
        } catch (Exception e) {
        } finally {
            rb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        if (fragment != null) {
            // Keyed by module_key, which is also the tag, so showFragment() finds the fragment by
            // tag.
            fragments.put(model_key, fragment);
            // 在这个地方初始化每一个Fragment
            transaction.add(R.id.framelayout, fragment);
            transaction.hide(fragment);
        }
        rb.setLayoutParams(params);
        rg.addView(rb);
    }

    private ICustomizeFragment custFragment;

    /**
     * addFragment() calls this once per static start key, leaving the host to create that module's
     * fragment and button.
     */
    public interface ICustomizeFragment {
        void addCustomizeFragment(String model_key);
    }

    public void setCustFragment(ICustomizeFragment custFragment) {
        this.custFragment = custFragment;
    }

    /**
     * Shows the fragment of the button whose id matches and hides the fragment of every other
     * tagged button, all in one transaction. It also swaps network icons between the selected and
     * normal pictures and sends load broadcasts for the selected module.
     */
    public void showFragment(int id) {

        // 显示和隐藏在同一个Transaction里面完成
        FragmentTransaction transaction = manager.beginTransaction();
        // Visits this many children by index. An index past the group's child count returns null
        // and is skipped, and children beyond this count are never visited.
        int size = navStaticStartModule.length + modelParams.size() + navStaticEndModule.length;
        for (int i = 0; i < size; i++) {

            RadioButton view = (RadioButton) rg.getChildAt(i);
            if (view == null) {
                continue;
            } else {
                String mod_name = (String) view.getTag();
                if (TextUtils.isEmpty(mod_name)) {
                    // Untagged children are neither shown nor hidden.
                    continue;
                }

                if (view.getId() == id) { // 当为选中状态是要显示内容和改变图片

                    String curr_mod_name = (String) view.getTag();

                    if (onRgClickListener != null) {
                        // The listener receives the tag, which is either a module key or a display
                        // name.
                        onRgClickListener.onRgClick(curr_mod_name);
                    }

                    currFragment = fragments.get(mod_name);

                    transaction.show(fragments.get(mod_name));
                    view.setChecked(true);

                    Intent intent = new Intent();
                    // Only key-based buttons can pass this check, because their tags are module
                    // keys such as module_content.
                    if (isHaveChannel(mod_name)) { // 当模块为内容列表类型时，判断是否已经选择省份
                        if (Utility.isEmpty(YKanDataUtils.getProviderObj(ctx))) {
                            intent.setAction("com.zalsatec.ykds.ctrl.ui.act.provider");
                            ctx.sendBroadcast(intent);
                        } else { // 加载列表
                            intent.setAction("com.zalsatec.ykds.ctrl.ui.act.loading_epg");
                            ctx.sendBroadcast(intent);
                        }
                    }

                    // Recomputes each entry's id with the formula from addFragment() to find the
                    // entry behind the selected button.
                    for (int j = 0; j < modelParams.size(); j++) {
                        ModelParams param = modelParams.get(j);

                        // 当模块为富文本类型是，采取通知加载
                        if (param.getMod_type() == ModelParams.TYPE_CONTENT && view.getId() == j + param.getMod_order() + param.getMod_id()) {
                            // Reuses the same Intent and overwrites its action. Every receiver
                            // registered for loading_richtext gets the broadcast, not only the
                            // selected fragment.
                            intent.setAction("com.zalsatec.ykds.ctrl.ui.act.loading_richtext");
                            ctx.sendBroadcast(intent);
                        }

                        // 模块为内容类型暂不加入选中图片
                        if (param.getMod_type() != ModelParams.TYPE_LOCAL && view.getId() == j + param.getMod_order() + param.getMod_id()) {
                            // 图片不为空的情况下，根据网速的情况
                            if (!Utility.isEmpty(param.getMod_pic_selected())) {
                                setImage(view, param.getMod_pic_selected());
                            }
                        }

                        if (view.getId() == j + param.getMod_order() + param.getMod_id()) { // 当模块为内置型时，显示选项

                            if (param.getMod_type() == ModelParams.TYPE_LINK) {
                                String mod_link = param.getMod_link();
                                Logger.e(TAG,"taobaourl:"+mod_link);
                                try {

                                    if (UiUtility.istaobao(mod_link)) {
                                        // 如果是淘宝商品，如果本地已安装淘宝，则打开该商品
                                        if (Utility.isAppInstalled(ctx, "com.taobao.taobao")) {
                                            Logger.e("Taobao", "have taobao");
                                            String[] split = mod_link.split("://");
                                            String url_head = split[0];
                                            String replace = mod_link.replace(url_head, "taobao");
                                            Intent intent_taobao = new Intent("android.intent.action.VIEW", Uri.parse(replace));
                                            // NEW_TASK is needed because ctx may not be an
                                            // Activity.
                                            intent_taobao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ctx.startActivity(intent_taobao);
                                        }
                                    }
                                } catch (Exception e) {

                                }

                            }

                        }
                    }

                } else {

                    // Unselected buttons get their normal network picture back, and their
                    // fragments are hidden.
                    for (int j = 0; j < modelParams.size(); j++) {
                        ModelParams param = modelParams.get(j);
                        if (param.getMod_type() != ModelParams.TYPE_LOCAL && view.getId() == j + param.getMod_order() + param.getMod_id()) {
                            // 图片不为空的情况下，根据网速的情况
                            if (!Utility.isEmpty(param.getMod_pic())) {
                                setImage(view, param.getMod_pic());
                            }
                        }
                    }
                    transaction.hide(fragments.get(mod_name));
                }
            }
        }

        // Allowing state loss keeps a check change after onSaveInstanceState from throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // showFragment() sets currFragment first, so load() targets the newly shown web fragment.
        showFragment(checkId);

        if (currFragment != null && currFragment instanceof WebViewFragment) {
            ((WebViewFragment) currFragment).load();
        }
    }

    /**
     * 判断是否需要创建渠道提供商列表
     */
    public boolean isHaveChannel(String modname) {
        // True only when modelParams is non-empty and modname is "module_content" or
        // "module_channel"; with no ModelParams set it is always false.
        boolean ret = false;
        if (!Utility.isEmpty(modelParams)) {
            for (String flag : navIsHaveModule) {
                if (flag.equals(modname)) {
                    return true;
                }
            }
        }
        return ret;
    }

    OnRgClickListener onRgClickListener;

    public interface OnRgClickListener {
        public void onRgClick(String module_name);
    }

    public void setOnRgClickListener(OnRgClickListener onRgClickListener) {
        // Optional; when it is null, showFragment() skips the notification.
        this.onRgClickListener = onRgClickListener;
    }

}
