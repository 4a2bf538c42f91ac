package com.caldario.xixinbase.modules.relation.db.db;

public class NotificationDB {
}
