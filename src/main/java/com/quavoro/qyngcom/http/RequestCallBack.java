package com.quavoro.qyngcom.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of HttpManagerS. Callers subclass it anonymously with the type they want the reply
 * parsed into, e.g. new RequestCallBack&lt;NetBean&lt;UserModel, UserModel&gt;&gt;() {..}; mType is
 * that type, taken from the subclass's generic superclass. String gets the raw body.
 */
public abstract class RequestCallBack<T> {

    public final Type mType;

    public RequestCallBack() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * The type argument given to RequestCallBack by the nearest subclass that names one. Falls back
     * to String (raw body) when no subclass names it.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Class<?> cls = subclass;
        while (cls != null && cls != RequestCallBack.class) {
            Type superclass = cls.getGenericSuperclass();
            if (superclass instanceof ParameterizedType
                    && ((ParameterizedType) superclass).getRawType() == RequestCallBack.class) {
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (type instanceof Class || type instanceof ParameterizedType) {
                    return type;
                }
                break;
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(T t);

    public void onFailure(Exception e, String error) {
    }

    public void onCancelled() {
    }

    public void onFinished() {
    }
}
