/*
 * Reads, by reflection, the SelectModelTitle-annotated field of an object as a string, and gives
 * empty text when there is no such field or its value is null.
 */
package com.quavoro.qyngcom.utils.annotation;

import java.io.Serializable;
import java.lang.reflect.Field;

public class annotationUtils {
    /**
     * Only the class's own declared fields are scanned, so inherited ones are missed; if several
     * carry the annotation, the last one scanned overwrites the result.
     */
    private String getSelectTitle(Serializable serializable){
        String string = "";
        try {
            Field[] fields = serializable.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                SelectModelTitle selectModelTitle = field.getAnnotation(SelectModelTitle.class);
                if (null != selectModelTitle) {
                    //找到下拉选title
                    Object o = field.get(serializable);
                    if (null == o) {
                        string = null;
                    } else {
                        string = o.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null == string ? "" : string;
    }
}
