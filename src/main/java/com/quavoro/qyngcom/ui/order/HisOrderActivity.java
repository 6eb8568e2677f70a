/*
 * Hosts the order history screen: three HisOrderFragment pages, one per order type, sit in a
 * ViewPager linked to a TabLayout, with a shared search box above them. Each edit of the box asks
 * the current page to refreshData, and pages can read the text through getSearchKey. Switching
 * pages clears the box, which in turn refreshes the newly selected page. The toolbar add item
 * opens a dialog for choosing which of three application screens to start.
 */
package com.quavoro.qyngcom.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class HisOrderActivity extends ToolBarActivity {
    TabLayout   tablayout;
    ViewPager   viewpager;
    private EditText etSearch;
    /**
     * These are the same Fragment instances handed to the adapter, so index i is tab i and the
     * search listener can call the visible page directly.
     */
    List<Fragment> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_his_order);
        init();
        initSet();
    }

    private void init() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        etSearch  = (EditText) findViewById(R.id.et_search);
        pages = new ArrayList<>();
        pages.add(findOrCreatePage(0, OrderType.发货申请单));
        pages.add(findOrCreatePage(1, OrderType.退货申请单));
        pages.add(findOrCreatePage(2, OrderType.调货申请单));
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager(),
                pages);
        viewpager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps both off-screen pages alive, so their fragments and
        // loaded data are not torn down when the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * The tag matches the one FragmentPagerAdapter gives the fragments it adds
     * ("android:switcher:" + pager id + ":" + position). After the activity is recreated, the
     * restored fragment is reused instead of a new one the adapter would never attach.
     */
    private Fragment findOrCreatePage(int index, OrderType type) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return fragment != null ? fragment : HisOrderFragment.newInstance(type);
    }

    private void initSet() {
        setTitle("销售下单");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cast holds because findOrCreatePage returns either a new HisOrderFragment or
                // a restored fragment previously created the same way.
                int currentIndex = viewpager.getCurrentItem();
                ((HisOrderFragment) pages.get(currentIndex)).refreshData();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the text fires afterTextChanged, so the newly selected page refreshes
                // with an empty search key.
                etSearch.setText(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addOrder() {
        final String[] items = {"发货申请单", "退货申请单", "调货申请单"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Positions follow the items array order: 0 is send, 1 is refund, and the
                        // default branch handles 2, the transfer application.
                        switch (position) {
                            case 0: //send
                                startActivity(new Intent(HisOrderActivity.this, SendOutApplyActivity.class));
                                break;
                            case 1: //refund
                                startActivity(new Intent(HisOrderActivity.this, RefundApplyActivity.class));
                                break;
                            default://allot
                                startActivity(new Intent(HisOrderActivity.this, AllotApplyActivity.class));
                                break;
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    public String getSearchKey() {
        return etSearch.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    /**
     * Item id that onOptionsItemSelected compares against to open the new-order dialog.
     */
    private static final int ADD_ID = 0;
    private void addMenuItem(Menu menu) {
        MenuItem menuItemAdd = menu.add(0, ADD_ID, 0, "新建");
        menuItemAdd.setIcon(R.drawable.nav_icon_add_normal);
        menuItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ADD_ID) {
            addOrder();
        }
        return super.onOptionsItemSelected(item);
    }

    class PageAdapter extends FragmentPagerAdapter {
        /**
         * getPageTitle indexes this array directly, so it must stay in the same order as the pages
         * list built in init and be at least as long.
         */
        private String[] titles = new String[]{"发货申请单", "退货申请单", "调货申请单"};
        private List<Fragment> pages;
        public PageAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
            super(fragmentManager);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
