package com.bralavel.gujbooks.utill;

import androidx.core.content.FileProvider;

/**
 * FileProvider subclass used to share file URIs with other apps.
 */
public class GenericFileProvider extends FileProvider
{
}
