package com.caldario.xixinbase.bean;

import java.io.Serializable;

/**
 * Base of the beans that Gson fills from the server's answers and that screens pass on in Intents.
 */
public class BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;
}
