// Stand-in for BGABanner 2.2's BGABannerUtil (cn.bingoogolapple.bgabanner), which no registry serves: only the members this app calls.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class BGABannerUtil {

    private BGABannerUtil() {
    }

    /** An ImageView showing the drawable, a bitmap sub-sampled to no less than the given max size. */
    public static ImageView getItemImageView(Context context, @DrawableRes int resId,
                                             BGALocalImageSize size, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int reqWidth = size == null ? 0 : Math.max(size.getMaxWidth(), (int) size.getMinWidth());
        int reqHeight = size == null ? 0 : Math.max(size.getMaxHeight(), (int) size.getMinHeight());
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(resId); // not a bitmap (e.g. a vector or shape drawable)
        }
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        return imageView;
    }
}
