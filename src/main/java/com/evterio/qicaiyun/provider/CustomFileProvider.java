/*
 * Subclasses FileProvider without adding or overriding any behaviour.
 */
package com.evterio.qicaiyun.provider;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
