/*
 * Holds one set of camera image settings, mostly as strings plus two clamped int modes. save and
 * load persist a set through SPUtils under keys formed from the field name followed by a slot
 * number. load rebuilds the object through the setters, so stored ints outside range are clamped
 * on the way back in. The class is Serializable, with fixed serialVersionUID 111.
 */
package com.raltarex.bean;

import android.content.Context;
import android.os.Environment;

import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.utils.SPUtils;

import java.io.File;
import java.io.Serializable;

public class ParamsModel implements Serializable {

    private static final String TAG = "ParamsModel";
    private static final long serialVersionUID = 111L;
    /**
     * Neither save nor load persists this field.
     */
    public int isSetOnce = 0;//是否是第一次设置

    public String pGain;//增益
    public String pShutter;  //快门
    public String pIris;  //光圈
    public String pEv; //曝光补偿
    public String pBrighness; //亮度
    public String pSaturation; //饱和度
    public String pContrast; //对比度
    /**
     * Neither save nor load persists this field, so it is null after load.
     */
    public String pColorCast; //色相(色彩偏移)


    public int p3DNoise;
    public int pWideynamic;

    public String getpGain() {
        return pGain;
    }

    public void setpGain(String pGain) {
        this.pGain = pGain;
    }

    public int getP3DNoise() {
        return p3DNoise;
    }

    /**
     * The valid range is 0 to 1, and anything else becomes 1. For example, 5 is stored as 1.
     */
    public void setP3DNoise(int param3DNoise) {
        if (param3DNoise < 0 || param3DNoise > 1) {
            param3DNoise = 1;
        }
        p3DNoise = param3DNoise;
    }

    public int getpWideynamic() {
        return pWideynamic;
    }

    /**
     * The valid range is 0 to 3, and anything else becomes 2. For example, -1 is stored as 2.
     */
    public void setpWideynamic(int param) {
        if (param < 0 || param > 3) {
            param = 2;
        }
        pWideynamic = param;
    }


    public String getpEv() {
        return pEv;
    }

    public void setpEv(String pEv) {
        this.pEv = pEv;
    }

    public String getpIris() {
        return pIris;
    }

    public void setpIris(String pIris) {
        this.pIris = pIris;
    }

    public String getpShutter() {
        return pShutter;
    }

    public void setpShutter(String pShutter) {
        this.pShutter = pShutter;
    }

    public String getpBrighness() {
        return pBrighness;
    }

    public void setpBrighness(String pBrighness) {
        this.pBrighness = pBrighness;
    }

    public String getpSaturation() {
        return pSaturation;
    }

    public void setpSaturation(String pSaturation) {
        this.pSaturation = pSaturation;
    }

    public String getpContrast() {
        return pContrast;
    }

    public void setpContrast(String pContrast) {
        this.pContrast = pContrast;
    }

    public String getpColorCast() {
        return pColorCast;
    }

    public void setpColorCast(String pColorCast) {
        this.pColorCast = pColorCast;
    }


    @Override
    public String toString() {
        return "ParamsModel{" +
                "isSetOnce=" + isSetOnce +
                ", pGain='" + pGain + '\'' +
                ", pShutter='" + pShutter + '\'' +
                ", pIris='" + pIris + '\'' +
                ", pEv='" + pEv + '\'' +
                ", pBrighness='" + pBrighness + '\'' +
                ", pSaturation='" + pSaturation + '\'' +
                ", pContrast='" + pContrast + '\'' +
                ", pColorCast='" + pColorCast + '\'' +
                ", p3DNoise=" + p3DNoise +
                ", pWideynamic=" + pWideynamic +
                '}';
    }


    /**
     * A null model writes nothing. Each key is the field name followed by the slot, so lastIndex 2
     * gives "pGain2". The two int fields are written as ints and the rest as strings, which load's
     * casts rely on.
     */
    public static void save(Context context, ParamsModel model, int lastIndex) {
        if (model != null) {
            SPUtils.setParamModel(context, "pGain" + lastIndex, model.getpGain());
            SPUtils.setParamModel(context, "pEv" + lastIndex, model.getpEv());
            SPUtils.setParamModel(context, "pShutter" + lastIndex, model.getpShutter());
            SPUtils.setParamModel(context, "pIris" + lastIndex, model.getpIris());
            SPUtils.setParamModel(context, "pBrighness" + lastIndex, model.getpBrighness());
            SPUtils.setParamModel(context, "pSaturation" + lastIndex, model.getpSaturation());
            SPUtils.setParamModel(context, "pContrast" + lastIndex, model.getpContrast());
            SPUtils.setParamModel(context, "p3DNoise" + lastIndex, model.getP3DNoise());
            SPUtils.setParamModel(context, "pWideynamic" + lastIndex, model.getpWideynamic());
        }
    }

    /**
     * model 0 selects one file name and any other value selects the other. If nothing exists at
     * that path, a directory with that name is created, and its absolute path is returned.
     */
    private static String getModelFileName(Context mContext, int model) {
        String path = null;
        if (model == 0) {
            File cacheDir = new File(Environment.getExternalStorageState() + File.separator + "raltarex_model_one.text");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            path = cacheDir.getAbsolutePath();
        } else {
            File cacheDir = new File(Environment.getExternalStorageState() + File.separator + "raltarex_model_two.text");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            path = cacheDir.getAbsolutePath();
        }
        return path;
    }

    /**
     * These defaults apply to keys that are missing for this slot. The casts require each stored
     * value to have the type save wrote, otherwise a ClassCastException is thrown. Values go
     * through the setters, so the int fields are clamped.
     */
    public static ParamsModel load(Context context, int lastIndex) {
        ParamsModel model = new ParamsModel();
        model.setpGain((String) SPUtils.getParamModel(context, "pGain" + lastIndex, "0"));
        model.setpEv((String) SPUtils.getParamModel(context, "pEv" + lastIndex, "10"));
        model.setpShutter((String) SPUtils.getParamModel(context, "pShutter" + lastIndex, "1"));
        model.setpIris((String) SPUtils.getParamModel(context, "pIris" + lastIndex, "2"));
        model.setpBrighness((String) SPUtils.getParamModel(context, "pBrighness" + lastIndex, "8"));
        model.setpSaturation((String) SPUtils.getParamModel(context, "pSaturation" + lastIndex, "8"));
        model.setpContrast((String) SPUtils.getParamModel(context, "pContrast" + lastIndex, "0"));
        model.setP3DNoise((Integer) SPUtils.getParamModel(context, "p3DNoise" + lastIndex, 1));
        model.setpWideynamic((Integer) SPUtils.getParamModel(context, "pWideynamic" + lastIndex, 2));
        return model;
    }

    public void clear() {
        // This removes only the app-private file named "ParamsModel". The SPUtils keys written by
        // save are left in place.
        RaltarexApplication.getInstance().deleteFile("ParamsModel");
    }
}
