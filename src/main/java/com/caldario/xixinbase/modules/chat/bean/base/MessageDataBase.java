package com.caldario.xixinbase.modules.chat.bean.base;

import java.io.Serializable;

public class MessageDataBase implements Serializable {
}
