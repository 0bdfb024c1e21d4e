/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package com.mivorio.dev230101.app331208;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
