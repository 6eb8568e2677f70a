/*
 * Walks a tree of areas one level at a time. path holds the opened ancestors; showLevel refills
 * areas with the children of the last one from AreaDBI and refreshes the list and path label; back
 * pops path. A tap on a row with children descends. On a leaf, the tap toggles a selection in
 * multiple mode, marks chosen and waits for 确定 in detail mode, or otherwise returns at once.
 * Selections are kept as paths built from path plus the row, so matching depends on the whole
 * path.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.interfaces.AreaDBI;
import com.quavoro.qyngcom.interfaces.impl.AreaDBImpl;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择: picks a province, then a city, then a district from the area table the start-up
 * filled (AreaDBI). An area with children opens them; back goes up one level.
 * <p>
 * One area (default): choosing an area without children ends the choice. The result holds it
 * under "result_key" (with the detail address typed in when DETAIL_ENABLE_KEY is true; the screen
 * then waits for 确定), the names of the three levels under "result_Province_name_key",
 * "result_City_name_key" and "result_District_name_key", and their ids under
 * "result_Province_id_key", "result_City_id_key" and "result_District_id_key".
 * <p>
 * Several areas ("intent_key_is_multiple_choice"): each row's box takes that area, at any level,
 * with its path; "intent_key_selected_areas" gives the areas already taken. 确定 returns them all
 * under "result_key_multiple".
 */
public class AreaSelectActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent keys are read in onCreate, and result keys are written in onClick and finishSingle;
     * callers must use the same strings.
     */
    private static final String INTENT_KEY_DETAIL_ENABLE = "DETAIL_ENABLE_KEY";
    private static final String INTENT_KEY_IS_MULTIPLE_CHOICE = "intent_key_is_multiple_choice";
    private static final String INTENT_KEY_SELECTED_AREAS = "intent_key_selected_areas";
    private static final String RESULT_KEY = "result_key";
    private static final String RESULT_KEY_MULTIPLE = "result_key_multiple";
    private static final String RESULT_PROVINCE_NAME_KEY = "result_Province_name_key";
    private static final String RESULT_CITY_NAME_KEY = "result_City_name_key";
    private static final String RESULT_DISTRICT_NAME_KEY = "result_District_name_key";
    private static final String RESULT_PROVINCE_ID_KEY = "result_Province_id_key";
    private static final String RESULT_CITY_ID_KEY = "result_City_id_key";
    private static final String RESULT_DISTRICT_ID_KEY = "result_District_id_key";

    private TextView tvPath;
    private EditText etDetail;
    private Button btnSure;
    private CommonAdapter<AreaModel> adapter;

    /**
     * Both flags are read once in onCreate. Together they decide which controls show and how a
     * leaf tap ends.
     */
    private boolean detailEnable;
    private boolean multipleChoice;
    private AreaDBI areaDBI;
    /**
     * The areas opened so far; the list shows the children of the last one.
     */
    private final ArrayList<AreaModel> path = new ArrayList<>();
    /**
     * Rows shown by the adapter. showLevel refills this list in place because the adapter was
     * built on this same list object.
     */
    private final List<AreaModel> areas = new ArrayList<>();
    /**
     * One-area mode: the chosen area without children, one of the shown rows.
     */
    private AreaModel chosen;
    /**
     * Multiple-mode selections, seeded from the intent and returned by 确定. Each entry is a path
     * ending in the selected area.
     */
    private final ArrayList<AreaMultipleChoicesModel> selectedAreas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        setTitle("选择地区");
        Intent intent = getIntent();
        detailEnable = intent.getBooleanExtra(INTENT_KEY_DETAIL_ENABLE, false);
        multipleChoice = intent.getBooleanExtra(INTENT_KEY_IS_MULTIPLE_CHOICE, false);
        Serializable selected = intent.getSerializableExtra(INTENT_KEY_SELECTED_AREAS);
        // Anything other than a List is ignored. Each element is cast, so a list holding another
        // type throws ClassCastException here.
        if (selected instanceof List) {
            for (Object o : (List<?>) selected) {
                selectedAreas.add((AreaMultipleChoicesModel) o);
            }
        }

        tvPath = (TextView) findViewById(R.id.tv_area_path);
        etDetail = (EditText) findViewById(R.id.et_detail_address);
        // The detail field shows only in one-area mode with detail enabled. The button shows in
        // detail or multiple mode, because a plain one-area choice finishes on the leaf tap.
        etDetail.setVisibility(detailEnable && !multipleChoice ? View.VISIBLE : View.GONE);
        btnSure = (Button) findViewById(R.id.btn_area_sure);
        btnSure.setOnClickListener(this);
        btnSure.setVisibility(detailEnable || multipleChoice ? View.VISIBLE : View.GONE);
        ListView lvArea = (ListView) findViewById(R.id.lv_area);
        adapter = new CommonAdapter<AreaModel>(this, areas, R.layout.item_area_select) {
            @Override
            public void convert(ViewHolder holder, final AreaModel item) {
                holder.setText(R.id.tv_area_name, item.getName());
                CheckBox cbArea = holder.getView(R.id.cb_area);
                // Box state is set on every bind because rows are reused. In multiple mode, a
                // click on the box toggles the item without going through onItemClick, so ticking
                // an area that has children selects it instead of opening it.
                if (multipleChoice) {
                    cbArea.setVisibility(View.VISIBLE);
                    cbArea.setChecked(indexOfSelected(item) >= 0);
                    cbArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSelected(item);
                        }
                    });
                } else {
                    // In one-area mode the box only marks the chosen row, and its click handler is
                    // removed.
                    cbArea.setVisibility(item.equals(chosen) ? View.VISIBLE : View.GONE);
                    cbArea.setChecked(item.equals(chosen));
                    cbArea.setOnClickListener(null);
                }
            }
        };
        lvArea.setAdapter(adapter);
        lvArea.setOnItemClickListener(this);

        areaDBI = new AreaDBImpl();
        // First load: path is empty, so findChildren receives null and the top level is shown.
        showLevel();
    }

    /**
     * Shows the children of the last opened area (the provinces when none is open).
     */
    private void showLevel() {
        areas.clear();
        // A null parent code asks for the top level. For a path such as [广东省, 深圳市], it asks for
        // the children of 深圳市's code.
        List<AreaModel> children = areaDBI.findChildren(path.isEmpty() ? null : path.get(path.size() - 1).getCode());
        // A null result leaves the list empty rather than failing.
        if (children != null) {
            areas.addAll(children);
        }
        adapter.notifyDataSetChanged();
        showPath();
    }

    private void showPath() {
        StringBuilder builder = new StringBuilder();
        for (AreaModel model : path) {
            builder.append(model.getName()).append("-");
        }
        // With path A, B and chosen C, the label reads A-B-C. With nothing chosen the trailing
        // dash is dropped, giving A-B. With an empty path the label reads 请选择地区.
        if (chosen != null) {
            builder.append(chosen.getName());
        } else if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        tvPath.setText(builder.length() == 0 ? "请选择地区" : builder.toString());
        if (multipleChoice) {
            // The button count mirrors selectedAreas, which is why every selection change ends in
            // showPath.
            btnSure.setText("确定(" + selectedAreas.size() + ")");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaModel item = areas.get(position);
        List<AreaModel> children = areaDBI.findChildren(item.getCode());
        // Children are looked up again for the tapped row, and an empty list counts as a leaf.
        // Opening a level clears chosen, since it belonged to the previous rows.
        if (children != null && !children.isEmpty()) {
            path.add(item);
            chosen = null;
            showLevel();
        } else if (multipleChoice) {
            toggleSelected(item);
        } else {
            chosen = item;
            if (detailEnable) {
                // Detail mode only redraws to show the marker and path. The result is sent by 确定,
                // so the address can be typed first.
                adapter.notifyDataSetChanged();
                showPath();
            } else {
                finishSingle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_area_sure) {
            // Multiple mode returns even an empty selection. One-area mode needs a chosen leaf
            // first.
            if (multipleChoice) {
                Intent data = new Intent();
                data.putExtra(RESULT_KEY_MULTIPLE, selectedAreas);
                setResult(RESULT_OK, data);
                finish();
            } else if (chosen == null) {
                ToastUtil.showShort("请选择地区");
            } else {
                finishSingle();
            }
        }
    }

    private void finishSingle() {
        // full is the complete path including the leaf: index 0 is the province, 1 the city and 2
        // the district. A two-level path such as [province, city] leaves the district name and id
        // as empty strings.
        List<AreaModel> full = new ArrayList<>(path);
        full.add(chosen);
        // The detail address is written onto the chosen object itself before that object is put
        // into the result.
        chosen.setDetailAddress(detailEnable ? etDetail.getText().toString().trim() : "");
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, chosen);
        data.putExtra(RESULT_PROVINCE_NAME_KEY, full.size() > 0 ? full.get(0).getName() : "");
        data.putExtra(RESULT_CITY_NAME_KEY, full.size() > 1 ? full.get(1).getName() : "");
        data.putExtra(RESULT_DISTRICT_NAME_KEY, full.size() > 2 ? full.get(2).getName() : "");
        data.putExtra(RESULT_PROVINCE_ID_KEY, full.size() > 0 ? full.get(0).getId() : "");
        data.putExtra(RESULT_CITY_ID_KEY, full.size() > 1 ? full.get(1).getId() : "");
        data.putExtra(RESULT_DISTRICT_ID_KEY, full.size() > 2 ? full.get(2).getId() : "");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Index in selectedAreas of the shown path plus this area, or -1.
     */
    private int indexOfSelected(AreaModel item) {
        for (int i = 0; i < selectedAreas.size(); i++) {
            AreaMultipleChoicesModel model = selectedAreas.get(i);
            // Entries whose full path is null are skipped. A match needs the same last area and a
            // path equal to the current path plus this item, so an entry is only found while its
            // exact parents are open.
            if (item.equals(model.getLastArea()) && model.getFullPath() != null
                    && model.getFullPath().equals(pathOf(item).getFullPath())) {
                return i;
            }
        }
        return -1;
    }

    private AreaMultipleChoicesModel pathOf(AreaModel item) {
        AreaMultipleChoicesModel model = new AreaMultipleChoicesModel();
        List<AreaModel> areaPath = new ArrayList<>(path);
        areaPath.add(item);
        model.setAreaPath(areaPath);
        return model;
    }

    private void toggleSelected(AreaModel item) {
        int index = indexOfSelected(item);
        // Toggling removes an existing match or appends a new path; the redraw then updates the
        // boxes and the counter.
        if (index >= 0) {
            selectedAreas.remove(index);
        } else {
            selectedAreas.add(pathOf(item));
        }
        adapter.notifyDataSetChanged();
        showPath();
    }

    @Override
    public void onBackPressed() {
        // Going up drops the last opened area and any chosen leaf. At the top level, back falls
        // through to the normal handling, and no result is set here.
        if (!path.isEmpty()) {
            path.remove(path.size() - 1);
            chosen = null;
            showLevel();
        } else {
            super.onBackPressed();
        }
    }
}
