package com.caldario.xixinbase.bean;

public class QRInfo extends BaseBean
{
}
