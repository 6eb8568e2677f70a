/*
 * Uses reflection to read or write the fields of an object's runtime class that carry a given
 * annotation, converting values to and from strings.
 */
package com.quavoro.qyngcom.utils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * Desc：注解工具类
 */
public class AnnotationUtils<T> {
    /**
     * 对象属性注解获取方法
     *
     * @param obj             对象
     * @param annotationClazz 注解的Class对象
     * @return 返回注解指定的属性的属性值
     */
    public String getAnnotation(Serializable obj, Class<? extends Annotation> annotationClazz) {
        // Only fields declared on the runtime class itself are scanned, not inherited ones. If
        // several fields are annotated, the last one visited wins. A null field value gives null,
        // and no annotated field gives "". Any exception ends the scan and returns the value found
        // so far.
        Class c = obj.getClass();
        Field[] fields = c.getDeclaredFields();
        String value = "";
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getAnnotation(annotationClazz) != null)
                    value = field.get(obj) == null ? null : field.get(obj).toString();
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * 对象属性注解设置方法
     *
     * @param obj             对象
     * @param annotationClazz 注解的Class对象
     * @param replaceValue    设置注解指定的属性的属性值
     */

    public void setAnnotation(Serializable obj, Class<? extends Annotation> annotationClazz, String replaceValue) {
        Class c = obj.getClass();
        Field[] fields = c.getDeclaredFields();
        try {
            // Each annotated field is assigned replaceValue. A field that cannot hold a String
            // throws, the catch absorbs it, and fields later in the loop are left unchanged.
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getAnnotation(annotationClazz) != null)
                    field.set(obj, replaceValue);
            }
        } catch (Exception e) {
        }
    }


}
