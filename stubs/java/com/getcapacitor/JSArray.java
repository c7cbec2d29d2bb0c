// Stand-in for Capacitor's JSArray: a JSONArray that reads back as a typed list.
package com.getcapacitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class JSArray extends JSONArray {
    public JSArray() {}

    public JSArray(String json) throws JSONException {
        super(json);
    }

    public JSArray(Collection<?> copyFrom) {
        super(copyFrom);
    }

    @SuppressWarnings("unchecked")
    public <E> List<E> toList() throws JSONException {
        List<E> items = new ArrayList<>();
        for (int i = 0; i < length(); i++) items.add((E) get(i));
        return items;
    }
}
