package com.evterio.base.business.model;

/**
 * A post of a module or label list; it has the shape of a dynamic.
 */
public class PostModel extends DynamicInfo {
}
