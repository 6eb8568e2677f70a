/*
 * Plain holder for one album: its name, its image list and a count field.
 */
package com.quavoro.qyngcom.utils;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;    //所在相册名称
    public List<ImageItem> imageList;    //相册图片集合
}
