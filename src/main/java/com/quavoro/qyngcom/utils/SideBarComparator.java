/*
 * Orders sidebar index strings so "*" sorts before every other string, "#" after every other, and
 * the rest lexicographically.
 */
package com.quavoro.qyngcom.utils;

import java.util.Comparator;

public class SideBarComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.equals(rhs) ? 0 : ((lhs.equals("*") || rhs.equals("#")) ? -1 : ((lhs.equals("#") || rhs.equals("*")) ? 1 : lhs.compareTo(rhs)));
    }

}
