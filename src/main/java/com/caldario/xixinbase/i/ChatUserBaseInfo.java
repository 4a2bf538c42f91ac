package com.caldario.xixinbase.i;

import java.io.Serializable;

/**
 * A chat partner (user, group, public account, ...) as the chat screens see it.
 */
public interface ChatUserBaseInfo extends Serializable
{
    String getBaseName();

    String getBaseAvatar();

    void setBaseAvatar(String avatar);

    /**
     * Ids are longs and can be set, unlike the read-only name and type.
     */
    long getBaseId();

    void setBaseId(long id);

    int getBaseType();

    int getBaseMsgType();
}
