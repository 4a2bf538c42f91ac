/*
 * Pairs an online state number with a client type number and is Serializable, so instances can go
 * through Java serialization. Equality looks only at the client type, which lets
 * UserInfo.addOnlineInfo replace the entry for a client while UserInfo.isOnline scans the states.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;

public class UserOnlineInfo implements Serializable {

    public UserOnlineInfo(int online,int clientType)
    {
        this.onlineType = online;
        this.clientType = clientType;
    }

    private static final long serialVersionUID = 882867849372993800L;

    private int onlineType;

    private int clientType;

    public int getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * onlineType is ignored, so (1, 3) equals (0, 3); null or any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserOnlineInfo) {
            return ((UserOnlineInfo) o).getClientType() == clientType;
        }
        return false;
    }

    @Override
    public String toString() {
        return "UserOnlineInfo [onlineType=" + onlineType + ", clientType=" + clientType + "]";
    }
    
    
}
