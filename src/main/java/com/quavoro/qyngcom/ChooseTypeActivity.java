/*
 * Lets the user pick one or more entries from a four-row list, either company positions or planted
 * crops depending on the "type" extra, and returns the choice to the calling activity. onCreate
 * reads the "type" and "str" extras, and init binds the views, relabels the three fixed rows and
 * pre-selects from "str". After that, onClick flips a row on each tap, and the "确定" menu item
 * joins the selected labels into a comma string and finishes with RESULT_OK. Selection state lives
 * in the int fields one to four, where an odd value means the row is checked, so pre-selection and
 * taps must both keep that parity meaning.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.InfoData;

public class ChooseTypeActivity extends ToolBarActivity implements View.OnClickListener {

    LinearLayout ll_position;
    RelativeLayout rl_manager;
    RelativeLayout rl_marketing;
    RelativeLayout rl_business;
    RelativeLayout rl_test;
    ImageView img_manager;
    ImageView img_marketing;
    ImageView img_business;
    ImageView img_other;
    EditText et_other;
    TextView tv_business;
    TextView tv_manager;
    TextView tv_marketing;
    String type;
    String str;
    boolean isfirst = false;
    String str_one = "小麦";
    String str_two = "玉米";
    String str_three = "";
    String str_four = "";

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    private static ChooseTypeActivity me;
    String str_position;

    // 种植类型
    String[] ZhongzhiType = {"小麦", "玉米", "水稻"};
    /**
     * Toggle counters for the first, second, third and "other" rows. Each tap adds 1, so selection
     * is read from parity: 0 or 2 means unchecked, 1 or 3 means checked. Pre-selection sets a
     * counter to 1 so that the next tap makes it even and unchecks the row.
     */
    int one = 0;
    int two = 0;
    int three = 0;
    int four = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosetype);
        me = this;

        // Both extras must be read before init(), which branches on type and str to choose the
        // labels and the pre-selection.
        type = getIntent().getStringExtra("type");
        str = getIntent().getStringExtra("str");

        init();

        // A type that is null, empty or matches neither constant leaves the default title, and in
        // init it leaves the layout's own labels with no pre-selection.
        if (MTextUtils.notEmpty(type)) {
            if (type.equals(InfoData.USER_COM_POSITION)) {
                setTitle("职位选择");
            } else if (type.equals(InfoData.USERDATA.FARM_CROPS)) {
                setTitle("种植结构");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its handle.
        if (me == this) {
            me = null;
        }
    }

    private void init() {
        ll_position = (LinearLayout) findViewById(R.id.ll_position);
        rl_manager = (RelativeLayout) findViewById(R.id.rl_manager);
        rl_marketing = (RelativeLayout) findViewById(R.id.rl_marketing);
        rl_business = (RelativeLayout) findViewById(R.id.rl_business);
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        img_manager = (ImageView) findViewById(R.id.img_manager);
        img_marketing = (ImageView) findViewById(R.id.img_marketing);
        img_business = (ImageView) findViewById(R.id.img_business);
        img_other = (ImageView) findViewById(R.id.img_other);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_business = (TextView) findViewById(R.id.tv_business);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_marketing = (TextView) findViewById(R.id.tv_marketing);


        rl_manager.setOnClickListener(this);
        rl_marketing.setOnClickListener(this);
        rl_business.setOnClickListener(this);
        rl_test.setOnClickListener(this);

        // Both modes reuse the same four rows and check marks; only the label text and the way str
        // is parsed differ.
        if (MTextUtils.notEmpty(type)) {
            if (type.equals(InfoData.USER_COM_POSITION)) {
                setPosText();
                ll_position.setVisibility(View.VISIBLE);

                setPosition(str);
            } else if (type.equals(InfoData.USERDATA.FARM_CROPS)) {
                setFarmText();
                ll_position.setVisibility(View.VISIBLE);

                setPlant(str);
            }
        }
    }


    private void setPosText() {
        tv_manager.setText("总经理");
        tv_marketing.setText("营销总监");
        tv_business.setText("业务经理");
    }

    private void setFarmText() {
        tv_manager.setText("小麦");
        tv_marketing.setText("玉米");
        tv_business.setText("水稻");
    }


    /**
     * Any non-empty value other than the three fixed titles counts as free text and is copied into
     * et_other. This method sets the check marks and sets the matching counter to 1.
     */
    private void setPosition(String position) {
        // With no prior value every check mark is hidden and all counters stay 0.
        if (MTextUtils.isEmpty(position)) {
            img_manager.setVisibility(View.GONE);
            img_marketing.setVisibility(View.GONE);
            img_business.setVisibility(View.GONE);
            img_other.setVisibility(View.GONE);
        } else {
            if (position.equals("总经理")) {
                one = 1;
                img_manager.setVisibility(View.VISIBLE);
                img_marketing.setVisibility(View.GONE);
                img_business.setVisibility(View.GONE);
                img_other.setVisibility(View.GONE);
            } else if (position.equals("营销总监")) {
                two = 1;
                img_manager.setVisibility(View.GONE);
                img_marketing.setVisibility(View.VISIBLE);
                img_business.setVisibility(View.GONE);
                img_other.setVisibility(View.GONE);
            } else if (position.equals("业务经理")) {
                three = 1;
                img_manager.setVisibility(View.GONE);
                img_marketing.setVisibility(View.GONE);
                img_business.setVisibility(View.VISIBLE);
                img_other.setVisibility(View.GONE);
            } else {
                img_manager.setVisibility(View.GONE);
                img_marketing.setVisibility(View.GONE);
                img_business.setVisibility(View.GONE);
                img_other.setVisibility(View.VISIBLE);
                et_other.setText(position);
                four = 1;
            }
        }
    }

    /**
     * plants is a comma-separated list. For example, "小麦,高粱,花生" checks wheat plus "other", and
     * et_other ends up holding "高粱,花生", because the unknown tokens are joined with commas.
     */
    private void setPlant(String plants) {
        if (MTextUtils.isEmpty(plants)) {
            img_manager.setVisibility(View.GONE);
            img_marketing.setVisibility(View.GONE);
            img_business.setVisibility(View.GONE);
            img_other.setVisibility(View.GONE);
        } else {
            // Empty tokens, as produced by "小麦,,玉米" or a trailing comma, are skipped in the loop
            // below.
            String[] strings = plants.split(",");

            // These three checks match substrings of the whole string, while the exact token
            // comparison happens only in the loop, so the known rows and the other field are
            // decided by different tests.
            if (plants.contains("小麦")) {
                img_manager.setVisibility(View.VISIBLE);
                one = 1;
            }
            if (plants.contains("玉米")) {
                img_marketing.setVisibility(View.VISIBLE);
                two = 1;
            }
            if (plants.contains("水稻")) {
                img_business.setVisibility(View.VISIBLE);
                three = 1;
            }

            for (int i = 0; i < strings.length; i++) {
                String s = strings[i];
                if (MTextUtils.isEmpty(s)) {
                    continue;
                }
                if (s.equals(ZhongzhiType[0]) || s.equals(ZhongzhiType[1]) || s.equals(ZhongzhiType[2])) {
                    continue;
                } else {
                    img_other.setVisibility(View.VISIBLE);
                    String other = et_other.getText().toString();
                    // Appends to whatever et_other already holds, so unknown tokens accumulate in
                    // their input order.
                    et_other.setText(MTextUtils.isEmpty(other) ? s : other + "," + s);
                    four = 1;
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected switches on to confirm and return the
        // selection.
        menu.add(Menu.NONE, 0, 0, "确定")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                str_four = et_other.getText().toString();

                // Rows are appended in fixed order, each followed by a comma, and the other text
                // goes last without one. Example: one=1, two=2, three=3, four=0 in position mode
                // gives "总经理,业务经理," before trimming.
                str_position = "";
                if (one % 2 != 0) {
                    str_position += tv_manager.getText().toString() + ",";
                }
                if (two % 2 != 0) {
                    str_position += tv_marketing.getText().toString() + ",";
                }
                if (three % 2 != 0) {
                    str_position += tv_business.getText().toString() + ",";
                }
                if (four % 2 != 0) {
                    // When other is checked but the field is blank, the placeholder "其它" is sent
                    // instead of an empty entry.
                    if (MTextUtils.notEmpty(et_other.getText().toString())) {
                        str_position += et_other.getText().toString();
                    } else {
                        str_position += "其它";
                    }
                }

                String joinedChoices;

                // Drops the single trailing comma left when other is unchecked, so the example
                // above becomes "总经理,业务经理". An empty selection yields an empty string.
                if(str_position.endsWith(",")){
                    joinedChoices = str_position.subSequence(0, str_position.length() - 1).toString();
                }else{
                    joinedChoices = str_position;
                }

                // The caller receives RANK echoing the mode and DATA holding the joined string.
                // For an unrecognized type the bundle stays empty, but the result is still
                // RESULT_OK.
                if (InfoData.USER_COM_POSITION.equals(type)) {
                    bundle.putString("RANK", InfoData.USER_COM_POSITION);
                    bundle.putSerializable("DATA", joinedChoices);
                } else if (InfoData.USERDATA.FARM_CROPS.equals(type)) {
                    bundle.putString("RANK", InfoData.USERDATA.FARM_CROPS);
                    bundle.putSerializable("DATA", joinedChoices);
                }

                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
        // Also reached for item 0, after finish() has already been requested.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // A tap on one of the three fixed rows flips its counter and check mark. An odd count also
        // resets the other field's hint and hides its cursor, and this happens in both modes.
        if (v == rl_manager) {
            one++;
            if (one % 2 == 0) {
                img_manager.setVisibility(View.GONE);
            } else {
                img_manager.setVisibility(View.VISIBLE);
                et_other.setHint("其它作物请输入");
                et_other.setCursorVisible(false);
            }
        } else if (v == rl_marketing) {
            two++;
            if (two % 2 == 0) {
                img_marketing.setVisibility(View.GONE);
            } else {
                img_marketing.setVisibility(View.VISIBLE);
                et_other.setHint("其它作物请输入");
                et_other.setCursorVisible(false);
            }
        } else if (v == rl_business) {
            three++;
            Out.w("i rl_business ", three + "");
            if (three % 2 == 0) {
                img_business.setVisibility(View.GONE);
            } else {
                img_business.setVisibility(View.VISIBLE);
                et_other.setHint("其它作物请输入");
                et_other.setCursorVisible(false);
            }
        } else if (v == rl_test) {
            // Unchecking other (even count) clears any typed text, so confirming afterwards sends
            // nothing for that row. Checking it (odd count) shows the cursor and makes the field
            // focusable for input.
            four++;
            if (four % 2 == 0) {
                img_other.setVisibility(View.GONE);
                et_other.setCursorVisible(false);
                et_other.setText("");
                et_other.setHint("其它作物请输入");
            } else {
                img_other.setVisibility(View.VISIBLE);
                et_other.setCursorVisible(true);
                et_other.setFocusable(true);
                et_other.setHint("其它作物请输入");
            }
        }
    }
}
