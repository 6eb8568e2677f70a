package com.quavoro.qyngcom.base;

import com.quavoro.kit.utils.ui.BaseActivity;

/**
 * Base of the screens that pick people from a letter-sorted list.
 */
public abstract class ChoosePersonBaseActivity extends BaseActivity {

    /**
     * A row of the person lists (users, customers, products), sorted and shown by name.
     */
    public interface SortModeInterface {

        String getUserId();

        String getName();

        String getPhone();

        String getPass();
    }
}
