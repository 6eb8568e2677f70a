/*
 * A filter panel where the user picks a weed, a drug, a resistance level and a harm location. All
 * choices are kept in one ResFilterDto, which is handed to an OnResFilterLisener on confirm.
 * Clicking a field opens a picker activity through the host RootActivity. Weed and drug lists are
 * first fetched through the presenter, while the level list is read from the local form-option
 * store. Picker results reach the host activity, which has to forward them to onActivityResult
 * here, and a location result then starts a reverse geocode whose callback fills province, city,
 * district and coordinates. The GeoCoder is created in init, destroyed on detach and recreated on
 * demand.
 */
package com.quavoro.qyngcom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.bean.resistance.ResFilterDto;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.ResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapSearchResultActivity;
import com.quavoro.qyngcom.ui.resfeedback.SelectDrugActivity;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;

public class ResFilterView extends FrameLayout implements View.OnClickListener, OnGetGeoCoderResultListener {
    private View rootView;
    private ClearTextView tvWeedName;
    private ClearTextView tvDrugName;
    private ClearTextView tvRlevel;
    private ClearTextView tvHarmAddress;
    private Button btnReset;
    private Button btnSure;
    /**
     * The single filter state behind the text views. Every picker result and every reset writes
     * here, and onConfirm passes this same object, not a copy, to the listener.
     */
    private ResFilterDto resFilterDto;
    private OnResFilterLisener onResFilterLisener;
    private RootActivity context;
    /**
     * Request codes 1 to 4 tell onActivityResult which picker a result came from, so any host
     * request using these codes would be read as a filter result if forwarded here.
     */
    private static final int REQUEST_CODE_WEEDNAME = 1;
    private static final int REQUEST_CODE_DRUGNAME = 2;
    private static final int REQUEST_CODE_RLEVEL = 3;
    private static final int REQUEST_CODE_HARMADDRESS = 4;
    ResistancePresenterI resistancePresenterI;
    FormOptionDBI formOptionDBI;
    /**
     * City passed to the map search screen as data_city; it stays null until setCity is called.
     */
    String city;

    public ResFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ResFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResFilterView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The view must be inflated in a RootActivity, since the cast throws ClassCastException
        // for any other context. Every picker is started and the refresh indicator toggled through
        // this activity.
        this.context = (RootActivity) context;
        formOptionDBI = FormOptionDBImpl.getInstance();
        resFilterDto = new ResFilterDto();
        resistancePresenterI = new ResistancePresenterImpl(context);
        rootView = inflate(context, R.layout.activity_resistance_search, this);
        tvWeedName = (ClearTextView) findViewById(R.id.tv_WeedName);
        tvDrugName = (ClearTextView) findViewById(R.id.tv_DrugName);
        tvRlevel = (ClearTextView) findViewById(R.id.tv_Rlevel);
        tvHarmAddress = (ClearTextView) findViewById(R.id.tv_HarmAddress);
        btnReset = (Button) findViewById(R.id.reset);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvWeedName.setOnClickListener(this);
        tvDrugName.setOnClickListener(this);
        tvRlevel.setOnClickListener(this);
        tvHarmAddress.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // Created here so a lookup works before the first attach; ensureSearch rebuilds it after
        // onDetachedFromWindow has destroyed it.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == tvWeedName) {
            context.setRefreshing(true);
            // The current weed is captured before the asynchronous fetch, so the picker preselects
            // what was chosen at click time.
            final WeedStrategyModel weedStrategyModel = resFilterDto.getWeedName();
            resistancePresenterI.getWeedList(new ResistancePresenterLisetener.getWeedModelListener() {
                @Override
                public void onWeedStrategyModel(ArrayList<WeedStrategyModel> data) {
                    Intent intentSelect = new Intent(context, NewSingleSelectActivity.class);
                    intentSelect.putExtra(ConstantData.TITLE_KEY, FormOptionsEnum.杂草名称.toString());
                    intentSelect.putExtra("dataes_key", data);
                    // Sends null when no weed is chosen, so the picker opens with nothing
                    // selected.
                    intentSelect.putExtra("select_id_key", weedStrategyModel == null ? null : weedStrategyModel.getId());
                    context.startActivityForResult(intentSelect, REQUEST_CODE_WEEDNAME);
                }

                @Override
                public void onFinish() {
                    // The refresh indicator switched on before the request is turned off only in
                    // this callback.
                    context.setRefreshing(false);
                }
            });

        } else if (v == tvDrugName) {
            context.setRefreshing(true);
            resistancePresenterI.getDrugList(new ResistancePresenterLisetener.getDrugProdModelList() {
                @Override
                public void onDrugProdModelList(ArrayList<ExperimentDetailsModel> result) {
                    // Unlike the weed branch, the current drug is read when the list arrives
                    // rather than at click time.
                    ExperimentDetailsModel drugModel = resFilterDto.getDrugName();
                    Intent intent = new Intent(context, SelectDrugActivity.class);
                    intent.putExtra("title_key", FormOptionsEnum.试验药剂.toString());
                    intent.putExtra("dataes_key", result);
                    intent.putExtra("select_mode_key", true);
                    intent.putExtra("select_model_key", drugModel);
                    context.startActivityForResult(intent, REQUEST_CODE_DRUGNAME);
                }

                @Override
                public void onFinish() {
                    context.setRefreshing(false);
                }
            });

        } else if (v == tvHarmAddress) {
            Intent intent = new Intent(context, ResistanceMapSearchResultActivity.class);
            // The city comes from setCity and may be null.
            intent.putExtra("data_city", city);
            context.startActivityForResult(intent, REQUEST_CODE_HARMADDRESS);
        } else if (v == tvRlevel) {
            ExperimentDetailsModel rleveModel = resFilterDto.getRlevel();
            // Options are read synchronously from the local store, so no refresh indicator is
            // shown for this field.
            ArrayList<ExperimentDetailsModel> data = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.抗性调查.getCode(), FormOptionsEnum.抗性水平);
            Intent intentSelect3 = new Intent(context, SingleSelectActivity.class);
            intentSelect3.putExtra("title_key", FormOptionsEnum.抗性水平.toString());
            intentSelect3.putExtra("dataes_key", data);
            // The level ID is turned into a string, so an id of 5 is sent as "5"; the weed branch
            // sends its ID unconverted.
            intentSelect3.putExtra("select_id_key", rleveModel == null ? null : rleveModel.getId() + "");
            context.startActivityForResult(intentSelect3, REQUEST_CODE_RLEVEL);
        } else if (v == btnSure) {
            onConfirm();
        } else if (v == btnReset) {
            reset();
        }
    }

    private void onConfirm() {
        // Without a listener, confirm does nothing, not even the clearing below.
        if (onResFilterLisener != null) {
            String weedName = tvWeedName.getText().toString();
            String drugName = tvDrugName.getText().toString();
            String rLevel = tvRlevel.getText().toString();
            String address = tvHarmAddress.getText().toString();
            // A field whose text is empty counts as unselected and its model is dropped, so a
            // value left in the DTO after its text was cleared is not sent.
            if (TextUtils.isEmpty(weedName)) {
                resFilterDto.setWeedName(null);
            }
            if (TextUtils.isEmpty(drugName)) {
                resFilterDto.setDrugName(null);
            }
            if (TextUtils.isEmpty(rLevel)) {
                resFilterDto.setRlevel(null);
            }
            // An empty address clears every area field together, with coordinates set back to 0.0.
            if (TextUtils.isEmpty(address)) {
                resetArea();
            }
            onResFilterLisener.onConfirm(resFilterDto);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result without data leaves the filter unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_WEEDNAME) {
            WeedStrategyModel weedStrategyModel = (WeedStrategyModel) data.getSerializableExtra("result_data_key");
            resFilterDto.setWeedName(weedStrategyModel);
            setWeedName();
        } else if (requestCode == REQUEST_CODE_DRUGNAME) {
            ExperimentDetailsModel drugProdModel = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            resFilterDto.setDrugName(drugProdModel);
            setDrugName();
        } else if (requestCode == REQUEST_CODE_RLEVEL) {
            ExperimentDetailsModel recordModel = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            resFilterDto.setRlevel(recordModel);
            setRlevel();
        } else if (requestCode == REQUEST_CODE_HARMADDRESS) {
            // The area name is stored at once, while province, city, district and coordinates
            // arrive later from the reverse geocode.
            String potionAddress = data.getStringExtra("area");
            // Missing extras default to 0: weidu 30.5 and jingdu 120.1 give LatLng(30.5, 120.1),
            // and with both absent LatLng(0, 0) is still looked up.
            double weidu = data.getDoubleExtra("weidu", 0);
            double jingdu = data.getDoubleExtra("jingdu", 0);
            LatLng ptCenter = new LatLng(weidu, jingdu);
            resFilterDto.setResArea(potionAddress);
            // The result may come back after a detach destroyed the geocoder, so one is rebuilt
            // before use.
            ensureSearch();
            // The lookup is asynchronous, so the address text is redrawn only in
            // onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        }
    }

    /**
     * Each set method redraws one text view from the DTO, and a null model clears the text.
     */
    public void setWeedName() {
        WeedStrategyModel weedStrategyModel = resFilterDto.getWeedName();
        if (weedStrategyModel != null) {
            String name = weedStrategyModel.getChName();
            tvWeedName.setText(name);
        } else {
            tvWeedName.setText(null);
        }
    }

    public void setRlevel() {
        ExperimentDetailsModel rleveModel = resFilterDto.getRlevel();
        if (rleveModel != null) {
            String name = rleveModel.getKeyDetails();
            tvRlevel.setText(name);
        } else {
            tvRlevel.setText(null);
        }
    }

    public void setDrugName() {
        ExperimentDetailsModel drugProdModel = resFilterDto.getDrugName();
        if (drugProdModel != null) {
            String name = drugProdModel.getKeyDetails();
            tvDrugName.setText(name);
        } else {
            tvDrugName.setText(null);
        }
    }

    /**
     * Shows resArea, the name from the map picker, not the geocoded province, city or district.
     */
    public void setHarmAddress() {
        String harmAddress = resFilterDto.getResArea();
        tvHarmAddress.setText(harmAddress);
    }

    public void reset() {
        // A fresh DTO replaces the old one, so an object earlier passed to setData or to the
        // listener is no longer changed by this view.
        resFilterDto = new ResFilterDto();
        resFilterDto.setWeedName(null);
        resFilterDto.setDrugName(null);
        resFilterDto.setRlevel(null);
        resetArea();
        showData();
    }

    /**
     * Clears every location field together, so a name never remains paired with coordinates from
     * an earlier pick.
     */
    private void resetArea() {
        resFilterDto.setResArea(null);
        resFilterDto.setProvince(null);
        resFilterDto.setCity(null);
        resFilterDto.setDistrict(null);
        resFilterDto.setLatitude(0.0);
        resFilterDto.setLongitude(0.0);
    }

    private void showData() {
        setWeedName();
        setRlevel();
        setDrugName();
        setHarmAddress();
    }

    /**
     * Keeps the caller's object itself, so later picks change it directly; null resets the panel
     * to an empty filter.
     */
    public void setData(ResFilterDto resFilterDto) {
        if (resFilterDto != null) {
            this.resFilterDto = resFilterDto;
        } else {
            reset();
        }
        showData();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOnResFilterLisener(OnResFilterLisener onResFilterLisener) {
        this.onResFilterLisener = onResFilterLisener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the destroy on detach, so a view that is reattached gets a working geocoder
        // again.
        ensureSearch();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the GeoCoder; setting it to null makes ensureSearch build a new one when
        // needed.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDetachedFromWindow();
    }

    private void ensureSearch() {
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
        }
    }

    GeoCoder mSearch = null;


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On failure the whole area is cleared, so no partial location is kept.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort("抱歉，未能找到结果");
            resetArea();
            setHarmAddress();
            return;
        }
        // On success, province, city and district come from the result, while resArea keeps the
        // name chosen in the picker.
        ReverseGeoCodeResult.AddressComponent mAddressDetail = reverseGeoCodeResult.getAddressDetail();
        String devProvince = mAddressDetail.province;
        String devCity = mAddressDetail.city;
        String devDistrict = mAddressDetail.district;
        // The stored coordinates are the ones the lookup returns, replacing the picker's latitude
        // and longitude.
        LatLng location = reverseGeoCodeResult.getLocation();
        resFilterDto.setLatitude(location.latitude);
        resFilterDto.setLongitude(location.longitude);
        resFilterDto.setProvince(devProvince);
        resFilterDto.setCity(devCity);
        resFilterDto.setDistrict(devDistrict);
        setHarmAddress();
    }

    /**
     * onConfirm receives the panel's live DTO, so later edits in the panel change the object the
     * receiver holds.
     */
    public interface OnResFilterLisener {
        void onConfirm(ResFilterDto resFilterDto);

        void onCancle();
    }
}
