/*
 * Wraps one lazily created Gson, set to write null fields, behind helpers that turn objects into
 * JSON and JSON text into single objects or typed lists. The String-and-Class fromJson first tries
 * to unwrap a "response" field and falls back to the raw text when that fails.
 */
package com.galvedex.mylibrary.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static JsonUtils mUtils;

    public static JsonUtils getInstance() {
        // Returns the stored instance when one exists, otherwise a fresh object with its own Gson.
        return mUtils != null ? mUtils : new JsonUtils();
    }

    private Gson mGson = null;

    public Gson getGson() {
        if (mGson == null) {
            // serializeNulls keeps null fields as explicit nulls in toJson output.
            mGson = new GsonBuilder().serializeNulls().create();
        }
        return mGson;
    }

    public String toJson(Object obj) {
        return getGson().toJson(obj);
    }

    public <T> ArrayList<T> jsonToList(String jsonString, Class<T> cls) {
        try {
            ArrayList<T> list = new ArrayList<T>();
            if (mGson == null) {
                mGson = new GsonBuilder().serializeNulls().create();
            }
            // Parsing into JsonObject elements first and then converting each to cls gets around
            // the erasure of T, which would otherwise make Gson produce maps instead of cls
            // instances.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = mGson.fromJson(jsonString, type);

            for (JsonObject jsonObject : jsonObjects) {
                list.add(mGson.fromJson(jsonObject, cls));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T fromJson(String json, Class<T> cls) throws JsonIOException, JsonSyntaxException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // For {"response":"{\"id\":1}"}, the inner text {"id":1} is what Gson parses into cls.
            json = jsonObject.getString("response");
            Log.i("fromJson: ",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getGson().fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public <T> T fromJson(JsonReader json, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, type);
    }
}
