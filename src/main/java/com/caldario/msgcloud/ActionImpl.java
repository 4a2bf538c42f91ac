/*
 * Hands out fixed host:port strings for login, the server list and the file machine. It also keeps
 * a per-service comma-separated list of file entry points and picks one of them at random on each
 * lookup.
 */
package com.caldario.msgcloud;

import com.caldario.msgcloud.i.Action;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ActionImpl implements Action {
    private Map<String, String> serviceEnters = new HashMap<String, String>();

    @Override
    public String getLoginAction() {
        return "203.0.113.1:443";
    }

    @Override
    public String getServerIpPortAction() {
        return "203.0.113.1:80";
    }

    @Override
    public String getFileMachineAction() {
        return "203.0.113.2:24567";
    }

    @Override
    public String getFileEnterAction(String serviceName) {
        // With "a,b,c" stored for a service, each call returns one of the three with equal chance.
        // A service that was never set returns null.
        String keys = serviceEnters.get(serviceName);
        if (keys != null) {
            String[] keyArr = keys.split(",");
            if (keyArr.length > 0) {
                return keyArr[new Random().nextInt(keyArr.length)];
            }
        }

        return null;
    }

    @Override
    public void setFileEnterAction(String enters, String serviceName) {
        // A later call for the same service name replaces its earlier list.
        serviceEnters.put(serviceName, enters);
    }
}
