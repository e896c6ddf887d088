/*
 * Fills presenter fields by reflection over the view's class chain. bindPresenter creates,
 * attaches and stores one presenter per annotated field. unbindPresenter detaches every stored
 * presenter and empties the list, so a second unbind does nothing.
 */
package com.evterio.base.mvp.proxy;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.mvp.persenter.BasePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills every {@link InjectPresenter} field of the view (its class and superclasses) with a new
 * presenter of the field's type attached to the view, and detaches them in unbindPresenter.
 */
public class ActivityProxyImpl<V extends BaseView> implements ActivityProxy {

    private final V mView;
    private final List<BasePresenter> mInjectPresenters = new ArrayList<>();

    public ActivityProxyImpl(V view) {
        this.mView = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindPresenter() {
        Class<?> clazz = mView.getClass();
        // Walks up from the runtime class and stops at Object or at the first class whose name
        // starts with "android.", so only the app's own classes, superclasses included, are
        // scanned.
        while (clazz != null && clazz != Object.class && !clazz.getName().startsWith("android.")) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) {
                    continue;
                }
                Class<?> type = field.getType();
                // The field's declared type is what gets instantiated, so it must be a concrete
                // BasePresenter subclass with an accessible no-argument constructor; any other
                // annotated field makes the whole bind throw.
                if (!BasePresenter.class.isAssignableFrom(type)) {
                    throw new IllegalStateException("@InjectPresenter field " + field.getName()
                            + " is not a BasePresenter");
                }
                try {
                    BasePresenter presenter = (BasePresenter) type.newInstance();
                    presenter.attachView(mView);
                    field.setAccessible(true);
                    field.set(mView, presenter);
                    mInjectPresenters.add(presenter);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create presenter " + type.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    @Override
    public void unbindPresenter() {
        for (BasePresenter presenter : mInjectPresenters) {
            presenter.detachView();
        }
        mInjectPresenters.clear();
    }
}
