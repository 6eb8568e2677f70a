/*
 * Shows a horizontally scrolling breadcrumb trail. Each CircleCommonModel in datas gets one
 * NodeView in rootView, and an optional name-only root node can sit first. Node views and data
 * entries are added and removed together. When a root node exists, view index = data index + 1,
 * and every removal relies on that offset. After each change, the last node is disabled, the one
 * before it is enabled, and the bar scrolls to its end. Clicking a node trims everything to its
 * right, then reports the clicked model (null for the root) and the new node count to
 * OnNavClickListener.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.utils.DensityUtils;
import com.quavoro.qyngcom.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class StructNavView extends HorizontalScrollView {
    private Context context;
    /**
     * Holds one NodeView per breadcrumb, in the same order as datas, plus the root node at child 0
     * when hasRootNode is set.
     */
    private LinearLayout rootView;
    private OnNavClickListener onNavClickListener;

    private List<CircleCommonModel> datas = new ArrayList<>();
    private boolean hasRootNode = false;
    /**
     * While true, the whole bar is hidden whenever the root node is the only child left.
     */
    private boolean hideHasOnlyRootView = true;

    public StructNavView(Context context) {
        super(context);
        init(context);
    }

    public StructNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StructNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        addView(rootView);
    }


    /**
     * Adds the root node only once, so the view-to-data offset stays at exactly one; later calls
     * just rename the existing first node.
     */
    public void addRootNode(String name) {
        if (!hasRootNode) {
            hasRootNode = true;
            addNodeView(name);
        } else {
            getFirstNodeView().setNodeText(name);
        }

    }


    public void addData(CircleCommonModel circleCommonModel) {
        if (circleCommonModel == null) {
            return;
        }
        // Skips a model whose id matches the last entry's id, so repeating the current level adds
        // no duplicate node.
        if (datas != null && datas.size() > 0) {
            if (datas.get(datas.size() - 1).getDataId() == circleCommonModel.getDataId()) {
                return;
            }
        }
        addNodeView(circleCommonModel.getShowName());
        datas.add(circleCommonModel);
        scrollTabToEnd();
        if (onNavClickListener != null) {
            onNavClickListener.onNavChangle(getNodeCount());
        }
    }

    /**
     * Appends every model with no duplicate check and scrolls once, after the last view is added.
     * The listener is notified once per batch, not once per item.
     */
    public void addDatas(List<CircleCommonModel> circleCommonModels) {
        if (circleCommonModels == null) {
            return;
        }
        for (int i = 0; i < circleCommonModels.size(); i++) {
            addNodeView(circleCommonModels.get(i).getShowName());
            if (i == circleCommonModels.size() - 1) {
                scrollTabToEnd();
            }
        }
        datas.addAll(circleCommonModels);

        if (onNavClickListener != null) {
            onNavClickListener.onNavChangle(getNodeCount());
        }
    }


    /**
     * Every new node shares onClickListener, and restyling runs after it is attached so the new
     * node becomes the disabled current one.
     */
    private void addNodeView(String name) {
        NodeView nv = new NodeView(context);
        nv.setNodeText(name);
        rootView.addView(nv);
        nv.setOnClickListener(onClickListener);
        resetNodeStyle();
    }


    public void clearNav() {
        // A start of -1 removes every data entry and its view; the root node's view survives
        // because of the +1 offset.
        removeNavRight(-1);
        if (onNavClickListener != null) {
            onNavClickListener.onNavChangle(getNodeCount());
        }
    }


    /**
     * Drops the last entry and returns the new last one. For example, with 3 entries removeIndex
     * is 1, entry 2 is removed and datas[1] is returned. With 1 entry, removeIndex is -1,
     * everything is removed and null comes back.
     */
    public CircleCommonModel popBack() {
        int removeIndex = datas.size() - 2;
        if (datas.size() == 0) {
            return null;
        }
        removeNavRight(removeIndex);
        int dataIndex = datas.size();

        scrollTabToEnd();
        if (onNavClickListener != null) {
            onNavClickListener.onNavChangle(getNodeCount());
        }
        return dataIndex > 0 ? datas.get(dataIndex - 1) : null;
    }

    /**
     * Works from the end toward start, so earlier indices stay valid while removing. Each pass
     * removes one data entry and its matching view at the offset index, which keeps the two lists
     * aligned.
     */
    private synchronized void removeNavRight(int start) {
        for (int i = datas.size() - 1; i > start; i--) {
            int viewIndex = hasRootNode ? i + 1 : i;
            datas.remove(i);
            rootView.removeViewAt(viewIndex);
        }
        resetNodeStyle();
    }

    //导航路径，使用>分割
    public String getStructNav() {
        // Only datas is joined, so the root node's name never appears. Three entries A, B, C give
        // "A>B>C", and an empty list gives "".
        int size = datas.size();
        String nav = "";
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                nav = datas.get(i).getShowName();
            } else {
                nav += ">" + datas.get(i).getShowName();
            }
        }
        return nav;
    }


    private void resetNodeStyle() {
        // With only the root node left, the bar is hidden. Any other count shows it, including
        // zero when there is no root node.
        if (hideHasOnlyRootView) {
            int count = getNodeCount();
            if (hasRootNode && count == 1) {
                setVisibility(View.GONE);
            } else {
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            }
        }

        NodeView lastNv = getLastNodeView();
        // The last node is the current level. Disabling it greys its text, hides its icon and
        // stops click handling on it.
        if (lastNv != null) {
            lastNv.setEnabled(false);
        }

        int count = getNodeCount();
        // Only the second-to-last node is re-enabled here; earlier nodes keep the enabled state
        // they got when they were in that position.
        if (count > 1) {
            NodeView nodeView = (NodeView) rootView.getChildAt(count - 2);
            nodeView.setEnabled(true);
        }
    }


    private NodeView getLastNodeView() {
        int count = getNodeCount();
        if (count == 0) {
            return null;
        } else {
            return (NodeView) rootView.getChildAt(count - 1);
        }
    }

    private NodeView getFirstNodeView() {
        int count = getNodeCount();
        if (count == 0) {
            return null;
        } else {
            return (NodeView) rootView.getChildAt(0);
        }

    }

    public CircleCommonModel getLastNode() {
        if (datas.size() > 0) {
            return datas.get(datas.size() - 1);
        }
        return null;
    }


    /**
     * Counts views, not data, so the result includes the root node when there is one.
     */
    private int getNodeCount() {
        return rootView.getChildCount();
    }


    /**
     * The 10 ms delay lets layout measure newly added children before their total width is read.
     * Scrolling to that width is clamped to the furthest possible position. Handler() uses the
     * calling thread's Looper, so this must be called on a thread that has one, such as the UI
     * thread.
     */
    public void scrollTabToEnd() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int wight = rootView.getMeasuredWidth();
                StructNavView.this.smoothScrollTo(wight, 0);
            }
        }, 10);
    }


    /**
     * onNavClick receives null when the root node is clicked. onNavChangle receives the view
     * count, which includes the root node.
     */
    public interface OnNavClickListener {
        void onNavClick(CircleCommonModel circleCommonModel);

        void onNavChangle(int nodeCount);
    }


    public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
        this.onNavClickListener = onNavClickListener;
    }

    /**
     * A breadcrumb entry: a label followed by a 20dp icon that is shown only while the node is
     * enabled.
     */
    class NodeView extends LinearLayout {
        private ImageView imageView;
        private TextView textView;
        private ColorStateList colorStateList;
        private int nodePadding;
        private Context context;


        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            initNodeView();
        }


        private void initNodeView() {
            nodePadding = DensityUtils.dp2px(context, 5);
            // The color list follows the enabled state, so setEnabled on the text switches its
            // color.
            colorStateList = this.getResources().getColorStateList(R.color.text_enable_gray_blue);

            this.setPadding(0, nodePadding, nodePadding, nodePadding);
            this.setGravity(Gravity.CENTER_VERTICAL);
            this.setOrientation(LinearLayout.HORIZONTAL);

            textView = new TextView(context);
            textView.setTextColor(colorStateList);
            textView.setTextSize(16);

            int wh = DisplayUtil.dip2px(context, 20);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(wh, wh);
            imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.ic_dash_circle);

            imageView.setPadding(nodePadding, 0, 0, 0);

            addView(textView);
            addView(imageView);
            // New nodes start with disabled text and a hidden icon; resetNodeStyle then sets the
            // final state.
            textView.setEnabled(false);
            imageView.setVisibility(GONE);
        }


        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            textView.setEnabled(enabled);
            if (enabled) {
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }

        public void setNodeText(String text) {
            textView.setText(text);
        }

    }


    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Converts the clicked child position to a data index. With a root node, child 2 maps
            // to data index 1, and the root itself maps to -1.
            int index = rootView.indexOfChild(view);
            if (hasRootNode) {
                index--;
            }
            // Trimming happens before the callback, so the listener already sees the clicked node
            // as the last entry.
            removeNavRight(index);
            if (onNavClickListener != null) {
                if (index < 0) {
                    onNavClickListener.onNavClick(null);
                } else {
                    CircleCommonModel nodeData = datas.get(index);
                    onNavClickListener.onNavClick(nodeData);
                }
            }
            scrollTabToEnd();
            if (onNavClickListener != null) {
                onNavClickListener.onNavChangle(getNodeCount());
            }
        }
    };


}
