/*
 * Holds the endpoint URLs for public-account requests and maps an action string back to its URL.
 * Each constant except the history list is the host from getHost() joined with a fixed path.
 * getActionUrl compares the given string with each constant in turn and returns the match.
 */
package com.caldario.xixinbase.modules.relation.net;

import com.caldario.xixinbase.util.TPAction;

public class PublicAccountAction extends TPAction{

    public PublicAccountAction(){
    }

    /**
     * Static final fields are initialised once when the class loads, so each URL keeps whatever
     * getHost() returned at that moment.
     */
    public final static String ACTION_GET_MY_ATTENTION_NO = getHost() + "/v2/publicnum/get";

    public final static String ACTION_GET_PUBLIC_ACCOUNT_INFO = getHost()+ "/v2/publicnum/get_info";

    /**
     * This URL is absolute rather than built from getHost(), so it does not follow the configured
     * host.
     */
    public final static String ACTION_GET_PUBLIC_ACCOUNT_HISTORY = "http://mp.schoolapp.example/mobile/list";

    public final static String ACTION_ADD_ATTENTION = getHost() + "/v2/publicnum/add_follow";

    public final static String ACTION_CANCEL_ATTENTION = getHost() + "/v2/publicnum/del_follow";

    public final static String ACTION_SHIELD_PUBLIC_ACCOUNT_MSG = getHost() + "/v2/publicnum/cancelfollow";

    public final static String ACTION_REMOVE_PUBLIC_ACCOUNT_MSG = getHost() + "/v2/publicnum/rm_follow";

    public final static String ACTION_SEARCH_BY_KEY_WORDS = getHost() + "/v2/publicnum/search";

    @Override
    public String getActionUrl(String type) {
        String action = null;

        if(ACTION_GET_MY_ATTENTION_NO.equals(type)){
            action = ACTION_GET_MY_ATTENTION_NO;
        }else if(ACTION_GET_PUBLIC_ACCOUNT_INFO.equals(type)){
            action = ACTION_GET_PUBLIC_ACCOUNT_INFO;
        }else if(ACTION_GET_PUBLIC_ACCOUNT_HISTORY.equals(type)){
            action = ACTION_GET_PUBLIC_ACCOUNT_HISTORY;
        }else if(ACTION_ADD_ATTENTION.equals(type)){
            action = ACTION_ADD_ATTENTION;
        }else if(ACTION_CANCEL_ATTENTION.equals(type)){
            action = ACTION_CANCEL_ATTENTION;
        }else if(ACTION_SHIELD_PUBLIC_ACCOUNT_MSG.equals(type)){
            action = ACTION_SHIELD_PUBLIC_ACCOUNT_MSG;
        }else if(ACTION_REMOVE_PUBLIC_ACCOUNT_MSG.equals(type)){
            action = ACTION_REMOVE_PUBLIC_ACCOUNT_MSG;
        }else if(ACTION_SEARCH_BY_KEY_WORDS.equals(type)){
            action = ACTION_SEARCH_BY_KEY_WORDS;
        }

        return action;
    }

}
