package com.caldario.xixinbase.modules.relation.db.helper;

public class RelationChainsHelper {
}
