/*
 * Shows a single-select list whose items come from one of two server lists, chosen by the
 * ExperienceType extra: products for 示范试验 and medicaments for 探索试验. Each response arrives grouped
 * by first letter. Every item is tagged with its group's letter through the SelectLetter
 * annotation, and the items and letters are passed, unsorted, to the base class. When the
 * customize extra is true and a search finds nothing, the keyword itself is added as a "#" item,
 * so the user can pick a value that is not in the list.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.MedicamentSearchModel;
import com.quavoro.qyngcom.bean.ProductSearchModel;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YAOJISearchActivity extends NewSingleSelectActivity {
    /**
     * true则是可自定义增加搜索结果
     */
    public static final String SELECT_KEY_CUSTOMIZE = "select_key_customize";
    /**
     * Any value other than the two handled ones, including null when the extra is absent, means
     * getData requests no list and search adds no custom item.
     */
    ExperienceType experienceType;
    /**
     * Read from SELECT_KEY_CUSTOMIZE and false when the extra is missing.
     */
    boolean addToList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the base class calls getData while
        // it is being created.
        experienceType = (ExperienceType) getIntent().getSerializableExtra("intent_key_expType");
        super.onCreate(savedInstanceState);
        addToList = getIntent().getBooleanExtra(SELECT_KEY_CUSTOMIZE, false);
    }

    @Override
    protected void getData() {
        super.getData();
        // Each request's onFinished turns this indicator off.
        setRefreshing(true);
        if (experienceType == ExperienceType.示范试验) {
            getProductList();
        } else if (experienceType == ExperienceType.探索试验) {
            getMedicamentlist();
        }
    }

    @Override
    protected void search(String keyWord) {
        // The check below relies on showEntities as super.search left it.
        super.search(keyWord);
        if (addToList) {
            // Only an empty result gets the custom entry. For example, searching "abc" with no
            // match shows a single item named "abc" under "#".
            if (showEntities.isEmpty()) {
                if (experienceType == ExperienceType.示范试验) {
                    ProductSearchModel.InventoryDataModel model = new ProductSearchModel.InventoryDataModel();
                    model.setProName(keyWord);
                    // "#" puts the custom entry in its own letter group, apart from the server's
                    // letters.
                    model.setFirstLetter("#");
                    showEntities.add(model);
                    // Without this notify, the added item would not appear in the list.
                    searchAdapter.notifyDataSetChanged();
                } else if (experienceType == ExperienceType.探索试验) {
                    MedicamentSearchModel.MedicamentModel model = new MedicamentSearchModel.MedicamentModel();
                    model.setName(keyWord);
                    model.setFirstLetter("#");
                    showEntities.add(model);
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 从后台获取数据
     */
    private void getMedicamentlist() {
        // Sends only the default parameters from HttpManagerS.params().
        String url = API.ProductsController.GETMEDICAMENTLIST();
        RequestParams params = HttpManagerS.params();
        HttpManagerS httpManager = new HttpManagerS.Builder()
                .build();

        httpManager.send(url, params, new RequestCallBack<NetBean<MedicamentSearchModel, MedicamentSearchModel>>() {

            @Override
            public void onSuccess(NetBean<MedicamentSearchModel, MedicamentSearchModel> bean) {
                if (bean.isOk()) {
                    // Each model is one letter group that holds its own medicament list.
                    List<MedicamentSearchModel> models = bean.getDatas();
                    if (null != models) {
                        List<String> titles = new ArrayList<>();
                        ArrayList entities = new ArrayList<>();
                        for (MedicamentSearchModel model : models) {
                            List<MedicamentSearchModel.MedicamentModel> medicamentModels = model.getMedicamentList();
                            // Groups that are null or empty are skipped, so no letter heading
                            // appears without items, and titles stays in the same order as the
                            // groups in entities.
                            if (null != medicamentModels && !medicamentModels.isEmpty()) {
                                // Items are tagged with their group's letter before they join the
                                // combined list.
                                setFirstLetter(medicamentModels, model.getFirstLetter());
                                entities.addAll(medicamentModels);
                                titles.add(model.getFirstLetter());
                            }
                        }
                        // 处理数据的显示
                        setSelectItemsNoSort(entities, titles);
                    }
                } else {
                    // A failed response shows the server's info text as a toast; a successful
                    // response with no data changes nothing.
                    ToastUtil.showShort(bean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the indicator that getData started.
                setRefreshing(false);
            }
        });
    }

    /**
     * 从后台获取数据PRODUCTLIST
     */
    private void getProductList() {
        // Follows the same flow as getMedicamentlist, but reads the product groups and their
        // InventoryDataModel items.
        String url = API.ProductsController.GETPRODUCTLIST();
        RequestParams params = HttpManagerS.params();
        HttpManagerS httpManager = new HttpManagerS.Builder()
                .build();

        httpManager.send(url, params, new RequestCallBack<NetBean<ProductSearchModel, ProductSearchModel>>() {

            @Override
            public void onSuccess(NetBean<ProductSearchModel, ProductSearchModel> bean) {
                if (bean.isOk()) {
                    List<ProductSearchModel> models = bean.getDatas();
                    if (null != models) {
                        List<String> titles = new ArrayList<>();
                        ArrayList entities = new ArrayList<>();
                        for (ProductSearchModel model : models) {
                            List<ProductSearchModel.InventoryDataModel> inventoryModels = model.getProductList();
                            if (null != inventoryModels && !inventoryModels.isEmpty()) {
                                // Tags each inventory item with its group's letter, as is done for
                                // medicaments.
                                setFirstLetter(inventoryModels, model.getFirstLetter());
                                entities.addAll(inventoryModels);
                                titles.add(model.getFirstLetter());
                            }
                        }
                        // 处理数据的显示
                        setSelectItemsNoSort(entities, titles);
                    }
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * 给列表设置首字母
     * @param models
     * @param content
     */
    private void setFirstLetter(List<? extends Serializable> models, String content) {
        // Uses a raw AnnotationUtils, so the item type is not checked here.
        AnnotationUtils annotationUtils = new AnnotationUtils<>();
        for (Serializable baseBean : models) {
            // Passes each item, the SelectLetter annotation class and the group letter to
            // setAnnotation.
            annotationUtils.setAnnotation(baseBean, SelectLetter.class, content);
        }
    }
}
