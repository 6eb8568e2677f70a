/*
 * Shows a circle's farm, wheat, corn and rice areas with an edit/save toggle, and a list of
 * sale-history rows loaded each time the fragment resumes. Area values arrive through initData and
 * are saved through LssInfoUtils.UpdateBaseInfo once isInputValid has parsed and formatted them.
 * The fragment is the LssInfoUtils listener, so replies come back to onSucess, onFiall or onError
 * keyed by request type. It is also the click listener for the dynamically built history rows,
 * whose index selects an entry in his.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.content.res.TypedArray;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.widget.CircleLayoutView;
import com.quavoro.uihelper.window.Alert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LssSalesInfoFragment extends RootFragment implements View.OnClickListener, CircleLayoutView.CircleLayoutViewListener, LssInfoUtils.LssInfoUtilsListner {
    /**
     * Static, so every call to getInstance replaces the circle id used by the one shared fragment.
     */
    static String circleId;
    static LssSalesInfoFragment lssSalesInfoFragment;

    /**
     * Returns a single process-wide instance, creating it only on the first call; later calls
     * reuse it and only overwrite circleId.
     */
    public static LssSalesInfoFragment getInstance(String circleId) {
        LssSalesInfoFragment.circleId = circleId;
        if (lssSalesInfoFragment == null) {
            lssSalesInfoFragment = new LssSalesInfoFragment();
        }
        return lssSalesInfoFragment;
    }

    TextView tv_edit, tv_add;
    CircleLayoutView cl_gdmj, cl_sdt, cl_ymt, cl_his, cl_xmt;
    LinearLayout ll_his;
    View mainView = null;
    List<String> datas = new ArrayList<>();
    List<String> his = new ArrayList<>();
    CircleBaseInfo modle;
    LssInfoUtils lssInfoUtils;
    String gdmj, sdt, xm, ymt;
    UserModel me = MApplication.getUsermodel();

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_circle_lss_sales;
    }

    @Override
    protected void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_add = (TextView) findViewById(R.id.tv_add);
        cl_gdmj = (CircleLayoutView) findViewById(R.id.cl_gdmj);
        cl_sdt = (CircleLayoutView) findViewById(R.id.cl_sdt);
        cl_ymt = (CircleLayoutView) findViewById(R.id.cl_ymt);
        cl_xmt = (CircleLayoutView) findViewById(R.id.cl_xmt);
        ll_his = (LinearLayout) findViewById(R.id.ll_his);
        cl_his = (CircleLayoutView) findViewById(R.id.cl_his);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tv_edit.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_his.removeAllViews();
        cl_gdmj.lineVisibility(false);
        cl_gdmj.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cl_sdt.lineVisibility(false);
        cl_sdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cl_xmt.lineVisibility(false);
        cl_xmt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cl_ymt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lssInfoUtils = new LssInfoUtils(ac);
        lssInfoUtils.setLssinfoutilslistner(this);
        // initData may run before the views exist, so the stored model is applied again here once
        // they do.
        if (modle != null)
            initData(modle);
        super.initView();
    }

    /**
     * Stores the model and fills each area field whose view is already bound, so it is safe to
     * call before or after initView.
     */
    public void initData(CircleBaseInfo modle) {
        this.modle = modle;
        if (cl_gdmj != null)
            cl_gdmj.setContent(modle.getFarmArea());
        if (cl_xmt != null)
            cl_xmt.setContent(modle.getWheatArea());
        if (cl_sdt != null)
            cl_sdt.setContent(modle.getRiceArea());
        if (cl_ymt != null)
            cl_ymt.setContent(modle.getCornArea());
    }


    ScrollView scroll;

    /**
     * Reports whether the scroll view is at its top position; scroll is bound in initView, so this
     * needs that to have run.
     */
    public boolean isTop() {
        if (scroll.getScrollY() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Parses the four area fields, rejects empty or non-positive values and a farm area below the
     * sum of the three crop areas, then rewrites the stored strings in at most two decimals.
     * Example: 10, 3, 4, 2 gives a crop sum of 9, which is not above 10, so the fields are
     * accepted.
     */
    private boolean isInputValid() {
        gdmj = cl_gdmj.getContent();
        xm = cl_xmt.getContent();
        ymt = cl_ymt.getContent();
        sdt = cl_sdt.getContent();
        // A field that fails to parse keeps 0 here, which the checks below then reject as not
        // positive.
        double _gdmj = 0, _ymt = 0, _xm = 0, _sdt = 0, _hj = 0;
        try {
            _gdmj = Double.parseDouble(gdmj);
        } catch (Exception e) {

        }
        try {
            _xm = Double.parseDouble(xm);
        } catch (Exception e) {

        }
        try {
            _ymt = Double.parseDouble(ymt);
        } catch (Exception e) {

        }
        try {
            _sdt = Double.parseDouble(sdt);
        } catch (Exception e) {

        }

        _hj = _xm + _ymt + _sdt;
        if (MTextUtils.isEmpty(gdmj) || _gdmj <= 0) {
            Alert.ShowInfo(ac, "耕地面积为空或输入格式有误");
            return false;
        }
        if (MTextUtils.isEmpty(xm) || _xm <= 0) {
            Alert.ShowInfo(ac, "小麦田面积为空或输入格式有误");
            return false;
        }
        if (MTextUtils.isEmpty(ymt) || _ymt <= 0) {
            Alert.ShowInfo(ac, "玉米田面积为空或输入格式有误");
            return false;
        }
        if (MTextUtils.isEmpty(sdt) || _sdt <= 0) {
            Alert.ShowInfo(ac, "水稻田面积为空或输入格式有误");
            return false;
        }
        // Equality is allowed: farm 9 with crops 3, 4 and 2 passes, while farm 8 fails.
        if (_gdmj < _hj) {
            Alert.ShowInfo(ac, "耕地面积不能小于其他面积的和");
            return false;
        }
        // These formatted strings are what get sent and later shown again, for example 3.14159
        // becomes 3.14 and 10.0 becomes 10.
        DecimalFormat format = new DecimalFormat("#.##");
        gdmj = format.format(_gdmj);
        xm = format.format(_xm);
        ymt = format.format(_ymt);
        sdt = format.format(_sdt);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the history list on every resume for the fixed year 2016; lssInfoUtils is
        // created in initView.
        lssInfoUtils.SaleInfoGroupList(circleId, "2016");
    }

    @Override
    public void onClick(View v) {
        // Needs modle to have been set through initData, since the circle id in the opened page's
        // URL comes from it.
        if (v == tv_add) {
            Map<String, String> p = new HashMap<>();
            p.put("circleId", modle.getId() + "");
            String url = HttpManagerS.getUrl(API.URL_PARANT.EDITSALE(), p);
            Intent intent = new Intent(getActivity(), CircleProcessActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (v == tv_edit) {
            // The button's own label holds the mode: Edit switches the fields to editable, Save
            // validates and sends.
            if (tv_edit.getText().toString().equals("编辑")) {
                actionType(true);
                editAble(true);
            } else if (tv_edit.getText().toString().equals("保存")) {
                if (isInputValid()) {
                    // Disabled while the update is in flight; actionType(false) enables it again
                    // on success, failure or error.
                    tv_edit.setEnabled(false);
                    lssInfoUtils.UpdateBaseInfo(circleId, gdmj, xm, ymt, sdt);
                }
            }
        }
    }

    private void editAble(boolean editable) {
        cl_gdmj.setEditAble(editable);
        cl_ymt.setEditAble(editable);
        cl_sdt.setEditAble(editable);
        cl_xmt.setEditAble(editable);
    }

    /**
     * Leaving edit mode restores the Edit label, enables the button and locks the fields; entering
     * it only changes the label, and callers enable the fields themselves.
     */
    private void actionType(boolean editing) {
        if (editing) {
            tv_edit.setText("保存");
        } else {
            tv_edit.setText("编辑");
            tv_edit.setEnabled(true);
            editAble(false);
        }
    }

    @Override
    public void onClick(int index) {
        String s = "" + his.get(index);
        String substring = s.substring(0, 4);
        int year = 0;
        try {
            year = Integer.parseInt(substring);
        } catch (NumberFormatException e) {
        }
        // Only years of 1949 or later open SaleInfoActivity with this circle id and that year.
        if (year >= 1949) {
            substring = "" + substring;
            Intent intent = new Intent(ac, SaleInfoActivity.class);
            intent.putExtra("id", circleId);
            intent.putExtra("year", substring);
            startActivity(intent);
        } else {
            Alert.ShowInfo(ac, "数据有误，不能查看");
        }

    }

    @Override
    public void onSucess(LssInfoUtils.TYPE type, Object obj) {
        switch (type) {
            case SALEINFOGROUPLIST:
                // The SALEINFOGROUPLIST payload is the ArrayList<String> from LssInfoUtils, and it
                // replaces his, which onClick(int) indexes into.
                his = (List<String>) obj;
                int size = his != null ? his.size() : 0;
                ll_his.removeAllViews();
                for (int i = 0; i < size; i++) {
                    // Each new row copies the styling attributes of the cl_his template view, and
                    // its index matches its position in his.
                    TypedArray typedarray = cl_his.getTypedarray();
                    CircleLayoutView circleLayoutView = new CircleLayoutView(ac, typedarray);
                    circleLayoutView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    circleLayoutView.setIndex(i);
                    circleLayoutView.setTitel(his.get(i));
                    circleLayoutView.setCircleLayoutViewListener(LssSalesInfoFragment.this);
                    ll_his.addView(circleLayoutView);
                }
                break;
            // Shows the formatted values that were sent, so the fields display exactly what the
            // server accepted.
            case UPDATEBASEINFO:
                actionType(false);
                cl_gdmj.setContent(gdmj);
                cl_ymt.setContent(ymt);
                cl_sdt.setContent(sdt);
                cl_xmt.setContent(xm);
                break;
        }
    }


    @Override
    public void onFiall(LssInfoUtils.TYPE type, String msg) {
        // Only a failed update needs handling: leaving edit mode re-enables the Save button, and
        // the typed values stay in the fields.
        switch (type) {
            case UPDATEBASEINFO:
                actionType(false);
                break;
        }
    }

    @Override
    public void onError(LssInfoUtils.TYPE type, String msg) {
        // A transport error on update is handled like a refusal; errors from the other requests
        // are ignored.
        switch (type) {
            case UPDATEBASEINFO:
                actionType(false);
                break;
        }
    }
}
