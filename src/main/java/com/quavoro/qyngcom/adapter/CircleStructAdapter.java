/*
 * Turns a list of top-level circle records into one flat list in which each accepted parent row is
 * followed by its child rows, and binds each row's icon, text, markers and action buttons. The
 * caller owns pDatas, and notifyDataSetChanged rebuilds the flat datas list from it using either
 * the basic-app layout or the normal one, so the list stays empty until that method is first
 * called. In basic-app mode the rebuild also records first-child rows in BaseAppFirstModels, and
 * getView and the click listener consult that list to pick icons and to ignore taps. Row taps and
 * button taps go to a single OnStructListener, which may be null.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CircleLevelMode;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.widget.StructNavView;

import java.util.ArrayList;
import java.util.List;

public class CircleStructAdapter extends BaseAdapter {

    /**
     * Flattened rows shown by the list, rebuilt from pDatas on each notifyDataSetChanged; parents
     * and children share it and are told apart by their isParent flag.
     */
    List<CircleCommonModel> datas = new ArrayList<CircleCommonModel>();
    /**
     * Children recorded during a basic-app rebuild as the child at index 0 of a parent while the
     * navigation view has no last node; entries are matched by reference, not by equality.
     */
    List<CircleCommonModel> BaseAppFirstModels = new ArrayList<>();
    private Context context;
    private boolean isChoiceModel;
    private final LayoutInflater inflater;
    private OnStructListener onStructListener;
    /**
     * Source list owned by the caller; it is read in place, and each rebuild rewrites its items'
     * isParent flags, and in basic-app mode the children's isRoot too.
     */
    private List<CircleCommonModel> pDatas;
    private StructNavView structNavView;

    public CircleStructAdapter(Context context, List<CircleCommonModel> pDatas, boolean isChoiceModel, StructNavView structNavView) {
        this.context = context;
        this.isChoiceModel = isChoiceModel;
        this.inflater = LayoutInflater.from(context);
        this.pDatas = pDatas;
        this.structNavView = structNavView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (AppUtil.isBasicApp(context)){
            formDataBaseApp();
        }else {
            formData();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getDataId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_circle_struct, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.llMarker = (LinearLayout) convertView.findViewById(R.id.ll_marker);
            holder.detailTv = (TextView) convertView.findViewById(R.id.detail_tv);
            holder.managerTv = (TextView) convertView.findViewById(R.id.manager_tv);
            holder.nextnumber = (TextView) convertView.findViewById(R.id.nextnumber);
            holder.groupDiver = convertView.findViewById(R.id.group_diver);
            holder.baseappLeft = convertView.findViewById(R.id.baseapp_left);//BaseApp的左侧线
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below capture this row's model.
        final CircleCommonModel circleCommonModel = datas.get(position);
        holder.tvName.setText(circleCommonModel.getShowName());
        String showContent = circleCommonModel.getShowContent();
        if (!TextUtils.isEmpty(showContent)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(showContent);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        holder.nextnumber.setText(circleCommonModel.getNextNum());
        /**BaseApp的机构图标样式*/
        if (AppUtil.isBasicApp(context)){
            if (circleCommonModel.isParent()){
                holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_qylogo_rectr));
                holder.baseappLeft.setVisibility(View.GONE);
            }else{
                if (isBaseAppFirstCircleModel(circleCommonModel)){
                    holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tree_img));
                    holder.baseappLeft.setVisibility(View.GONE);
                }else{
                    holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tree_img_baseapp));
                    holder.baseappLeft.setVisibility(View.VISIBLE);
                }
            }
        }else {
            if (circleCommonModel.isParent()) {
                holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_qylogo_rectr));
                holder.baseappLeft.setVisibility(View.GONE);
            }
            else {
                holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tree_img));
                holder.baseappLeft.setVisibility(View.GONE);

            }
        }

        // The manager button needs a root row that has a manager or high mode; in basic-app mode
        // the rebuild forces children's isRoot to 0, so there only parent rows can qualify.
        if (circleCommonModel.getIsRoot() == 1 && (circleCommonModel.hasManager() || circleCommonModel.getIsHighMode() == 1)) {
            holder.managerTv.setVisibility(View.VISIBLE);
            holder.detailTv.setVisibility(View.GONE);
            holder.managerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStructListener != null)
                        onStructListener.onManagerClick(circleCommonModel);
                }
            });
            holder.tvContent.setCompoundDrawables(null, null, null, null);
        }
        else {
            // The DQ type is tested before the 1 to 3 range, so a DQ row never gets the details
            // button from this branch.
            if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                holder.tvContent.setCompoundDrawables(null, null, null, null);
                holder.detailTv.setVisibility(View.GONE);
                holder.managerTv.setVisibility(View.GONE);
            } else if (1 == circleCommonModel.getCircleGroupTypeId() ||
                    2 == circleCommonModel.getCircleGroupTypeId() ||
                    3 == circleCommonModel.getCircleGroupTypeId()) {
                holder.detailTv.setVisibility(View.VISIBLE);
                holder.managerTv.setVisibility(View.GONE);
                holder.detailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onStructListener != null)
                            onStructListener.onDetail(circleCommonModel);
                    }
                });
            } else {
                holder.detailTv.setVisibility(View.GONE);
                holder.managerTv.setVisibility(View.GONE);
            }
        }


        // Markers are cleared first, since a recycled row would otherwise keep its old markers and
        // add the new ones after them.
        holder.llMarker.removeAllViews();

        List<CircleLevelMode> colorLevelList = circleCommonModel.getColorLevelList();
        if (colorLevelList != null) {
            for (int i = 0; i < colorLevelList.size(); i++) {
                CircleLevelMode circleLevelMode = colorLevelList.get(i);
                TextView marker = circleLevelMode.getMarker(context);
                holder.llMarker.addView(marker);
            }
        }
        holder.tvName.setOnClickListener(new MOnClickListener(circleCommonModel));
        holder.tvContent.setOnClickListener(new MOnClickListener(circleCommonModel));
        // The marker listener carries no model; its click only reports onMarkerClick.
        holder.llMarker.setOnClickListener(new MOnClickListener());
        // Choice mode overrides the button choice made above and hides both buttons on every row.
        if (isChoiceModel) {
            holder.detailTv.setVisibility(View.GONE);
            holder.managerTv.setVisibility(View.GONE);
        }

        // The divider separates groups: it shows above each parent row except the first row of the
        // list.
        if (circleCommonModel.isParent() && position != 0){
            holder.groupDiver.setVisibility(View.VISIBLE);
        }else {
            holder.groupDiver.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps only top-level items of the two accepted circle types, marking each as a parent and
     * appending its children right after it; every accepted item must have a non-null children
     * list. Example: pDatas [A (accepted, children a1, a2), B (other type), C (accepted, child
     * c1)] gives datas [A, a1, a2, C, c1].
     */
    private void formData() {
        datas.clear();
        for (int i = 0; i < pDatas.size(); i++) {
            CircleCommonModel circleCommonModel = pDatas.get(i);
            String circleType = circleCommonModel.getCircleType();
            if ("组织".equals(circleType) || "圈子".equals(circleType)) {
                circleCommonModel.setIsParent(true);
                datas.add(circleCommonModel);
            } else {
                continue;
            }
            /*子组织*/
            List<CircleCommonModel> childrenList = circleCommonModel.getChildrenList();
            for (int j = 0; j < childrenList.size(); j++) {
                CircleCommonModel child = childrenList.get(j);
                child.setIsParent(false);
                datas.add(child);
            }
        }
    }

    /**BaseApp管理架构的数据处理*/
    private void formDataBaseApp() {
        datas.clear();
        BaseAppFirstModels.clear();
        for (int i = 0; i < pDatas.size(); i++) {
            CircleCommonModel circleCommonModel = pDatas.get(i);
            String circleType = circleCommonModel.getCircleType();
            if ("组织".equals(circleType) || "圈子".equals(circleType)) {
                circleCommonModel.setIsParent(true);
                datas.add(circleCommonModel);
            } else {
                continue;
            }
            /*子组织*/
            List<CircleCommonModel> childrenList = circleCommonModel.getChildrenList();
            for (int j = 0; j < childrenList.size(); j++) {
                CircleCommonModel child = childrenList.get(j);
                child.setIsParent(false);
                child.setIsRoot(0);
                if ( structNavView.getLastNode() == null && j == 0){
                    BaseAppFirstModels.add(child);
                }
                datas.add(child);
            }
        }
    }

    /**
     * Linear scan by reference identity, so only the exact objects recorded in the last basic-app
     * rebuild match; another object with the same data does not.
     */
    public boolean isBaseAppFirstCircleModel(CircleCommonModel circleModel){
        for (CircleCommonModel circleCommonModel : BaseAppFirstModels) {
            if (circleModel == circleCommonModel){
                return true;
            }
        }
        return false;
    }

    public void setOnStructListener(OnStructListener onStructListener) {
        this.onStructListener = onStructListener;
    }

    /**
     * Shared click handler for the name, content and marker views that dispatches on the clicked
     * view's id; the no-argument constructor is used only for the marker strip, where no model is
     * needed.
     */
    private class MOnClickListener implements View.OnClickListener {
        private CircleCommonModel circleCommonModel;

        public MOnClickListener() {
        }

        public MOnClickListener(CircleCommonModel circleCommonModel) {
            this.circleCommonModel = circleCommonModel;
        }

        @Override
        public void onClick(View v) {
            // Without a listener every click is dropped.
            if (onStructListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_name:
                case R.id.tv_content:
                    // In basic-app mode taps on parent rows and recorded first-child rows are
                    // ignored; in normal mode every name or content tap is forwarded.
                    if (AppUtil.isBasicApp(context)){
                        if (!circleCommonModel.isParent() && !isBaseAppFirstCircleModel(circleCommonModel)){
                            onStructListener.itemClick(circleCommonModel);
                        }
                    }else {
                        onStructListener.itemClick(circleCommonModel);
                    }
                    break;
                case R.id.ll_marker:
                    onStructListener.onMarkerClick();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * listener
     */
    public interface OnStructListener {
        void onMarkerClick();

        void itemClick(CircleCommonModel circleCommonModel);

        void onDetail(CircleCommonModel circleCommonModel);

        void onManagerClick(CircleCommonModel circleCommonModel);

    }

    /**
     * holder
     */
    static final class ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvContent;
        LinearLayout llMarker;
        TextView detailTv;
        TextView managerTv;
        TextView nextnumber;
        View groupDiver;
        View baseappLeft;
    }

}
