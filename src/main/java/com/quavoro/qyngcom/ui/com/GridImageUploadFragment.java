/*
 * Builds a three-column GridView of picture tiles from a list of path strings passed in through
 * the fragment arguments, optionally followed by an "add" tile. newInstance packs the display-only
 * flag and the list into a Bundle. onCreateView creates the grid, and initData unpacks the Bundle
 * into fields that the inner adapter reads on every count and view request. Deleting a tile
 * removes its entry from the shared list, records qualifying paths in removedList, and redraws the
 * grid.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.ui.PictureItem;
import com.quavoro.qyngcom.ui.PictureListener;

import java.util.ArrayList;
import java.util.List;

public class GridImageUploadFragment extends BaseFragment {
    private final static String SHOW_ONLY_KEY = "show_only_key";
    private final static String PIC_LIST_KEY = "pic_list_key";

    private GridView gridView;
    /**
     * Upper bound on pictures. While the fragment is editable and the list size differs from this
     * value, one extra add tile is shown. Display-only mode replaces it with the list size.
     */
    private int maxCount = 9;
    private PicAdapter picAdapter;
    private ArrayList<String> picList;
    private ArrayList<String> removedList;//记录被删除的图片
    private boolean showOnly;

    /**
     * @param showOnly 是否只是展示用
     * @param picUrls  图片路径
     */
    public static GridImageUploadFragment newInstance(boolean showOnly, ArrayList<String> picUrls) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ONLY_KEY, showOnly);
        args.putStringArrayList(PIC_LIST_KEY, picUrls);
        GridImageUploadFragment fragment = new GridImageUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(ac);
        init();
        // Must run after the GridView is created, because it sets the adapter on gridView.
        initData();
        return gridView;
    }

    private void init() {
        gridView.setNumColumns(3);
    }

    private void initData() {
        removedList = new ArrayList<>();

        // Arguments are expected to come from newInstance. A fragment created without them has a
        // null Bundle here.
        Bundle arguments = getArguments();
        showOnly = arguments.getBoolean(SHOW_ONLY_KEY, false);
        picList = arguments.getStringArrayList(PIC_LIST_KEY);
        // A missing list is replaced by an empty one so the adapter can call size() without null
        // checks.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        if (showOnly) {//如果是仅仅显示就不显示添加按钮了.
            // getCount and getView compare the size against maxCount, so making them equal removes
            // the add tile. For example, 5 pictures gives maxCount 5 and exactly 5 tiles.
            maxCount = picList.size();
        }

        picAdapter = new PicAdapter(picList);
        gridView.setAdapter(picAdapter);
    }

    /**
     * Only changes the field, and the grid reflects it the next time the adapter recounts. In
     * display-only mode, onCreateView overwrites it with the list size.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 判断这个文件路径是不是本地的(手机本地).
     */
    private boolean isLocalPic(String pic) {
        return pic != null && pic.contains("");
    }

    class PicAdapter extends BaseAdapter {

        /**
         * This is the same list object as picList, since initData passes picList in, so removals
         * through picList are seen here too.
         */
        private List<String> picIdList;

        public PicAdapter(List<String> picIdList) {
            this.picIdList = picIdList;
        }

        @Override
        public int getCount() {
            // Example: 4 paths, editable, maxCount 9 gives 5 tiles. Positions 0 to 3 show pictures
            // and position 4 shows the add tile.
            int count = picList.size();
            //如果是仅仅显示，或者数量等于最大数量的时候，不显示添加按钮
            if (!showOnly && count != maxCount) {
                count++;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return picIdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int photoCount = picList.size();

            // A fresh PictureItem sized 200 by 200 pixels is built for every position; convertView
            // is not reused.
            PictureItem pictureItem = new PictureItem(ac);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
            pictureItem.setLayoutParams(layoutParams);
            //如果不是只显示且图片小于最大数量的话，GridView的最后一项应该是添加按钮

            if (!showOnly && photoCount != maxCount && position == photoCount) {
                pictureItem.setImagePiceture(R.drawable.ic_icon_image_add);
                pictureItem.setBtnDeleteVisibility(false);
                pictureItem.setpictureListener(new PictureListener() {
                    @Override
                    public void onPictureClickListener(View view) {

                    }

                    @Override
                    public void onPictureDelete(View view) {

                    }
                });
                pictureItem.setBtnDeleteVisibility(false);
            } else {
                final String path = picIdList.get(position);
                pictureItem.setImgePicture(path);
                pictureItem.setpictureListener(new PictureListener() {
                    @Override
                    public void onPictureClickListener(View view) {

                    }

                    @Override
                    public void onPictureDelete(View view) {
                        // Paths accepted by isLocalPic are kept in removedList before the entry is
                        // dropped.
                        if (isLocalPic(path)) {
                            removedList.add(path);
                        }
                        // position is the index captured when this tile was built.
                        // notifyDataSetChanged rebuilds every tile, so later deletes capture the
                        // shifted indices.
                        picList.remove(position);
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
            return pictureItem;
        }
    }
}
