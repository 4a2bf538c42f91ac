package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One button of a public account's menu. A "view" button opens its url, any other type sends its
 * key as an event; a button with sub buttons opens them as a list.
 */
public class PublicAccountMenu extends BaseBean {

    private String type;
    private String name;
    private String key;
    private String url;
    /**
     * Reads both sub_button and subButton from JSON. Gson writes the field back out as sub_button.
     */
    @SerializedName(value = "sub_button", alternate = { "subButton" })
    private List<PublicAccountMenu> subButton;

    /**
     * Reads the menu JSON kept with the public account: either the button array itself or an
     * object holding it under "button". Null or blank input, or JSON of another shape, gives null.
     */
    public static List<PublicAccountMenu> getAccountMenuByJsonStr(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            if (root.isJsonObject()) {
                // get returns null when "button" is missing, and the check below turns that into a
                // null result.
                root = root.getAsJsonObject().get("button");
            }
            if (root == null || !root.isJsonArray()) {
                return null;
            }
            // The anonymous TypeToken keeps the List<PublicAccountMenu> type at runtime, so nested
            // sub buttons parse as menus too.
            return new Gson().fromJson(root, new TypeToken<List<PublicAccountMenu>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the JSON has no sub buttons for this entry.
     */
    public List<PublicAccountMenu> getSubButton() {
        return subButton;
    }
}
