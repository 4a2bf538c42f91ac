/*
 * Supplies the push client's endpoints as host:port strings. The login, server-list and
 * machine-room endpoints are read from local configuration under the "xixin" group, and each falls
 * back to a built-in value when that lookup returns null. File entry points are kept per service
 * type in an in-memory map, and the last one set is also stored through CWSys as a shared
 * fallback.
 */
package com.caldario.xixinbase.modules.tcp;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.LocalConfigUtils;
import com.caldario.msgcloud.i.Action;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ActionImpl implements Action {

    private final static String IP_TAG = "ip_tag";
    private Map<String, String> serviceEnters = new HashMap<String, String>();

    @Override
    public String getLoginAction() {
        String loginActionString = LocalConfigUtils.getUrl("TCP_LOGIN_ACTION", "xixin");
        if (loginActionString == null) {
            loginActionString = "203.0.113.15:443";
        }
        return loginActionString;
    }

    @Override
    public String getServerIpPortAction() {
        String serverIpPortString = LocalConfigUtils.getUrl("TCP_GET_SERVER_LIST", "xixin");
        if (serverIpPortString == null) {
            serverIpPortString = "203.0.113.15:80";
        }
        return serverIpPortString;
    }

    @Override
    public String getFileMachineAction() {
        String fileMachineAction = LocalConfigUtils
                .getUrl("TCP_GET_MACHINE_ROOM", "xixin");
        if (fileMachineAction == null) {
            fileMachineAction = "203.0.113.15:24567";
        }
        return fileMachineAction;
    }

    @Override
    public String getFileEnterAction(String serviceType) {
        // A stored value may list several entries separated by commas; for "a:1,b:2" each call
        // picks one of the two at random. With no stored value for the type, the shared IP_TAG
        // value is returned instead.
        String enterAdressString = serviceEnters.get(serviceType);
        if (enterAdressString != null) {
            String[] adrs = enterAdressString.split(",");
            if (adrs.length > 0) {
                return adrs[new Random().nextInt(adrs.length)];
            }
        }
        return CWSys.getSharedString(IP_TAG);
    }

    @Override
    public void setFileEnterAction(String action, String serviceType) {
        CWSys.setSharedString(IP_TAG, action);
        serviceEnters.put(serviceType, action);
    }

}
