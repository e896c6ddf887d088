package com.evterio.base.mvp.model;

/**
 * Base of the MVP models. A presenter creates its model (the first type argument of
 * BasePresenter) with the no-argument constructor, so every model must keep one.
 */
public class BaseModel {

    public BaseModel() {
    }
}
