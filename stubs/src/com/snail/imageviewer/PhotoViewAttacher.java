// Stand-in for com.snail.imageviewer.PhotoViewAttacher (not served); written for this project, hands on to photoview's attacher.
package com.snail.imageviewer;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
