/*
 * Merges new items into a list, removes the items that a subclass rule treats as duplicates, and
 * can then sort them by an integer key that the subclass supplies.
 */
package com.quavoro.qyngcom.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ListDedupUtils<T>{

    public abstract boolean dedupRules(T item1,T item2);

    public abstract int paramSort(T item);

    public List<T> dedupUtil(List<T> origin, List<T> newData) {
        origin = dedupUtilNoSort(origin, newData);
        Collections.sort(origin, new DefaultSort());
        return origin;
    }

    public List<T> dedupUtilNoSort(List<T> origin, List<T> newData) {
        // origin is changed in place, so it must be modifiable. Later matches are removed back to
        // front, which keeps the first copy, so an origin entry beats its duplicate in newData.
        origin.addAll(newData);
        for (int i = 0; i < origin.size(); i++) {
            for (int j = origin.size() - 1; j > i; j--) {
                if (dedupRules(origin.get(i), origin.get(j))) {
                    origin.remove(j);
                    System.out.println("origin.size()" + origin.size());
                }
            }
        }
        return origin;
    }



    /**
     * 默认排序方法
     */
    private class DefaultSort implements Comparator<T>{
        @Override
        public int compare(T lhs, T rhs) {
            // Comparing boxed values avoids the overflow that subtracting the keys could hit.
            return Integer.valueOf(paramSort(lhs)).compareTo(paramSort(rhs));
        }
    }
}
