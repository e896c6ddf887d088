package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.model.BaseModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the MVP presenters. The screen attaches itself with attachView and detaches in its
 * onDestroy; getView() is null before attach and after detach. The model is an instance of the
 * first type argument (M), made with its no-argument constructor on first use.
 */
public class BasePresenter<M extends BaseModel, V extends BaseView> {

    private WeakReference<V> mViewRef;
    private M mModel;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public M getModel() {
        if (mModel == null) {
            mModel = createModel();
        }
        return mModel;
    }

    /**
     * Finds M on the class declaration (e.g. {@code extends BasePresenter<OrderDetailModelImpl, ...>})
     * and instantiates it. Falls back to a plain BaseModel when M is not a concrete class.
     */
    @SuppressWarnings("unchecked")
    private M createModel() {
        Class<?> clazz = getClass();
        Map<Type, Type> resolved = new HashMap<>();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                TypeVariable<?>[] params = clazz.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length && i < params.length; i++) {
                    resolved.put(params[i], resolved.containsKey(args[i]) ? resolved.get(args[i]) : args[i]);
                }
            }
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BasePresenter.class) {
                Type modelType = resolved.get(BasePresenter.class.getTypeParameters()[0]);
                if (modelType instanceof Class && BaseModel.class.isAssignableFrom((Class<?>) modelType)) {
                    try {
                        return (M) ((Class<?>) modelType).newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("cannot create model " + modelType, e);
                    }
                }
                break;
            }
            clazz = clazz.getSuperclass();
        }
        return (M) new BaseModel();
    }
}
