// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener of PhotoView (no registry
// serves it).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** A tap on the picture; x and y are where, as fractions (0..1) of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
