/*
 * Filter screen for a customer list: it builds option lists from saved preferences, fills its
 * views from an incoming CustomerSearchModel, lets the user edit channel, status, info status,
 * products, areas and a date range, and returns a new CustomerSearchModel as its result. The
 * filter lives in the view texts plus two lists, selectProList and selectedAreaList, which
 * getSearchData reads back, so whatever is displayed is the filter value. Product and area choices
 * come back through onActivityResult from ProChooseActivity and AreaSelectActivity. The close
 * button and the search button both return RESULT_OK with the current filter.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.PinyinUtils;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;
import com.quavoro.qyngcom.utils.DatePickerUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomerSearchPop extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller passes its current filter; RESULT_KEY_SEARCH_MODEL is the
     * key the edited filter is returned under.
     */
    public final static String INTENT_KEY_MODEL = "intent_key_model";
    public final static String RESULT_KEY_SEARCH_MODEL = "result_key_search_model";
    public final static int REQUEST_CODE = 1002;
    private ImageButton ibtClose;
    private TextView tvChannelType, tvScreenPro, tvProNum, tvScreenArea, tvDateStart, tvDateEnd, tvCustomerStatus,tvCustomerInfoStatus;
    private Button btnReset, btnSearch;
    private RelativeLayout rlPro;

    private LinearLayout llStatus,llInfoStatus;
    private LinearLayout llChannel;

    /**
     * Products picked in ProChooseActivity; setProData replaces its contents, and it is sent back
     * to ProChooseActivity as the preselection.
     */
    private List<ProChooseModel> selectProList = new ArrayList<>();

    /**
     * Areas picked in AreaSelectActivity; setAreData replaces its contents, and it is sent back as
     * the current selection when the picker opens again.
     */
    private ArrayList<AreaMultipleChoicesModel> selectedAreaList = new ArrayList<>();

    /**
     * Channel options for the dialog: index 0 is always "全部" (all), followed by the entries parsed
     * from preferences in initData.
     */
    private List<String> CONFIG_CHANNELS = new ArrayList<>();

    /**
     * Customer status options, built like CONFIG_CHANNELS with "全部" first.
     */
    private List<String> CONFIG_STATUS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_customer_search);
        // initView must run first, because initData writes into the views through setSearchData
        // and changes row visibility.
        initView();
        initData();
    }

    private void initView() {
        ibtClose = findViewById(R.id.ibt_close);
        tvChannelType = findViewById(R.id.tv_channel_type);
        tvScreenPro = findViewById(R.id.tv_screen_pro);
        tvProNum = findViewById(R.id.tv_pro_num);
        tvScreenArea = findViewById(R.id.tv_screen_area);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        btnReset = findViewById(R.id.btn_reset);
        btnSearch = findViewById(R.id.btn_search);
        rlPro = findViewById(R.id.rl_pro);
        tvCustomerStatus = findViewById(R.id.tv_customer_status);
        llStatus = findViewById(R.id.ll_status);
        llChannel = findViewById(R.id.ll_channel);
        llInfoStatus = findViewById(R.id.ll_info_status);
        tvCustomerInfoStatus = findViewById(R.id.tv_customer_info_status);
        ibtClose.setOnClickListener(this);
        tvDateStart.setOnClickListener(this);
        tvDateEnd.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvChannelType.setOnClickListener(this);
        rlPro.setOnClickListener(this);
        tvScreenArea.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvCustomerStatus.setOnClickListener(this);
        tvCustomerInfoStatus.setOnClickListener(this);
    }

    private void initData() {
        // Both preference values are read as JSON arrays of strings; an empty or missing value
        // leaves only the "全部" option, and a parse failure is just logged, keeping whatever
        // entries were added before it.
        MSPUtils mspUtils = new MSPUtils(this);
        String strChannelType = mspUtils.getString("CUSTOMER_CONFIG_CHANNEL");
        String strStatus = mspUtils.getString("CUSTOMER_CONFIG_STATUS");

        CONFIG_CHANNELS.add("全部");
        CONFIG_STATUS.add("全部");

        if (!TextUtils.isEmpty(strChannelType)) {
            try {
                JSONArray channelArray = new JSONArray(strChannelType);
                for (int i = 0; i < channelArray.length(); ++i) {
                    CONFIG_CHANNELS.add(channelArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(strStatus)) {
            try {
                JSONArray statusArray = new JSONArray(strStatus);
                for (int i = 0; i < statusArray.length(); ++i) {
                    CONFIG_STATUS.add(statusArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The model is absent on a first search; the views then keep their layout defaults.
        CustomerSearchModel model = (CustomerSearchModel) getIntent().getSerializableExtra(INTENT_KEY_MODEL);
        CustomerActionTypeEnum actionTypeEnum = (CustomerActionTypeEnum) getIntent().getSerializableExtra("intent_key_action_type");
        CustomerSelectTypeEnum selectTypeEnum = (CustomerSelectTypeEnum) getIntent().getSerializableExtra("intent_key_selector_type");
        boolean isPolymap = getIntent().getBooleanExtra("intent_key_is_polymap", false);
        if (null != model) {
            setSearchData(model);
        }

        // These flags only hide rows; getSearchData still reads the hidden views' text, so their
        // last values stay in the returned model.
        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
            llStatus.setVisibility(View.GONE);
            llInfoStatus.setVisibility(View.GONE);
        }

        if (selectTypeEnum == CustomerSelectTypeEnum.SELECT_CHANNEL_SUB_STRUCT) {
            llChannel.setVisibility(View.GONE);
        }

        if (isPolymap) {
            llInfoStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing returns RESULT_OK with the current filter just like the search button, so the
        // caller gets the same result either way.
        if (v == ibtClose) {
            CustomerSearchModel customerSearchModel = getSearchData();
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_SEARCH_MODEL, customerSearchModel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == tvDateStart) {
            // The start date is capped by the chosen end date, or by today when none is set;
            // cancelling the picker clears the field.
            String maxDate = tvDateEnd.getText().toString();
            if (TextUtils.isEmpty(maxDate)) {
                maxDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
            }
            DatePickerUtil.createDatePicker(CustomerSearchPop.this, tvDateStart.getText().toString(), null, maxDate, new DatePickerUtil.OnDateSelectLisener() {
                @Override
                public void onSelect(String date) {
                    tvDateStart.setText(date);
                }

                @Override
                public void onCancle() {
                    tvDateStart.setText("");
                }
            });
        } else if (v == tvDateEnd) {
            // The end date is bounded below by the start date, which may be an empty string, and
            // above by today; cancelling clears it.
            String mindate = tvDateStart.getText().toString();
            String maxDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
            DatePickerUtil.createDatePicker(CustomerSearchPop.this, tvDateEnd.getText().toString(), mindate, maxDate, new DatePickerUtil.OnDateSelectLisener() {
                @Override
                public void onSelect(String date) {
                    tvDateEnd.setText(date);
                }

                @Override
                public void onCancle() {
                    tvDateEnd.setText("");
                }
            });
        } else if (v == tvChannelType) {
            channelDialog(CONFIG_CHANNELS);
        } else if (v == rlPro) {
            Intent intent = new Intent(this, ProChooseActivity.class);
            intent.putExtra(ProChooseActivity.PRO_SELECT_DATA_GET_KEY, (Serializable) selectProList);
            startActivityForResult(intent, ProChooseActivity.INTENT_CODE);
        } else if (v == tvScreenArea) {// 选择区域
            showArePicker();
        } else if (v == btnReset) {
            setResetData();
        } else if (v == btnSearch) {
            CustomerSearchModel customerSearchModel = getSearchData();
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY_SEARCH_MODEL, customerSearchModel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == tvCustomerStatus) {
            selectStatusDialog(CONFIG_STATUS);
        } else if (v == tvCustomerInfoStatus) {
            selectInfoStatusDialog();
        }
    }

    /**
     * The parameter shadows the field of the same name; the tapped index picks from the same list
     * that built the items, so the label shown is the option's own text.
     */
    private void selectStatusDialog(final List<String> CONFIG_STATUS) {
        //列表形式
        final String[] items = new String[CONFIG_STATUS.size()]; //创建item
        CONFIG_STATUS.toArray(items);

        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            //设置内容
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //获取列表的内容选项
                tvCustomerStatus.setText(CONFIG_STATUS.get(which));
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    private void selectInfoStatusDialog() {
        // Fixed labels; the first one matches the value setResetData writes.
        final String[] items = new String[]{"全部", "正常", "警告", "异常"}; //创建item
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            //设置内容
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //获取列表的内容选项
                tvCustomerInfoStatus.setText(items[which]);
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * Wraps each name in a ProChooseModel with a sort letter taken from the first pinyin letter,
     * upper-cased; anything outside A–Z sorts under "#". For example, a first letter of "b" gives
     * "B", while a name starting with a digit gives "#".
     */
    private List<ProChooseModel> getDataModel(List<String> allProList) {
        List<ProChooseModel> modelList = new ArrayList<>();
        for (String str : allProList) {
            ProChooseModel proChooseModel = new ProChooseModel();
            proChooseModel.setProName(str);
            String pinyin = PinyinUtils.getPinyinFirstLetter(str);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                proChooseModel.setSortLetter(sortString.toUpperCase());
            } else {
                proChooseModel.setSortLetter("#");
            }
            modelList.add(proChooseModel);
        }

        return modelList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1234 is the one showArePicker uses for the area picker.
        if (requestCode == ProChooseActivity.INTENT_CODE && resultCode == RESULT_OK) {
            List<ProChooseModel> list = (List<ProChooseModel>) data.getSerializableExtra(ProChooseActivity.RESULT_KEY_MODELS);
            setProData(list);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            List<AreaMultipleChoicesModel> models = (List<AreaMultipleChoicesModel>) data.getSerializableExtra("result_key_multiple");
            setAreData(models);
        }
    }

    /**
     * Replaces the product selection and shows the names joined with "、".
     */
    public void setProData(final List<ProChooseModel> list) {
        selectProList.clear();
        selectProList.addAll(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectProList.size(); i++) {
            ProChooseModel model = selectProList.get(i);
            stringBuilder.append(model.getProName());
            if (i != selectProList.size() - 1) {
                stringBuilder.append("、");
            }
        }
        tvScreenPro.setText(stringBuilder.toString());
        // Posted so it runs after layout, when getLayout can report line count and ellipsis; if
        // the text wraps past one line or is ellipsized, a count such as "等3个产品" for three
        // products is shown next to it.
        tvScreenPro.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tvScreenPro.getLayout();
                int ellipsisCount = layout.getEllipsisCount(tvScreenPro.getLineCount() - 1);
                if (tvScreenPro.getLineCount() <= 1 && ellipsisCount == 0) {
                    tvProNum.setVisibility(View.GONE);
                } else {
                    tvProNum.setVisibility(View.VISIBLE);
                    tvProNum.setText("等" + selectProList.size() + "个产品");
                }
            }
        });

    }

    /**
     * Accepts null as an empty selection; two areas show "已选择2个区域", and none leaves the field
     * blank.
     */
    private void setAreData(List<AreaMultipleChoicesModel> list) {
        String areaName = "";
        selectedAreaList.clear();
        if (null != list) {
            selectedAreaList.addAll(list);
        }
        if (selectedAreaList.size() > 0) {
            areaName = "已选择" + selectedAreaList.size() + "个区域";
        }
        tvScreenArea.setText(areaName);
    }

    /**
     * Channel and status are reset to the enum name 全部 so they match the "全部" option at index 0 of
     * each dialog list; the screen stays open until the user searches or closes.
     */
    private void setResetData() {
        tvChannelType.setText(ChannelTypeEnum.全部.name());
        tvCustomerStatus.setText(CustomerStatusEnum.全部.name());
        tvCustomerInfoStatus.setText("全部");
        tvScreenPro.setText("");
        tvProNum.setVisibility(View.GONE);
        tvScreenArea.setText("");
        tvDateStart.setText("");
        tvDateEnd.setText("");
        selectProList.clear();
        selectedAreaList.clear();

        ToastUtil.showShort("已重置");
    }

    /**
     * Same list-dialog pattern as selectStatusDialog, writing the chosen entry into the channel
     * field.
     */
    private void channelDialog(final List<String> data) {
        //列表形式
        final String[] items = new String[data.size()]; //创建item
        data.toArray(items);

        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            //设置内容
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //获取列表的内容选项
                tvChannelType.setText(data.get(which));
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 显示区域选择器
     */
    private void showArePicker() {
        // Opens the picker in multiple-choice mode with the current areas preselected; its result
        // arrives in onActivityResult under request code 1234.
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtra("intent_key_is_multiple_choice", true);
        intent.putExtra("intent_key_selected_areas", selectedAreaList);
        startActivityForResult(intent, 1234);
    }

    /**
     * Builds the result from what the screen shows: the user id comes from MApplication's current
     * user, the text fields are copied as displayed, and dates are empty strings when unset.
     */
    private CustomerSearchModel getSearchData() {
        CustomerSearchModel customerSearchModel = new CustomerSearchModel();
        customerSearchModel.setUserId(MApplication.getUsermodel().getId());
        customerSearchModel.setChannelType(tvChannelType.getText().toString());
        customerSearchModel.setStatus(tvCustomerStatus.getText().toString());
        customerSearchModel.setInfoState(tvCustomerInfoStatus.getText().toString());
        customerSearchModel.setProChooseModels(selectProList);
        customerSearchModel.setAreaModels(selectedAreaList);
        customerSearchModel.setBeginDate(tvDateStart.getText().toString());
        customerSearchModel.setEndDate(tvDateEnd.getText().toString());
        return customerSearchModel;
    }

    /**
     * Reverse of getSearchData; product and area lists go through their setters so the summary
     * texts and the count label are refreshed too.
     */
    private void setSearchData(CustomerSearchModel model) {
        tvChannelType.setText(model.getChannelType());
        tvCustomerStatus.setText(model.getStatus());
        setProData(model.getProChooseModels());
        setAreData(model.getAreaModels());
        tvDateStart.setText(model.getBeginDate());
        tvDateEnd.setText(model.getEndDate());
        tvCustomerInfoStatus.setText(model.getInfoState());
    }
}
