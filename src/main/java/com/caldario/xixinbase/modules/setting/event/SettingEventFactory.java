package com.caldario.xixinbase.modules.setting.event;

public class SettingEventFactory {
}
