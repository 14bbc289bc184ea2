/*
 * Works out and applies the volume of the music stream (STREAM_MUSIC). getDefaultStrength reads
 * the raw vol_config resource through readVolConfig, parses it with getVolParams into VolParams
 * entries, and looks for an entry that matches this device's model. The other methods read the
 * music stream's maximum or current level, or set its level.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.VolParams;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class AudioUtil {
    // One below the maximum music volume, unless vol_config lists a default for this device model
    public static int getDefaultStrength(Context context){
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // For example, a maximum of 15 gives a default of 14 when no entry matches.
        int strength = (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))-1;

        List<VolParams> volParams;

        String json = AudioUtil.readVolConfig(context);
        volParams = AudioUtil.getVolParams(json);

        // The model is upper-cased with the default locale, but the entries are compared as they
        // are written, so config model names must be upper-case to match. Every matching entry
        // overwrites strength, so the last match in the list wins.
        String thisModel = android.os.Build.MODEL.toUpperCase(Locale.getDefault());
        for(int i=0;i<volParams.size();i++) {
            String modelEquals = volParams.get(i).getModelEquals();
            String modelContain = volParams.get(i).getModelContain();
            if(!Utility.isEmpty(modelEquals)){
                // Names are split on commas without trimming, so "X1,X2" matches model X2 but "X1,
                // X2" does not.
                String[] md = modelEquals.split(",");
                for (String m:md) {
                    if(thisModel.equals(m)){
                        strength = volParams.get(i).getDefaultVol();
                    }
                }
            }
            if(!Utility.isEmpty(modelContain)){
                String[] md = modelContain.split(",");
                for (String m:md) {
                    // A substring match, so an entry "X1" also matches a model such as "PX100".
                    if(thisModel.contains(m)){
                        strength = volParams.get(i).getDefaultVol();
                    }
                }
            }
        }
        return strength;
    }

    public static int getAudioMax(Context context){
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setSystemVolume(Context context, int volume){
        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The level is only written when it differs, and FLAG_SHOW_UI makes the system show its
        // volume panel.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)!=volume){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        }

    }

    public static void setExitSystemVolume(Context context, int volume){
        AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)!=volume) {
            // Flag 0 sets the level without showing any volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        }

    }

    /**
     * Returns the current music level, not the maximum.
     */
    public static int getFistAudioMax(Context context){
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static String readVolConfig(Context context) {
        StringBuffer result = new StringBuffer();
        byte[] buffer = new byte[8 * 1024];
        ByteArrayOutputStream baos = null;
        InputStream ins = null;
        try {
            ins = context.getResources().openRawResource(
                    R.raw.vol_config);
            baos = new ByteArrayOutputStream();
            int tempCount = 0;
            while ((tempCount = ins.read(buffer)) != -1)
                baos.write(buffer, 0, tempCount);
            // Appends the bytes decoded with the platform default charset. If reading fails,
            // nothing is appended and an empty string is returned.
            result.append(baos);
            ins.close();
            baos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ins != null)
                    ins.close();
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public static List<VolParams> getVolParams(String args) {
        Type type = new TypeToken<List<VolParams>>() {}.getType();
        // The TypeToken keeps the List<VolParams> element type, so the parser can build VolParams
        // objects.
        return (List<VolParams>) JsonUtil.parseObjecta(args,type);
    }

}
