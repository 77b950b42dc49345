/*
 * Subclass of FileProvider that adds no members of its own.
 */
package com.lorvarel.marathon.CommonFiles.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
