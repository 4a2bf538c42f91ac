/*
 * Builds and caches the device and app parameter map sent with ad requests, and pulls a "cip"
 * value out of a response string. getInstance lazily creates one shared instance using
 * double-checked locking. getGuangGaoParams fills that instance's map on its first call and
 * returns the same map object afterwards, so later callers get the first call's values.
 */
package com.caldario.xixinbase.util;

import android.app.Activity;

import com.caldario.libs.utils.DeviceUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {

    /**
     * Shared cache of request parameters; it stays empty only until the first getGuangGaoParams
     * call.
     */
    Map<String, String> params;

    public AdUtils(){
        params = new HashMap<>();
    }

    private static AdUtils instance = null;
    public static AdUtils getInstance(){
        if(instance == null){
            synchronized (AdUtils.class) {
                if(instance == null)
                    instance = new AdUtils();
            }
        }
        return instance;
    }

    public Map<String, String> getGuangGaoParams(Activity activity){

        // An empty map means it is not filled yet: screen size goes in first and the method falls
        // through to add the rest. A non-empty map is returned untouched.
        if(params.isEmpty()){
            params.put("dvw", ""+ DeviceUtils.getScreenWdith());
            params.put("dvh", ""+ DeviceUtils.getScreenHeight());
        }else{
            return params;
        }

        params.put("os", "1");
        params.put("imei", CWSystem.getImei());
        params.put("aid", CWSystem.getANDROID_ID());
        params.put("model", URLEncoder.encode(CWSystem.getModel()));
        // network is always the fixed string wifi; conn_type carries the real network state.
        params.put("network", "wifi");
        params.put("osversion", CWSystem.getSystemVersion());
        params.put("appversion", CWSystem.getVersionName(activity));
        params.put("apppackagename", CWSystem.getPackageName(activity));
        params.put("imsi", CWSystem.getImsi(activity));
        params.put("mac", CWSystem.getMac());
        params.put("conn_type", CWSystem.getNetworkState(activity)+"");
        params.put("dvc_type", CWSystem.isPad(activity)+"");
        params.put("vendor", CWSystem.getBrand());

        return params;
    }


    /**
     * Takes the span from the first { to the first }, so x={"cip":"v"}; gives {"cip":"v"}, which
     * is parsed as JSON and yields its cip value, here v. A missing brace, bad JSON or null input
     * is caught and returns "".
     */
    public static String getIp(String ipString) {
        String ip ="";
        try {

            int start = ipString.indexOf("{");
            int end = ipString.indexOf("}");
            String cip = ipString.substring(start, end + 1);
            if(cip != null){
                try {
                    JSONObject object = new JSONObject(cip);
                    ip = object.optString("cip");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return ip;
    }
}
