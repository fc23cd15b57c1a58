// Stand-in for com.prodevsblog.myutils (served by no registry), written from its callers.
package com.prodevsblog.myutils.small;

import com.google.gson.JsonObject;

public class MyJson {

    public static String getJsonMsg(JsonObject json) {
        return json.get("msg").getAsString();
    }
}
