/*
 * Binds a list of CircleCommonModel entries to selectable rows for picking people or
 * organizations, with each row having a title, subtitle, marker strip, check box and a drill-down
 * area. getView fills the text and markers, then setView uses the PartnerEnum mode to decide
 * whether the check box shows and whether the content area is enabled. Most organization modes
 * then go through isSelectGoup, which wires the content click to onStructSelectItem and the
 * drill-down area to onItemNext. A row is checked when checkMap holds its dataId as a string. The
 * caller owns that map and updates it. The flags set through setSelectGroup, setCircleGroupTypeId
 * and setWeixinBindlimit are read at bind time, so they take effect on the next getView.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CircleLevelMode;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.interfaces.OnPartnerSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerStructSelectAdapter extends BaseAdapter{
    /**
     * When true, rows with a positive WeChat bind count get an extra marker, and clicking a row
     * whose count is zero shows a dialog instead of selecting it.
     */
    private boolean weixinBindlimit;
    /**
     * Replaced by the constructor argument; getCount treats a null list as empty, but getItem does
     * not guard against null.
     */
    List<CircleCommonModel> structCommonModels = new ArrayList<>();
    /**
     * Keys are the row dataId rendered as a decimal string, such as "42"; this adapter only reads
     * the map, so checked state changes only when the caller edits it and rebinds.
     */
    HashMap<String, CircleCommonModel> checkMap = new HashMap<>();
    /**
     * Only read in mode 组织单选_只能选下级, where the non-DQ row whose dataId equals this value is made
     * unselectable.
     */
    private int dataid;
    private  PartnerEnum partnerEnum;
    /**
     * Read two ways: as a level code of 1 to 3 passed to setChoiceEnable in 组织多选_圈子管理, and as an
     * exact type id to match in 组织单选_指定类型. At the default of 0, the first mode disables every row
     * and the second enables only rows whose type id is 0.
     */
    private int CircleGroupTypeId = 0; //对组织的要求
    /**
     * Decides whether DQ rows can be picked in the two single-select organization modes; defaults
     * to true.
     */
    private boolean isSelectGroup = true;

    Context context;
    OnPartnerSelectListener onPartnerSelectListener;



    /**
     * Keeps the given list and map by reference, so later changes the caller makes to either show
     * up on the next bind.
     */
    public PartnerStructSelectAdapter(Context context, List<CircleCommonModel> structCommonModels,
                                      HashMap<String, CircleCommonModel> checkMap, PartnerEnum partnerEnum, int dataid) {
        this.context = context;
        this.structCommonModels = structCommonModels;
        this.checkMap = checkMap;
        this.partnerEnum = partnerEnum;
        this.dataid=dataid;
    }

    @Override
    public int getCount() {
        return structCommonModels != null ? structCommonModels.size() : 0;
    }

    @Override
    public CircleCommonModel getItem(int position) {
        return structCommonModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CircleCommonModel circleCommonModel = getItem(position);
        // Built in the same string form as the checkMap keys, so dataId 42 is looked up as "42".
        final String dataCode = circleCommonModel.getDataId() + "";
        PartnerStructSelectAdapter.ViewHolder viewHolder;
        // Each new row is inflated once and tagged with its holder; recycled rows reuse the holder
        // and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_circle_struct_select, null);
            viewHolder = new PartnerStructSelectAdapter.ViewHolder(convertView);
            viewHolder.init();
            viewHolder.setPosition(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PartnerStructSelectAdapter.ViewHolder) convertView.getTag();
        }
        String nameShow = circleCommonModel.getShowName();
        String nameContent = circleCommonModel.getShowContent();

        viewHolder.tv_title.setText(nameShow);
        viewHolder.tvSubTitle.setText(nameContent);
        // DQ rows show only the title, with no subtitle and no compound drawables; every other
        // type shows the subtitle.
        if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ){
            viewHolder.tvSubTitle.setVisibility(View.GONE);
            viewHolder.tv_title.setCompoundDrawables(null,null,null,null);
        }else {
            viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
        }
        // A recycled row still holds the previous item's markers, so the strip is cleared first;
        // without this, markers would pile up on every scroll.
        viewHolder.llMarker.removeAllViews();
        List<CircleLevelMode> circleLevelList = circleCommonModel.getColorLevelList();
        // Each CircleLevelMode builds its own marker TextView, which is appended in list order; a
        // null list adds nothing.
        if (circleLevelList != null){
            for (int i=0;i<circleLevelList.size();i++){
                TextView textView = circleLevelList.get(i).getMarker(context);
                viewHolder.llMarker.addView(textView);
            }
        }

        // The WeChat marker always goes after the level markers, and only when the limit is on and
        // the count is at least 1.
        if (weixinBindlimit && circleCommonModel.getWxBindnum() > 0){
            viewHolder.llMarker.addView(getWeixinBindView(circleCommonModel.getWxBindnum()));
        }

        //对是否可选进行设置
        setView(viewHolder, position);
        // Both branches set the state explicitly because a recycled CheckedTextView keeps whatever
        // was checked on the row it last showed.
        if (checkMap.containsKey(dataCode)) {
            viewHolder.checkedTextView.setChecked(true);
        } else {
            viewHolder.checkedTextView.setChecked(false);
        }


        return convertView;
    }
    /**
     * Maps a level code to the group types allowed. Code 1 allows JXS, or a DQ whose isLast is 1.
     * Code 2 adds LSS to that. Code 3 allows JXS or LSS but no DQ, so a DQ row with isLast 1 under
     * code 3 returns false. Any other code falls through to false.
     */
    private boolean setChoiceEnable(CircleCommonModel circleCommonModelCur,int mCircleGroupTypeId){
        switch (mCircleGroupTypeId){
            case 1: //只可选择一级
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_JXS){
                    return true;
                }
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ && circleCommonModelCur.getIsLast() == 1){
                    return true;
                }
                break;
            case 2: //可选择一级或二级
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_JXS){
                    return true;
                }
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_LSS){
                    return true;
                }
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ && circleCommonModelCur.getIsLast() == 1){
                    return true;
                }
                break;
            case 3:
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_JXS){
                    return true;
                }
                if (circleCommonModelCur.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_LSS){
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Mode rules are applied by comparing PartnerEnum codes. When partnerEnum is null, no branch
     * runs, and the row keeps whatever visibility and listeners its view already had.
     */
    private void setView(final PartnerStructSelectAdapter.ViewHolder viewHolder, int position) {
        final CircleCommonModel circleCommonModel = getItem(position);
        final String dataId = circleCommonModel.getDataId() + "";
        if (partnerEnum != null){
            if (partnerEnum.getCode() == PartnerEnum.人员单选.getCode() || partnerEnum.getCode() == PartnerEnum.人员多选.getCode()) {
                //不能选择。只能选择人员
                viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                // In the person modes, rows are never selected; the drill-down area is hidden, the
                // arrow icon is shown, and a tap anywhere on the content drills into the item.
                viewHolder.ll_next.setVisibility(View.GONE);
                viewHolder.tv_next_icon.setVisibility(View.VISIBLE);
                viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPartnerSelectListener.onItemNext(circleCommonModel);
                    }
                });
            } else if (this.partnerEnum.getCode() == PartnerEnum.组织单选.getCode()) {
                //组织单选的情况下。选择非最低级的组织也可以被选中。
                if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                    if (isSelectGroup){
                        viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                        // A disabled ll_content does not fire the click listener that isSelectGoup
                        // attaches, so enabled state is what actually blocks selection.
                        viewHolder.ll_content.setEnabled(true);
                    }else{
                        viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                        viewHolder.ll_content.setEnabled(false);
                    }

                } else {
                    viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                    viewHolder.ll_content.setEnabled(true);
                }
                isSelectGoup(viewHolder, dataId, circleCommonModel);

            } else if (this.partnerEnum.getCode() == PartnerEnum.组织单选_只能选下级.getCode()) {
                if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                    if (isSelectGroup){
                        viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                        viewHolder.ll_content.setEnabled(true);
                    }else{
                        viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                        viewHolder.ll_content.setEnabled(false);
                    }

                } else {
                    //组织单选的情况下。选择非最低级的组织也可以被选中。
                    if(dataid==circleCommonModel.getDataId()){
                        viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                        viewHolder.ll_content.setEnabled(false);
                    }else{
                        viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                        viewHolder.ll_content.setEnabled(true);
                    }
                }
                isSelectGoup(viewHolder, dataId, circleCommonModel);

            }else if (this.partnerEnum.getCode() == PartnerEnum.组织多选.getCode()) {
                viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                viewHolder.ll_content.setEnabled(true);
                isSelectGoup(viewHolder, dataId, circleCommonModel);

            } else if (this.partnerEnum.getCode() == PartnerEnum.组织多选_圈子管理.getCode()) {
                // Selectability comes from the level code in CircleGroupTypeId; for example, code
                // 2 enables JXS and LSS rows, plus DQ rows with isLast 1.
                if (setChoiceEnable(circleCommonModel,this.CircleGroupTypeId)){
                    viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                    viewHolder.ll_content.setEnabled(true);
                }else {
                    viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                    viewHolder.ll_content.setEnabled(false);
                }
                isSelectGoup(viewHolder, dataId, circleCommonModel);

            } else if (this.partnerEnum.getCode() == PartnerEnum.组织单选_只选组织.getCode()) {
                if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                    viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                    viewHolder.ll_content.setEnabled(false);
                } else {
                    viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                    viewHolder.ll_content.setEnabled(true);
                }
                isSelectGoup(viewHolder, dataId, circleCommonModel);
            } else if (this.partnerEnum.getCode() == PartnerEnum.组织单选_指定类型.getCode()) {
                // Only rows whose type id exactly equals CircleGroupTypeId stay enabled.
                if (circleCommonModel.getCircleGroupTypeId() != CircleGroupTypeId) {
                    //必须选择指定类型的组织
                    viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
                    viewHolder.ll_content.setEnabled(false);
                } else {
                    viewHolder.checkedTextView.setVisibility(View.VISIBLE);
                    viewHolder.ll_content.setEnabled(true);
                }
                isSelectGoup(viewHolder, dataId, circleCommonModel);
            }
        }

    }

    /**
     * Read during binding, so the list must be rebound, for example with notifyDataSetChanged,
     * before the change shows on rows already on screen.
     */
    public  void setSelectGroup(boolean selectGroup) {
        isSelectGroup = selectGroup;
    }
    /**
     * Same timing as setSelectGroup; the value's meaning depends on the mode, as noted on the
     * field.
     */
    public void setCircleGroupTypeId(int  circleGroupTypeId) {
        this.CircleGroupTypeId = circleGroupTypeId;
    }


    /**
     * 控制打开下级可点
     * @param viewHolder
     * @param dataId
     * @param circleCommonModel
     */
    private void isSelectGoup(final PartnerStructSelectAdapter.ViewHolder viewHolder, final String dataId, final CircleCommonModel circleCommonModel) {

        //可以查下级。
        viewHolder.ll_next.setVisibility(View.VISIBLE);
        // Shows the drill-down area and hides the arrow icon, the opposite of what the person
        // modes set.
        viewHolder.tv_next_icon.setVisibility(View.GONE);
        // A new listener is attached on every bind, so a recycled row reports the item it now
        // shows. With the limit on, a row whose wxBindnum is 0 opens the unbound dialog named by
        // its group type instead of selecting.
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!weixinBindlimit){
                    onPartnerSelectListener.onStructSelectItem(dataId, circleCommonModel);
                }else {
                    boolean hasWeiXinBind = circleCommonModel.getWxBindnum() > 0;
                    if (hasWeiXinBind){
                        onPartnerSelectListener.onStructSelectItem(dataId, circleCommonModel);
                    }else {
                        showWeiXinBindAlter(circleCommonModel.getCircleGroupType());
                    }
                }

            }
        });

        // Only a hasNext of exactly 1 enables drilling down; any other value greys the label to
        // 0xff999999 and disables the area.
        if (circleCommonModel.getHasNext() == 1) {   //有下级，就可以点击
            viewHolder.ll_next.setEnabled(true);
            viewHolder.tv_next.setEnabled(true);
            viewHolder.tv_next.setTextColor(Color.BLACK);
        } else {                                     ///无下级，无法点击
            viewHolder.ll_next.setEnabled(false);
            viewHolder.tv_next.setEnabled(false);
            viewHolder.tv_next.setTextColor(0xff999999);
        }

        // Attached whatever hasNext is; the disabled state set above is what stops the tap when
        // there is no lower level.
        viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartnerSelectListener.onItemNext(circleCommonModel);
            }
        });
    }

    /**
     * Read both at bind time, for the marker, and at click time, for the dialog check.
     */
    public void setWeixinBindlimit(boolean weixinBindlimit){
        this.weixinBindlimit = weixinBindlimit;
    }

    /**
     * 生成微信绑定数量标记
     */
    private View getWeixinBindView(int wxBindnum) {
        // Builds a horizontal group with an 8-pixel left margin that always holds the WeChat icon.
        // The caller only asks for it when the count is at least 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 0, 0, 0);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_wechat);
        imageView.setLayoutParams(layoutParams2);
        linearLayout.addView(imageView);

        // A count of 1 shows just the icon; a count of 3 shows the icon followed by "×" and "3",
        // both at 12sp in grey.
        if (wxBindnum > 1){
            //绘制×
            TextView tv1 = new TextView(context);
            tv1.setText("×");
            tv1.setPadding(8, 0, 0, 0);
            tv1.setTextSize(12);
            tv1.setTextColor(0xff999999);
            tv1.setLayoutParams(layoutParams2);
            linearLayout.addView(tv1);

            //绘制绑定数量
            TextView tv2 = new TextView(context);
            tv2.setText("" + wxBindnum);
            tv2.setPadding(8, 0, 0, 0);
            tv2.setTextSize(12);
            tv2.setTextColor(0xff999999);
            tv2.setLayoutParams(layoutParams2);
            linearLayout.addView(tv2);
        }

        return linearLayout;
    }

    /**
     * 显示微信未绑定提示
     * @param circleGroupType
     */
    private void showWeiXinBindAlter(String circleGroupType){
        // The group type is substituted into the format string resource, and the positive button
        // has no listener, so it only dismisses the dialog; the context must be able to host a
        // dialog, such as an Activity.
        new AlertDialog.Builder(context).setMessage(String.format(context.getString(R.string.partnerslect_weixin_unbind_msg),
                circleGroupType))
                .setPositiveButton(R.string.trace_know,null)
                .show();
    }



    /**
     * 选择监听
     */
    public interface OnPartnerStructSelectAdapterListner {
        void onItemNext(CircleCommonModel circleStructModel);

        void onSelectItem(String dataCode, CircleCommonModel circleStructModel);
    }

    /**
     * Every click handler calls this listener without a null check, so it must be set before rows
     * can be tapped.
     */
    public void setOnPartnerSelectListener(OnPartnerSelectListener onPartnerSelectListener) {
        this.onPartnerSelectListener = onPartnerSelectListener;
    }

    /**
     * Caches the row's child views; init must run after construction and before any field is read,
     * which getView does right after inflating.
     */
    public class ViewHolder {

        CheckedTextView checkedTextView;
        TextView tv_title;
        TextView tvSubTitle;
        RelativeLayout ll_content;
        LinearLayout ll_next;
        TextView tv_next;
        TextView tv_next_icon;
        int position;
        LinearLayout llMarker;

        View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public void init() {
            checkedTextView = convertView.findViewById(R.id.checkbox);
            tv_title = convertView.findViewById(R.id.tv_title);
            tvSubTitle = convertView.findViewById(R.id.tv_subtitle);
            ll_content = convertView.findViewById(R.id.ll_content);
            ll_next = convertView.findViewById(R.id.ll_next);
            tv_next = convertView.findViewById(R.id.tv_next);
            tv_next_icon = convertView.findViewById(R.id.tv_next_icon);
            llMarker = convertView.findViewById(R.id.ll_marker);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
