/*
 * Copies the values of a JSON object into the public fields of a given object by reflection,
 * matching each key to a field name without regard to case. Integer, string and boolean values are
 * set directly. A non-empty array whose first element is an Integer becomes an ArrayList<Integer>,
 * and a nested object is parsed recursively into the field's current value or a new instance.
 * Values of any other type, such as doubles or JSON null, are skipped.
 */
package com.beldetia.wms.common_utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUniversal {

    public Object parseJson(JSONObject json, Object serObj) {


        if (json != null) {
            try {
                Iterator keyIterate = json.keys();

                while (keyIterate.hasNext()) {
                    Field[] cls;
                    String key = (String) keyIterate.next();
                    try {
                        // Resolves the same class as serObj.getClass() and lists its public
                        // fields, inherited ones included; this lookup is repeated for every key.
                        cls = Class.forName(serObj.getClass().getName(), false,
                                serObj.getClass().getClassLoader()).getFields();
                        // Each branch sets every field whose name matches, so the key "userid"
                        // fills a field named UserID. A field whose type cannot take the value
                        // makes set throw, and then the whole parse returns null.
                        if (json.get(key) instanceof Integer) {
                            for (Field field : cls) {
                                if (field.getName().equalsIgnoreCase(key)) {
                                    Log.i("TAG", "TAG : Filed : " + field.getName());
                                    field.set(serObj, json.getInt(key));
                                }
                            }
                        } else if (json.get(key) instanceof String) {
                            for (Field field : cls) {
                                if (field.getName().equalsIgnoreCase(key)) {
                                    field.set(serObj, json.getString(key));
                                }
                            }
                        } else if (json.get(key) instanceof Boolean) {
                            for (Field field : cls) {
                                if (field.getName().equalsIgnoreCase(key)) {
                                    field.set(serObj, json.getBoolean(key));
                                }
                            }
                        } else if (json.get(key) instanceof JSONArray) {

                            JSONArray jsonArray = json.getJSONArray(key);

                            // Only arrays of integers are mapped to fields
                            if (jsonArray.length() > 0) {
                                // Only the first element decides. For example, [1, 2] becomes an
                                // ArrayList of two Integers, while an array starting with a string
                                // is skipped. An array starting with an Integer but holding later
                                // elements that getInt cannot read makes the parse return null.
                                if (jsonArray.get(0) instanceof Integer) {
                                    ArrayList<Integer> intArray = new ArrayList<Integer>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        intArray.add(jsonArray.getInt(i));
                                    }
                                    for (Field field : cls) {
                                        if (field.getName().equalsIgnoreCase(key)) {
                                            field.set(serObj, intArray);
                                        }
                                    }
                                }
                            }
                        } else if (json.get(key) instanceof JSONObject) {

                            for (Field field : cls) {
                                if (field.getName().equalsIgnoreCase(key)) {
                                    Object target = field.get(serObj);
                                    // A null field gets a fresh instance from the type's
                                    // no-argument constructor, and if that fails the parse returns
                                    // null. If the nested parse returns null, the field is set to
                                    // null.
                                    if (target == null) {
                                        target = field.getType().newInstance();
                                    }
                                    Object obj = parseJson(json.getJSONObject(key), target);
                                    field.set(serObj, obj);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure returns null even though earlier keys may already have been
                        // written into serObj, so the object passed in can be left partly filled.
                        e.getMessage();
                        return null;
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        // A null json returns serObj untouched.
        return serObj;
    }

}
