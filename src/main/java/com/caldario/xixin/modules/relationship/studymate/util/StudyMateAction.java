/*
 * Holds action strings for partner queries, each built from the inherited getHost() when the class
 * first loads.
 */
package com.caldario.xixin.modules.relationship.studymate.util;

import com.caldario.xixinbase.util.TPAction;

public class StudyMateAction extends TPAction {

    public static String ACTION_GET_RECOMMENDED_PARTNERS = getHost() + "";

    public static String ACTION_GET_NEAR_BY_PARTNERS = getHost() + "";

    public static String ACTION_GET_PEOPLE_YOU_MAY_KNOW = getHost() + "";

}
