package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The modules (tabs) a remote's screen shows besides its keys, as configured on the server per
 * entry. The entry id is the remote's device category; the modules of an entry are stored locally
 * as JSON once fetched.
 */
public class ShowModelUtils {

    private static final String FILE_MODEL_PARAMS = "ykan_model_params";
    private static final String MODULE_CONTROL = "module_control";

    /**
     * The entry id of a remote: its device category, "" without a remote.
     */
    public static String getenterid(RemoteControl remoteControl) {
        if (remoteControl == null || TextUtils.isEmpty(remoteControl.getRcSBType())) {
            return "";
        }
        return remoteControl.getRcSBType();
    }

    /**
     * The modules of one entry out of the server's answer (entry id to modules), or null.
     */
    @SuppressWarnings("unchecked")
    public static List<ModelParams> getModelParams(String enterid, Map<String, ?> modelParams) {
        if (modelParams == null || enterid == null) {
            return null;
        }
        return (List<ModelParams>) modelParams.get(enterid);
    }

    /**
     * The stored modules of an entry, or null when none were stored yet.
     */
    public static List<ModelParams> getModelParams(Context context, String enterid) {
        String json = new CtrlDataUtils(context, FILE_MODEL_PARAMS).getKeyStrValue(enterid);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<List<ModelParams>>() {
        }.getType();
        return JsonUtil.parseObjecta(json, type);
    }

    public static void setModelParams(Context context, String enterid, List<ModelParams> modelParams) {
        if (modelParams == null) {
            return;
        }
        Type type = new TypeToken<List<ModelParams>>() {
        }.getType();
        new CtrlDataUtils(context, FILE_MODEL_PARAMS).setKeyValue(enterid, JsonUtil.parseToObjecta(modelParams, type));
    }

    /**
     * The modules this app can show, in their configured order: the key panel is always present and
     * is dropped from the list, and a built-in module (type 1) is kept only when the app has a screen
     * for its key (R.array.yk_ctrl_app_nav_module).
     */
    public static List<ModelParams> getStandardModel(Context context, List<ModelParams> modelParams) {
        if (modelParams == null) {
            return null;
        }
        List<String> navModules = Arrays.asList(context.getResources().getStringArray(R.array.yk_ctrl_app_nav_module));
        List<ModelParams> result = new ArrayList<>();
        for (ModelParams param : modelParams) {
            if (param == null || MODULE_CONTROL.equals(param.getStandardModel())) {
                continue;
            }
            if (param.getMod_type() == ModelParams.TYPE_LOCAL && !hasModule(navModules, param.getStandardModel())) {
                continue;
            }
            result.add(param);
        }
        Collections.sort(result, new Comparator<ModelParams>() {
            @Override
            public int compare(ModelParams lhs, ModelParams rhs) {
                return lhs.getMod_order() - rhs.getMod_order();
            }
        });
        return result;
    }

    private static boolean hasModule(List<String> navModules, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (String entry : navModules) {
            if (entry.startsWith(key + ",")) {
                return true;
            }
        }
        return false;
    }
}
