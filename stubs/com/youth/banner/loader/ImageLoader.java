// Stand-in for the banner library's image loader base (com.youth.banner.loader), which no registry
// serves: the app's subclass puts one image into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
