/*
 * Reports how far an image load has got, as current out of total.
 */
package com.videogo.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
