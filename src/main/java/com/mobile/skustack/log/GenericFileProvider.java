package com.mobile.skustack.log;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider (authority "com.mobile.skustack.provider", paths in
 * res/xml/provider_paths.xml): it shares trace log files and camera photos with other apps
 * (e-mail, camera) by content Uri.
 */
public class GenericFileProvider extends FileProvider {
}
