/*
 * Builds the key-value parameters for a customer selector request and writes them into org.json
 * objects. Entries go into an ordered list, starting with FilterStop, and later entries are added
 * with addParam. When written out, a repeated key keeps the last value put, because JSONObject.put
 * replaces it.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSelectorParam implements Serializable {


    private List<ParamObject> params = new ArrayList<>();

    /**
     * Every instance starts with FilterStop set to CustomerStatusEnum.停用.code, which is 1.
     */
    public CustomerSelectorParam() {
        addParam("FilterStop", CustomerStatusEnum.停用.code);
    }

    private class ParamObject implements Serializable {
        public ParamObject(String key, Serializable value) {
            this.key=key;
            this.value = value;
        }
        public String key;
        public Serializable value;
    }
    public void addParam(String key, Serializable value) {
        ParamObject p = new ParamObject(key,value);
        params.add(p);
    }

    public List<ParamObject> getParams() {
        return params;
    }

    /**
     * Puts each parameter into a fresh JSONObject in list order. If a put throws JSONException,
     * the loop stops there, and the object comes back with only the entries put so far.
     */
    public JSONObject createParamObject() {
        JSONObject obj = new JSONObject();
        try {
            for(ParamObject p : params) {
                obj.put(p.key, p.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Merges the parameters into the caller's object, replacing any value already stored under the
     * same key. A JSONException ends the merge part way through.
     */
    public void addParamToObject(JSONObject obj) {
        try {
            for(ParamObject p : params) {
                obj.put(p.key, p.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the value of the first entry keyed "ChannelType", cast to String, or "" when there
     * is none. A later duplicate is ignored here, although it wins in the JSON output.
     */
    public String getChannelTypeParam() {
        for(ParamObject p : params) {
            if(p.key.equals("ChannelType"))
                return (String)p.value;
        }
        return "";
    }
}
