/*
 * Reflection helpers for plain model objects: reading one field as a string, reading several
 * fields named in a ";"-separated key into a map, building a field dump string, and copying values
 * through matching setter and getter pairs. Fields are read directly with setAccessible; copying
 * goes through public methods. Exceptions are caught and printed rather than thrown.
 */
package com.quavoro.kit.util.datahelp;

import com.quavoro.kit.utils.util.MTextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MClass {
    /**
     * 通过反射获取对象属性值
     *
     * @param model
     * @param value
     * @return
     */
    public static String superGetMethod(Object model, String value) {
        // Only fields declared on the runtime class are searched, not inherited ones. If nothing
        // matches, or the field value is null (toString throws and is caught), "" is returned.
        try {
            Field[] getFields = model.getClass().getDeclaredFields();
            for (Field field : getFields) {
                String getFieldName = field.getName() + "";
                if (value.equals(getFieldName)) {
                    field.setAccessible(true);
                    Object getValue = field.get(model);
                    return getValue.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static HashMap<String, String> getKeyAndValue(Object model, String key) {
        HashMap<String, String> defaultValue = new HashMap<>();
        if (MTextUtils.notEmpty(key)) {
            // For example, "name;;age" yields the keys name and age, because the empty middle part
            // is skipped. A name with no matching field maps to "".
            String requestStr[] = key.split(";");
            if (requestStr.length > 0) {
                for (String itemKey : requestStr) {
                    if (MTextUtils.notEmpty(itemKey)) {
                        String value = MClass.superGetMethod(model, itemKey);
                        defaultValue.put(itemKey, value);
                    }
                }
            }
        }
        return defaultValue;
    }


    /**
     * 重写toString
     */
    public static String superToString(Object model) {
        // The result is "[SimpleName]" followed by ",field:value" for each declared field in
        // getDeclaredFields order, e.g. "[User],name:a,age:3". An exception stops the loop and the
        // string built so far is returned.
        String toStr = "";

        Class clazz = model.getClass();
        Field[] dataFields = clazz.getDeclaredFields();
        String classFirstName = "[" + clazz.getSimpleName() + "]";
        toStr = classFirstName;

        try {
            for (Field field : dataFields) {
                String getFieldName = field.getName() + "";
                field.setAccessible(true);
                Object value = field.get(model);
                toStr += "," + getFieldName + ":" + value;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        toStr += "";
        return toStr;
    }

    /**
     * 对象间相同类值复制
     */
    public static void superCopyIn(Object o1, Object o2) {
        try {
            if (o1 == null || o2 == null) {
                return;
            }
            String o1name = o1.getClass().getSimpleName();
            String o2name = o2.getClass().getSimpleName();
            if (o1name == null || o2name == null) {
                return;
            }
            // Only simple class names are compared, not the full class identity.
            if (!o1name.equals(o2name)) {
                System.out.println("Object must be same class!");
                return;
            }
            // getMethods also returns inherited public methods, so inherited setters are copied
            // too.
            Method[] methods = o1.getClass().getMethods();
            for (Method method1 : methods) {
                String methodname = method1.getName();
                // Any one-argument method whose name starts with "set" is tried, and setName is
                // paired with getName or isName. A setter without a public getter is skipped.
                if (!methodname.startsWith("set") || method1.getParameterTypes().length != 1) {
                    continue;
                }
                String getname = "get" + methodname.substring(3, methodname.length());
                Method method2;
                try {
                    method2 = o1.getClass().getMethod(getname);
                } catch (NoSuchMethodException noGet) {
                    try {
                        method2 = o1.getClass().getMethod("is" + methodname.substring(3, methodname.length()));
                    } catch (NoSuchMethodException noIs) {
                        continue;
                    }
                }
                // Because the catch sits outside the loop, the first failing getter or setter ends
                // the copy, and pairs copied before it stay written to o2.
                Object value = method2.invoke(o1);
                method1.invoke(o2, value);
            }
        } catch (Exception e) {
            System.out.println("coyp hava error");
            e.printStackTrace();
        }

    }
}
