package com.quavoro.kit.utils.util;

import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a model into form fields: each field of the model and its superclasses that holds a text,
 * number, boolean or enum becomes a body parameter named like the field. Fields that are null,
 * static, transient or of another type (lists, nested models) are left out.
 */
public class ModelUtil {

    public static RequestParams RequestParamsReflect(Object model, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        if (model == null) {
            return params;
        }
        Class<?> cls = model.getClass();
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (!isSimple(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        params.addBodyParameter(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            cls = cls.getSuperclass();
        }
        return params;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || CharSequence.class.isAssignableFrom(type)
                || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class || type.isEnum();
    }
}
