/*
 * Filter popup for bills. It collects a sender and a receiver institution, a product with its
 * specification, and a date range, writes them into a BillEntity, stores that on MApplication and
 * passes it to an OncheckDataListener when search is pressed. One window switches among three
 * panels: ll_screen holds the filter form, ll_info_pro lists distinct product names loaded through
 * TraceProductFilterDBI, and ll_spec lists the specifications for one chosen name. The isDissmiss
 * field records which panel is open, so the close button steps back to the form instead of
 * dismissing.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryProductFilterModel;
import com.quavoro.qyngcom.interfaces.TraceProductFilterDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceProductFilterDBImpl;
import com.quavoro.qyngcom.model.entity.BillEntity;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.DatePickerUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScreenPop extends PopupWindow
    implements View.OnClickListener
{

    TextView tv_pop_title;
    ImageButton imbtn_close;
    ImageButton imbtn_send_replace;
    ImageButton imbtn_collect_replace;
    EditText et_send_mechanism;
    EditText et_collect_mechanism;
    TextView tv_product_info;
    TextView tv_date_start;
    TextView tv_date_end;
    Button btn_reset;
    Button btn_search;
    /**
     * Products shown in list_products, deduplicated by name; this list is replaced each time the
     * search text changes.
     */
    List<InventoryProductFilterModel> inventoryProductModels;
    EditText et_search_pro;
    NoScrollListView list_products;
    LinearLayout ll_info_pro;
    LinearLayout ll_screen;
    TextView tv_spec;
    NoScrollListView list_spec;
    LinearLayout ll_spec;
    Context context;
    private ProNamepopAdapter adapter;
    private TraceProductFilterDBI traceProductDBI;
    private int mWidth;
    private int mHeight;
    /**
     * Every row sharing the chosen product name; it backs list_spec.
     */
    List<InventoryProductFilterModel> modelList;
    ProSpecpopAdapter proSpecpopAdapter;
    /**
     * Code of the chosen specification; getDatas writes it to the bill only when tv_product_info
     * has text.
     */
    String ProCode;
    /**
     * Set to -1 in the constructor and copied into the bill's exception type by getDatas.
     */
    int type;
    /**
     * Bill passed by the caller; getDatas writes into it, and setReset creates one if it is null.
     */
    BillEntity billEntity;
    OncheckDataListener oncheckDataListener;
    /**
     * Order matters here: the size is computed before setWidth and setHeight, and setContentView
     * runs before init, because init finds every view through getContentView.
     */
    public ScreenPop(Context context, BillEntity billEntity)
    {
        super(context);
        type = -1;
        isDissmiss = 0;
        this.context = context;
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_bill_search, null);
        calWidthAndHeight(context);
        setWidth(mWidth);
        setHeight(mHeight);
        setContentView(mMenuView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The background is a fully transparent ColorDrawable (ARGB 0); older Android versions
        // need a non-null background for PopupWindow to dismiss on outside touches.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        init();
        this.billEntity = billEntity;
        // The keyboard pans the window instead of resizing it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The form is refilled from the bill last stored on MApplication, not from the constructor
        // argument, so it shows the previous search that getDatas saved; after setReset the stored
        // bill is null and the form opens empty.
        if(MApplication.getBillEntity() != null)
            setTextDatas(MApplication.getBillEntity());
    }

    /**
     * The popup spans the full screen width and 80% of its height; a 1920 px tall screen gives
     * 1536 px after truncation to int.
     */
    private void calWidthAndHeight(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService("window");
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = (int)(outMetrics.heightPixels * 0.80000000000000004D);
    }

    /**
     * Looks up every view, registers all listeners, then loads the product list. traceProductDBI
     * is created after the list listeners are attached, but before any of their callbacks can run.
     */
    private void init()
    {
        tv_pop_title = (TextView)getContentView().findViewById(R.id.tv_pop_title);
        imbtn_close = (ImageButton)getContentView().findViewById(R.id.imbtn_close);
        imbtn_send_replace = (ImageButton)getContentView().findViewById(R.id.imbtn_send_replace);
        imbtn_collect_replace = (ImageButton)getContentView().findViewById(R.id.imbtn_collect_replace);
        et_send_mechanism = (EditText)getContentView().findViewById(R.id.et_send_mechanism);
        et_collect_mechanism = (EditText)getContentView().findViewById(R.id.et_collect_mechanism);
        tv_product_info = (TextView)getContentView().findViewById(R.id.tv_product_info);
        tv_date_start = (TextView)getContentView().findViewById(R.id.tv_date_start);
        tv_date_end = (TextView)getContentView().findViewById(R.id.tv_date_end);
        btn_reset = (Button)getContentView().findViewById(R.id.btn_reset);
        btn_search = (Button)getContentView().findViewById(R.id.btn_search);
        et_search_pro = (EditText)getContentView().findViewById(R.id.et_search_pro);
        list_products = (NoScrollListView)getContentView().findViewById(R.id.list_products);
        tv_spec = (TextView)getContentView().findViewById(R.id.tv_spec);
        list_spec = (NoScrollListView)getContentView().findViewById(R.id.list_spec);
        ll_info_pro = (LinearLayout)getContentView().findViewById(R.id.ll_info_pro);
        ll_screen = (LinearLayout)getContentView().findViewById(R.id.ll_screen);
        ll_spec = (LinearLayout)getContentView().findViewById(R.id.ll_spec);
        imbtn_close.setOnClickListener(this);
        imbtn_send_replace.setOnClickListener(this);
        imbtn_collect_replace.setOnClickListener(this);
        tv_product_info.setOnClickListener(this);
        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_spec.setOnClickListener(this);
        list_products.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            // Picking a product name opens the specification panel for that name and sets
            // isDissmiss to 2, so the close button returns to the form. When the name has no rows,
            // list_spec keeps whatever adapter it had before.
            public void onItemClick(AdapterView adapterview, View view, int i, long l)
            {
                InventoryProductFilterModel model = (InventoryProductFilterModel)adapter.getItem(i);
                tv_spec.setText(model.getProName());
                ll_spec.setVisibility(View.VISIBLE);
                ll_screen.setVisibility(View.GONE);
                ll_info_pro.setVisibility(View.GONE);
                modelList = traceProductDBI.getProductByName(model.getProName());
                if(modelList != null && modelList.size() > 0)
                {
                    proSpecpopAdapter = new ProSpecpopAdapter(context, modelList);
                    list_spec.setAdapter(proSpecpopAdapter);
                }
                isDissmiss = 2;
            }


        });
        list_spec.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView adapterview, View view, int i, long l)
            {
                InventoryProductFilterModel model = (InventoryProductFilterModel)proSpecpopAdapter.getItem(i);
                // Joins the product name and the specification with two spaces, e.g. "Aspirin" and
                // "100mg" give "Aspirin  100mg". It then returns to the form and resets isDissmiss
                // to 0.
                tv_product_info.setText((new StringBuilder()).append(tv_spec.getText().toString()).append("  ").append(model.getProSpecifications()).toString());
                ProCode = model.getProCode();
                tv_pop_title.setText("\u7B5B\u9009");
                ll_spec.setVisibility(View.GONE);
                ll_screen.setVisibility(View.VISIBLE);
                ll_info_pro.setVisibility(View.GONE);
                isDissmiss = 0;
            }

        });
        et_search_pro.addTextChangedListener(new TextWatcher() {


            // Each edit requeries with a LIKE match on the current text and builds a new adapter
            // on the deduplicated result. Empty text goes through the LIKE branch with "".
            public void afterTextChanged(Editable editable)
            {
                inventoryProductModels.clear();
                if(et_search_pro.getText() != null)
                    inventoryProductModels = filterProductByName(traceProductDBI.getProductByNameLike(et_search_pro.getText().toString()));
                else
                    inventoryProductModels = filterProductByName(traceProductDBI.getProducts());
                adapter = new ProNamepopAdapter(context, inventoryProductModels);
                list_products.setAdapter(adapter);
            }

            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }

            public void onTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }
        });
        traceProductDBI = new TraceProductFilterDBImpl();
        tv_pop_title.setText("\u7B5B\u9009");
        // The initial list holds every product, deduplicated by name. If it is empty, no adapter
        // is attached until the first search edit.
        inventoryProductModels = filterProductByName(traceProductDBI.getProducts());
        if(inventoryProductModels != null && inventoryProductModels.size() > 0)
        {
            adapter = new ProNamepopAdapter(context, inventoryProductModels);
            list_products.setAdapter(adapter);
        }
        // The popup always starts on the filter form.
        ll_screen.setVisibility(View.VISIBLE);
        ll_info_pro.setVisibility(View.GONE);
        ll_spec.setVisibility(View.GONE);
    }

    /**
     * 0 means the form is showing, 1 the product name list and 2 the specification list. Any
     * nonzero value makes the close button jump straight back to the form.
     */
    int isDissmiss;
    public void onClick(View v)
    {
        // Click dispatch. The two replace buttons fill one institution field with the current
        // user's customer name, but show a toast instead when the other field already holds that
        // name, so sender and receiver cannot both be the user.
        if(v == imbtn_close)
            if(isDissmiss == 0)
            {
               dismiss();
            } else
            {
                tv_pop_title.setText("\u7B5B\u9009");
                ll_screen.setVisibility(View.VISIBLE);
                ll_info_pro.setVisibility(View.GONE);
                ll_spec.setVisibility(View.GONE);
                isDissmiss = 0;
            }
        else
        if(v == imbtn_send_replace)
            if(et_collect_mechanism.getText().toString().equals(MApplication.getCircleUser().getCustomerName()))
                ToastUtil.showShort("\u6536\u8D27\u673A\u6784\u4E0E\u53D1\u8D27\u673A\u6784\u4E0D\u53EF\u4E00\u81F4");
            else
                et_send_mechanism.setText(MApplication.getCircleUser().getCustomerName());
        else
        if(v == imbtn_collect_replace)
            if(et_send_mechanism.getText().toString().equals(MApplication.getCircleUser().getCustomerName()))
                ToastUtil.showShort("\u6536\u8D27\u673A\u6784\u4E0E\u53D1\u8D27\u673A\u6784\u4E0D\u53EF\u4E00\u81F4");
            else
                et_collect_mechanism.setText(MApplication.getCircleUser().getCustomerName());
        else
        if(v == tv_product_info)
        {
            // Opens the product name panel with its own title and marks isDissmiss as 1.
            tv_pop_title.setText("\u4EA7\u54C1\u4FE1\u606F");
            ll_screen.setVisibility(View.GONE);
            ll_info_pro.setVisibility(View.VISIBLE);
            ll_spec.setVisibility(View.GONE);
            isDissmiss = 1;
        } else
        if(v == tv_date_start)
        {
            // The start date picker is capped by the chosen end date, or by today's date in
            // yyyy-MM-dd when no end date is set. It has no lower bound.
            String endDate = tv_date_end.getText().toString();
            if(TextUtils.isEmpty(endDate))
                endDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
            DatePickerUtil.createDatePicker(context, tv_date_start.getText().toString(), null, endDate, new DatePickerUtil.OnDateSelectLisener() {


                public void onSelect(String date)
                {
                    tv_date_start.setText(date);
                }

                public void onCancle()
                {
                    // Cancelling the picker clears the field rather than keeping the old date.
                    tv_date_start.setText("");
                }
            });
        } else
        if(v == tv_date_end)
        {
            // The end date is bounded below by the start date and above by today.
            String startDate = tv_date_start.getText().toString();
            String currntDate = MyTimeUtils.toString(System.currentTimeMillis(), "yyyy-MM-dd");
            DatePickerUtil.createDatePicker(context, tv_date_end.getText().toString(), startDate, currntDate, new DatePickerUtil.OnDateSelectLisener() {

                public void onSelect(String date)
                {
                    tv_date_end.setText(date);
                }

                public void onCancle()
                {
                    tv_date_end.setText("");
                }
            });
        } else
        if(v == btn_reset)
            setReset();
        else
        if(v == btn_search)
        {
            // getBillEntity is called for its side effect: getDatas writes the form into
            // billEntity and stores it on MApplication. The popup closes whether or not a listener
            // is set.
            getBillEntity();
            if(oncheckDataListener != null)
                oncheckDataListener.onFilterBack(billEntity);
           dismiss();
        } else
        if(v == tv_spec)
        {
            // Tapping the chosen name on the specification panel goes back to the product name
            // list.
            ll_screen.setVisibility(View.GONE);
            ll_info_pro.setVisibility(View.VISIBLE);
            ll_spec.setVisibility(View.GONE);
            isDissmiss = 1;
        }
    }

    // Keeps only the first model for each product name.
    private List<InventoryProductFilterModel> filterProductByName(List datas)
    {
        List list = new ArrayList();
        // The map serves only as a set of names already seen, and input order is kept: [A/1, A/2,
        // B/1] becomes [A/1, B/1]. A null input gives an empty list.
        Map map = new HashMap();
        if(datas != null)
        {
            for(Iterator iterator = datas.iterator(); iterator.hasNext();)
            {
                InventoryProductFilterModel model = (InventoryProductFilterModel)iterator.next();
                if(map.containsKey(model.getProName()))
                    continue;
                map.put(model.getProName(), Boolean.valueOf(true));
                list.add(model);
            }

        }
        return list;
    }

    /**
     * Empty fields are skipped, not written, so a value left in billEntity from earlier stays
     * until setReset clears it. CircleId, LastTime and the exception type are set on every call.
     */
    private void getDatas()
    {
        billEntity.setCircleId((new StringBuilder()).append("").append(MApplication.getCircleUser().getCustomerId()).toString());
        if(et_send_mechanism.getText().toString() != null && !et_send_mechanism.getText().toString().isEmpty())
            billEntity.setMechanism(et_send_mechanism.getText().toString());
        if(et_collect_mechanism.getText().toString() != null && !et_collect_mechanism.getText().toString().isEmpty())
            billEntity.setReceiver(et_collect_mechanism.getText().toString());
        // The product code is written together with the displayed name, and only when the name
        // field is non-empty.
        if(tv_product_info.getText().toString() != null && !tv_product_info.getText().toString().isEmpty())
        {
            billEntity.setProCode(ProCode);
            billEntity.setProName(tv_product_info.getText().toString());
        }
        if(tv_date_start.getText().toString() != null && !tv_date_start.getText().toString().isEmpty())
            billEntity.setBeginTime(tv_date_start.getText().toString());
        if(tv_date_end.getText().toString() != null && !tv_date_end.getText().toString().isEmpty())
            billEntity.setEndTime(tv_date_end.getText().toString());
        billEntity.setLastTime("");
        billEntity.setExceptionType(type);
        MApplication.setBillEntity(billEntity);
    }

    private void setTextDatas(BillEntity b)
    {
        et_send_mechanism.setText(b.getMechanism());
        et_collect_mechanism.setText(b.getReceiver());
        tv_product_info.setText(b.getProName());
        ProCode = b.getProCode();
        tv_date_start.setText(b.getBeginTime());
        tv_date_end.setText(b.getEndTime());
    }

    /**
     * Clears the form and the bill fields, sets the exception type to -1 and removes the stored
     * bill from MApplication. ProCode itself is left alone, but getDatas ignores it while
     * tv_product_info is empty.
     */
    private void setReset()
    {
        if(billEntity == null)
            billEntity = new BillEntity();
        et_send_mechanism.setText("");
        et_collect_mechanism.setText("");
        tv_product_info.setText("");
        tv_date_start.setText("");
        tv_date_end.setText("");
        billEntity.setMechanism("");
        billEntity.setReceiver("");
        billEntity.setProCode("");
        billEntity.setProName("");
        billEntity.setBeginTime("");
        billEntity.setEndTime("");
        billEntity.setExceptionType(-1);
        MApplication.setBillEntity(null);
    }

    /**
     * Not a plain getter: every call runs getDatas, which overwrites billEntity fields and updates
     * MApplication.
     */
    public BillEntity getBillEntity()
    {
        getDatas();
        return billEntity;
    }

    public void setOncheckDataListener(OncheckDataListener oncheckDataListener)
    {
        this.oncheckDataListener = oncheckDataListener;
    }


    /**
     * Callback that receives the filled bill when search is pressed.
     */
    public static interface OncheckDataListener{
        public abstract void onFilterBack(BillEntity billEntity);
    }
}
