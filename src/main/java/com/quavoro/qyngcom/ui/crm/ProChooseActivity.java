/*
 * Offers a multiple-choice list of products read from a JSON array of names stored in local
 * preferences under "CUSTOMER_CONFIG_PRODUCT". Each non-empty name becomes a ProChooseModel with a
 * sort letter from getFirstChar, and the collected list is passed to the base chooser with refresh
 * switched off.
 */
package com.quavoro.qyngcom.ui.crm;

import android.os.Bundle;
import android.text.TextUtils;

import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProChooseActivity extends ChooseBaseActivity {
    public static final int INTENT_CODE = 1034;
    private List<Serializable> allProModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("经销产品");
        initDatas();
        setCanRefresh(false);
        setMultipleChoice(true);
    }

    private void initDatas() {
        MSPUtils mspUtils = new MSPUtils(this);
        // An empty string skips parsing, so setDatas receives an empty list.
        String proString = mspUtils.getString("CUSTOMER_CONFIG_PRODUCT");
        if (!TextUtils.isEmpty(proString)) {
            try {
                JSONArray proArray = new JSONArray(proString);
                for (int i = 0; i < proArray.length(); i++) {
                    ProChooseModel model = new ProChooseModel();
                    String proName = proArray.getString(i);
                    // Blank entries are skipped.
                    if (!TextUtils.isEmpty(proName)) {
                        model.setProName(proName);
                        model.setSortLetter(getFirstChar(proName));
                        allProModelList.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setDatas(allProModelList);
    }
}
