package com.quavoro.qyngcom.utils;

/**
 * One picture of an album (ImageBucket.imageList).
 */
public class ImageItem {
}
