package com.quavoro.qyngcom.ui.friends;

import com.quavoro.qyngcom.bean.SortModel;

import java.util.Comparator;

/**
 * Orders SortModels by their sort letter, as the app's other letter lists do: "*" before
 * everything, "#" after everything, other letters alphabetically. For example B, #, *, A becomes
 * *, A, B, #.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String left = o1.getSortLetters();
        String right = o2.getSortLetters();
        if (left.equals(right)) {
            return 0;
        }
        if (left.equals("*") || right.equals("#")) {
            return -1;
        } else if (left.equals("#") || right.equals("*")) {
            return 1;
        }
        return left.compareTo(right);
    }
}
