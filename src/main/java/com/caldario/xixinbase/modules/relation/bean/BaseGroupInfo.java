package com.caldario.xixinbase.modules.relation.bean;

public class BaseGroupInfo {
}
