package com.caldario.xixinbase.modules.chat.dao;

public class SessionDao {
}
