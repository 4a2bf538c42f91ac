/*
 * Adds nothing to ActivityJumpManager; it only gives the relationship module its own subclass
 * name.
 */
package com.caldario.xixin.modules.relationship.util;

import com.caldario.xixinbase.util.ActivityJumpManager;

public class RelationJumpManager extends ActivityJumpManager
{
}
