package com.evterio.base.mvp.proxy;

/**
 * Creates and attaches the {@link com.evterio.base.mvp.inject.InjectPresenter} presenters of a
 * screen, and detaches them again.
 */
public interface ActivityProxy {

    void bindPresenter();

    void unbindPresenter();
}
