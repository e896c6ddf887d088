package com.evterio.base.business.model;

/**
 * The module (moduleMap) a post list belongs to. No field of it is read.
 */
public class ModuleModel {
}
