/*
 * Organisation search history: list all as an ArrayList, add one for a user id, delete by int id,
 * or delete all.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.ArrayList;

public interface OrgSearchDBI extends BaseDaoI {
    ArrayList<CircleCommonModel> findAllHis();

    boolean addHis(String userId, CircleCommonModel model);

    boolean delete(int id);

    boolean deleteAll();
}
