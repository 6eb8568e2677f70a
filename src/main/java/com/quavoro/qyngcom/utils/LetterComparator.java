/*
 * Orders objects by the letter string read from their SelectLetter annotation, putting "*" first,
 * "#" last and other letters in String order. Null objects, or objects without a letter, compare
 * as equal.
 */
package com.quavoro.qyngcom.utils;

import com.quavoro.qyngcom.utils.annotation.SelectLetter;

import java.io.Serializable;
import java.util.Comparator;

public class LetterComparator implements Comparator<Serializable> {

    @Override
    public int compare(Serializable lhs, Serializable rhs) {
        if (lhs == null || rhs == null) return 0;

        AnnotationUtils<Serializable> annotationUtils = new AnnotationUtils<>();
        String left = annotationUtils.getAnnotation(lhs, SelectLetter.class);
        String right = annotationUtils.getAnnotation(rhs, SelectLetter.class);
        if (left == null || right == null) return 0;
        if (left.equals(right)) return 0;
        // Example: "*" vs "A" gives -1, "A" vs "#" gives -1, and "#" vs "B" gives 1. Equal pairs
        // such as "*" vs "*" already returned 0 above.
        if (left.equals("*") || right.equals("#")) {
            return -1;
        } else if (left.equals("#") || right.equals("*")) {
            return 1;
        } else {
            return left.compareTo(right);
        }
    }
}
