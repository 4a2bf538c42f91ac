package com.caldario.xixinbase.modules.chat.bean.base;

import java.io.Serializable;

public class XmlBaseMsg implements Serializable {
    public static class Image implements Serializable {}
    public static class Voice implements Serializable {}
    public static class Video implements Serializable {}
    public static class Music implements Serializable {}
    public static class Articles implements Serializable {}
    public static class item implements Serializable {}
}
