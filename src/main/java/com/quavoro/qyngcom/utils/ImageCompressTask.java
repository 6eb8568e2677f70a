/*
 * Compresses a list of image files on a background thread and hands the resulting file paths to a
 * listener on the UI thread. Each input path goes through Bimp.imageCompress, and inputs that
 * produce no file are dropped.
 */
package com.quavoro.qyngcom.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressTask extends AsyncTask<List<String>, Integer, List<String>> {
    OnImageCompressListener onImageCompressListener;

    @Override
    protected List<String> doInBackground(List<String>... lists) {
        // Only the first list passed to execute is read. A null list gives an empty result.
        List<String> images = lists[0];
        List<String> compressImages = new ArrayList<>();
        if (images != null) {
            String path;
            for (int i = 0; i < images.size(); i++) {
                path = images.get(i);
                path = startPhotoZoom(path, i);
                // A failed compression yields an empty string and is skipped, so the result can be
                // shorter than the input: inputs a, b, c with b failing give only a' and c'.
                if (!TextUtils.isEmpty(path)) {
                    compressImages.add(path);
                }
            }
        }
        if (isCancelled()) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the listener
            // is not called with this null.
            return null;
        }
        return compressImages;
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        super.onPostExecute(strings);
        if (onImageCompressListener != null) {
            onImageCompressListener.onPostExecute(strings);
        }
    }

    private String startPhotoZoom(String path, int i) {
        File file = Bimp.imageCompress(path);
        if (file != null) {
            path = file.getAbsolutePath();
        } else {
            path = "";
        }
        return path;
    }

    public void setOnImageCompressListener(OnImageCompressListener onImageCompressListener) {
        this.onImageCompressListener = onImageCompressListener;
    }

    public interface OnImageCompressListener {
        void onPostExecute(List<String> strings);
    }
}
