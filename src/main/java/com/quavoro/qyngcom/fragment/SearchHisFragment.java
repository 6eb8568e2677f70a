/*
 * Shows saved search history of one type from a database interface. Tapping an entry passes its
 * key to a listener, the delete icon removes one entry, and the footer row clears all entries of
 * that type after confirmation. refresh reloads the list in place when the view is built and
 * whenever the fragment is shown again. The adapter's overridden notifyDataSetChanged toggles the
 * empty layout, so every list change goes through it.
 */
package com.quavoro.qyngcom.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.dto.SearchHisModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchHisFragment extends BaseFragment {
    private ListView lvHis;
    private CommonAdapter<SearchHisModel> hisAdapter;
    private List<SearchHisModel> searchHisModels=new ArrayList<>();
    private SearchHisDataType searchHisDataType;
    private SearchHisDBI searchHisDBI;
    private onSearchHisFragmentListener onSearchHisFragmentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding this key; it picks which history
        // type is read and cleared.
        searchHisDataType=(SearchHisDataType)getArguments().getSerializable("data_searchtype_key");
        searchHisDBI=new SearchHisDBImpl();
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_search_his;
    }

    @Override
    protected void initView() {
        super.initView();
        lvHis = (ListView) findViewById(R.id.list_his);
        // The clear-all row the click listener below expects after the last history row.
        lvHis.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.footer_search_his, lvHis, false));
        lvHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at the index equal to the history count. With 3 entries,
                // positions 0 to 2 are entries and position 3 is the clear-all footer.
                if (position==hisAdapter.getCount()){//删除
                    deleteAllHisInit();
                }else {
                    // Only positions below the count reach here, so getItem returns a history
                    // entry.
                    String key=((SearchHisModel) hisAdapter.getItem(position)).getSearchKey();

                    if (onSearchHisFragmentListener!=null){
                        onSearchHisFragmentListener.onQurey(key);
                    }
                }
            }
        });
        hisAdapter=new CommonAdapter<SearchHisModel>(getContext(),searchHisModels,R.layout.item_search_his) {
            @Override
            public void convert(ViewHolder holder, SearchHisModel item) {
                // indexOf gives the first element equal to item. That index is captured when the
                // row is bound; removal later goes by the item itself.
                final int position=searchHisModels.indexOf(item);
                // Captured so the delayed removal targets this exact entry, even if the row is
                // rebound in the meantime.
                final SearchHisModel searchHisModel=item;
                holder.setText(R.id.text,item.getSearchKey());
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs 100 ms after the tap through a Handler on the thread that
                        // handled the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The database row is removed by id first, then the same object is
                                // removed from the in-memory list.
                                searchHisDBI.delete(searchHisModel.getId());
                                searchHisModels.remove(searchHisModel);
                                hisAdapter.notifyDataSetChanged();
                            }
                        },100);
                    }
                });
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // getCount is the adapter's history count; the footer is not included, so an empty
                // history shows the no-data layout.
                if (getCount()>0){
                    showEmptyView(EmptyLayout.TYPE_HIDE,lvHis);
                }else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA,lvHis);
                }
            }
        };
        lvHis.setAdapter(hisAdapter);

        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again, so entries saved while it was
        // hidden appear.
        if (!hidden)
            refresh();
    }



    private void refresh() {
        // A null result from the database is treated as an empty history.
        List<SearchHisModel> searchHisModelList=searchHisDBI.findAllHis(searchHisDataType);
        searchHisModels.clear();
        if (searchHisModelList!=null){
            searchHisModels.addAll(searchHisModelList);
        }
        hisAdapter.notifyDataSetChanged();
    }









    private void deleteAllHisInit(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(getContext());
        dialog.setMessage("确定清除历史记录？");
        dialog.setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears only the current history type, then empties the shown list; Cancel just
                // closes the dialog.
                searchHisDBI.deleteAll(searchHisDataType);
                searchHisModels.clear();
                hisAdapter.notifyDataSetChanged();
            }
        });

        dialog.setNegativeButton(R.string.cancel,null);
        dialog.show();
    }

    public void setOnSearchHisFragmentListener(SearchHisFragment.onSearchHisFragmentListener onSearchHisFragmentListener) {
        this.onSearchHisFragmentListener = onSearchHisFragmentListener;
    }

    /**
     * Receives the search key of the tapped history entry.
     */
    public interface onSearchHisFragmentListener{
        void onQurey(String key);
    }
}
