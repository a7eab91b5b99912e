package com.ixtenix.jalnorel.util;

import androidx.core.content.FileProvider;

/**
 * Just a wrapper over original FileProvider class.
 */
public class FunnetworkFileProvider extends FileProvider {

}
