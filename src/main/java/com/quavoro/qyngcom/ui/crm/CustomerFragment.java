/*
 * Hosts three customer tabs, in order responsible, subordinate and shared, in a ViewPager. Only
 * users whose auth IsAdmin code matches 客户管理员 or 业务员 get the tabs, and each tab gets the same
 * arguments bundle as this fragment. The options menu opens a map, a customer search and, when
 * permitted, an add-customer screen; the map and add screens are looked up by class name at
 * runtime. loginOut empties the pages and bumps pageSet, and the next time the fragment is shown
 * it rebuilds them under new item ids.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AuthorUser;
import com.quavoro.qyngcom.bean.AuthorUserTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment {
    public static final String INTENT_KEY_ACTION_TYPE = "intent_key_action_type";

    /**
     * Used when no arguments are passed. initData replaces it with the bundle's value.
     */
    private CustomerActionTypeEnum actionTypeEnum = CustomerActionTypeEnum.ACTION_MANAGE;

    private TabLayout tabType;
    private ViewPager viewFragment;

    /**
     * Pages shown by the pager. An empty list means the tabs are not built, which onHiddenChanged
     * checks.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Counts the logouts, so the next user's pages get new ids instead of reattaching the old
     * user's pages that the child fragment manager still holds.
     */
    private int pageSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        tabType = (TabLayout) view.findViewById(R.id.tab_type);
        viewFragment = (ViewPager) view.findViewById(R.id.view_fragment);
        tabType.setTabTextColors(0xFF000000, getResources().getColor(R.color.tv_main_red));
        tabType.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        initData();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.actionTypeEnum = (CustomerActionTypeEnum) bundle.getSerializable(INTENT_KEY_ACTION_TYPE);
        }

        // Other user types get no pages and no tab titles, and the pager stays empty.
        AuthorUser authorUser = MApplication.getUsermodel().getAuth();
        if (null != authorUser &&
                (authorUser.getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code ||
                        authorUser.getUserType().IsAdmin == AuthorUserTypeEnum.业务员.code)) {
            MyResponsibleFragment responsibleFragment = new MyResponsibleFragment();
            responsibleFragment.setArguments(bundle);

            SubordinateFragment subordinateFragment = new SubordinateFragment();
            subordinateFragment.setArguments(bundle);

            ShareFragment shareFragment = new ShareFragment();
            shareFragment.setArguments(bundle);

            fragments.add(responsibleFragment);
            fragments.add(subordinateFragment);
            fragments.add(shareFragment);

            viewFragment.setAdapter(pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public long getItemId(int position) {
                    // Ids move on with each logout: with pageSet 0 the pages get 0, 1 and 2, and
                    // after one logout 3, 4 and 5. The adapter then creates fresh pages instead of
                    // reattaching the ones stored under the old ids.
                    return pageSet * 3L + position;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return super.getPageTitle(position);
                }
            });
            tabType.setupWithViewPager(viewFragment);
            viewFragment.setCurrentItem(0);
            // A limit of 3 covers all three pages, so they stay alive while the user switches
            // tabs.
            viewFragment.setOffscreenPageLimit(3);
            // Only the first tab's title depends on the role.
            if (authorUser.getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code) {
                tabType.getTabAt(0).setText("全公司的");
            } else {
                tabType.getTabAt(0).setText("我负责的");
            }

            tabType.getTabAt(1).setText("我下属的");
            tabType.getTabAt(2).setText("共享给我的");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onPrepareOptionsMenu clears and rebuilds these items each time, so the ids here only
        // need to match the ones used there.
        MenuItem item = menu.add(0, 0, 0, "");
        item.setIcon(R.drawable.ic_search_menu);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem search = menu.add(0, 1, 0, "search");
        search.setIcon(R.drawable.ic_search_menu);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
            AuthorUser authorUserModel = MApplication.getUsermodel().getAuth();
            if (null != authorUserModel && authorUserModel.getAuthAdd().enableAdd()) {
                MenuItem addItem = menu.add(0, 2, 0, "add");
                addItem.setIcon(R.drawable.ic_add);
                addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the menu so that id 0 is the map, id 1 the search and id 2 the add item. The
        // add item appears only in manage mode and when the user's auth allows adding.
        // onOptionsItemSelected relies on these ids.
        menu.clear();
        MenuItem map = menu.add(0, 0, 0, "");
        map.setIcon(R.drawable.ic_map);
        map.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem item = menu.add(0, 1, 0, "");
        item.setIcon(R.drawable.ic_search_menu);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
            AuthorUser authorUserModel = MApplication.getUsermodel().getAuth();
            if (null != authorUserModel && authorUserModel.getAuthAdd().enableAdd()) {
                MenuItem addItem = menu.add(0, 2, 0, "add");
                addItem.setIcon(R.drawable.ic_add);
                addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
            // In select mode, the already-checked customer ids and the selector parameter from the
            // arguments are passed on to the search.
            if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
                intent.putExtra("intent_key_search_type", CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_SELECTOR);
                Bundle bundle = getArguments();
                if (null != bundle) {
                    intent.putExtra("intent_key_check_customer_ids", bundle.getSerializable("intent_key_check_customer_ids"));
                    intent.putExtra("intent_key_selector_param", bundle.getSerializable("intent_key_selector_param"));
                }
            } else {
                intent.putExtra("intent_key_search_type", CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER);
            }
            // Started from the host activity, so the result goes to the activity and not to this
            // fragment.
            getActivity().startActivityForResult(intent, SearchCustomerActivity.REQUEST_CODE);
            return true;
        }

        if (itemId == 2) {
            try {
                // Resolved by name at runtime. If the class is missing, the stack trace is
                // printed, nothing opens, and the item still counts as handled.
                Intent intent = new Intent(getActivity(), Class.forName("com.quavoro.qyngapp.ui.app.info.add.AddCustomerActivity"));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }

        if (itemId == 0) {
            try {
                Intent intent = new Intent(getActivity(), Class.forName("com.quavoro.qyngapp.ui.app.info.CustomerPolyMapActivity"));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebuilds the tabs after loginOut has emptied the page list.
        if (!hidden && fragments.isEmpty()) {
            initData();
        }
    }

    public void loginOut() {
        // pageSet is raised before the adapter is notified, so getItemId already returns the new
        // ids when the pager asks for them.
        pageSet++;
        fragments.clear();
        if (null != pagerAdapter) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (null != viewFragment) {
            viewFragment.removeAllViews();
        }
    }
}
