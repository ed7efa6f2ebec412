/*
 * Fills a POJO's public fields from a JSONObject by reflection, matching each JSON key to a field
 * name regardless of case. Scalars are assigned directly, JSON arrays become Java arrays of the
 * field's component type, and nested objects are built with a no-arg constructor; both are filled
 * by recursive calls. Keys with no matching field are ignored, and JSON nulls match no branch, so
 * those fields keep their values. The filled instance is returned, or null if anything throws.
 */
package com.beldetia.wms.common_utils.rest;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUniversal {
    public JsonParserUniversal() {

	}

	public Object parseJson(JSONObject json,Object pojoType){
        try {
        	
        	// A null json returns the given object unchanged.
        	if(json==null){
        		return pojoType;
        	}

			Iterator<?> keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
					
				String className = pojoType.getClass().getName();

				Class<?> pojoClass = Class.forName(className, false,
						pojoType.getClass().getClassLoader());
				// getFields returns only public fields, inherited ones included, so private or
				// protected fields are never filled.
				java.lang.reflect.Field field[] = pojoClass.getFields();
				

				// Integer is tested before Number so ints go through getInt; other numbers pass as
				// boxed values, so "price":2.5 fits a double field, but a Long into an int field
				// makes set throw and the whole parse returns null.
				if (json.get(key) instanceof Integer) {

					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							f.set(pojoType, json.getInt(key));
						}
					}

				} else if (json.get(key) instanceof Number) {
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							f.set(pojoType, json.get(key));
						}
					}

				} else if (json.get(key) instanceof String) {
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							f.set(pojoType, json.getString(key));
						}
					}

				}
				else if (json.get(key) instanceof Boolean) {
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							f.set(pojoType, json.getBoolean(key));
						}
					}

				}
				else if (json.get(key) instanceof JSONArray) {
				
					JSONArray jsonArray = json.getJSONArray(key);
					int sizeOfJsonArray = jsonArray.length();

					Class<?> elementClass = null;
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							elementClass = f.getType().getComponentType();
						}
					}
					// A key whose matching field is missing or isn't an array type leaves
					// elementClass null and is skipped.
					if (elementClass == null) {
						continue;
					}
					String fieldName = elementClass.getName();
					
					Log.i("classForName", fieldName);

					Object array = Array.newInstance(elementClass, sizeOfJsonArray);
					
					for(int i=0; i<sizeOfJsonArray; i++){
						// Every element must be a JSONObject and the element class must have a
						// public no-arg constructor; otherwise the exception makes the whole parse
						// return null.
						Array.set(array, i, parseJson(jsonArray.getJSONObject(i),elementClass.newInstance()));
					}
					
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							f.set(pojoType, array);
						}
					}
					continue;
				}
				else if (json.get(key) instanceof JSONObject) {
					for(Field f : field){
						if (f.getName().equalsIgnoreCase(key)) {
							// The field's declared type must have a public no-arg constructor, and
							// the recursive result, null on error, is what gets stored.
							f.set(pojoType, parseJson(json.getJSONObject(key),f.getType().newInstance()));

						}
					}

				}
			}

        }catch(Throwable throwable){
        	throwable.printStackTrace();
        	return null;
        }
        
    	return pojoType;
    }
}
