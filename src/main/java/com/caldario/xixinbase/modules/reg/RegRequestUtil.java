package com.caldario.xixinbase.modules.reg;

public class RegRequestUtil {
}
