/*
 * Shows only the child rows of circle records in a flat list, leaving out the parent records
 * themselves, with a name, content, count and colour markers on each row. notifyDataSetChanged
 * rebuilds datas from the caller's pDatas, so the list stays empty until that method is first
 * called. remove edits the child lists inside pDatas in place, and the rows change only after a
 * later notifyDataSetChanged.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class CircleStructManageAdapter extends BaseAdapter {

    /**
     * Flattened child rows, rebuilt on each notifyDataSetChanged.
     */
    List<CircleCommonModel> datas = new ArrayList<CircleCommonModel>();
    private Context context;

    private final LayoutInflater inflater;
    private List<CircleCommonModel> pDatas;

    public CircleStructManageAdapter(Context context, List<CircleCommonModel> pDatas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pDatas = pDatas;
    }

    @Override
    public void notifyDataSetChanged() {
        formData();
        super.notifyDataSetChanged();
    }

    /**
     * Walks each accepted parent's children and, at the first child whose dataId equals model's,
     * removes model from that list and stops scanning it; the remaining parents are still scanned.
     * The displayed rows change only after notifyDataSetChanged rebuilds datas.
     */
    public void remove(CircleCommonModel model) {
        for (int i = 0; i < pDatas.size(); i++) {
            CircleCommonModel circleCommonModel = pDatas.get(i);
            String circleType = circleCommonModel.getCircleType();
            if ("组织".equals(circleType) || "圈子".equals(circleType)) {
                List<CircleCommonModel> childrenList = circleCommonModel.getChildrenList();
                for (int j = 0; j < childrenList.size(); j++) {
                    if (childrenList.get(j).getDataId() == model.getDataId()) {
                        childrenList.remove(model);
                        break;
                    }
                }

            } else {
                continue;
            }
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CircleCommonModel getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_circle_struct_manage, null);
            holder.nextnumber = (TextView) convertView.findViewById(R.id.nextnumber);
            holder.pointIv = (ImageView) convertView.findViewById(R.id.point_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.llMarker = (LinearLayout) convertView.findViewById(R.id.ll_marker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CircleCommonModel circleCommonModel = getItem(position);
        holder.tvName.setText(circleCommonModel.getShowName());
        holder.tvContent.setText(circleCommonModel.getShowContent());
        holder.nextnumber.setText(circleCommonModel.getNextNum());


        holder.llMarker.removeAllViews();

        List<CircleLevelMode> colorLevelList = circleCommonModel.getColorLevelList();
        if (colorLevelList != null) {
            for (int i = 0; i < colorLevelList.size(); i++) {
                CircleLevelMode circleLevelMode = colorLevelList.get(i);
                TextView marker = circleLevelMode.getMarker(context);
                holder.llMarker.addView(marker);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        CircleCommonModel circleCommonModel = getItem(position);

        int circleGroupTypeId = circleCommonModel.getCircleGroupTypeId();
        if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ ||
                circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_JXS ||
                circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_NCZ) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Flattens like the structure adapter, but parents are only flagged and never added, so datas
     * holds children alone. Example: parents A (children a1, a2) and C (child c1) give [a1, a2,
     * c1]; items of other circle types and their children are skipped. Each accepted parent must
     * have a non-null child list.
     */
    private void formData() {
        datas.clear();
        for (int i = 0; i < pDatas.size(); i++) {
            CircleCommonModel circleCommonModel = pDatas.get(i);
            String circleType = circleCommonModel.getCircleType();
            if ("组织".equals(circleType) || "圈子".equals(circleType)) {
                circleCommonModel.setIsParent(true);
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


    /**
     * holder
     */
    static final class ViewHolder {
        ImageView pointIv;
        TextView tvName;
        TextView tvContent;
        LinearLayout llMarker;
        TextView nextnumber;
    }

}
