package com.caldario.xixinbase.modules.chat.db.db;

public class SessionHistoryDB {
}
