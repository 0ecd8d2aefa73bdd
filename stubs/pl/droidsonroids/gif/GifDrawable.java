package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable, whose native decoder does not load on the JVM:
 * the asset's picture, decoded by BitmapFactory, without animation.
 */
public class GifDrawable extends BitmapDrawable {
    /** Throws IOException when the asset is missing or cannot be decoded. */
    public GifDrawable(AssetManager assets, String name) throws IOException {
        // Extending BitmapDrawable, it has none of the library GifDrawable's Animatable start or
        // stop.
        super(null, decode(assets, name));
    }

    private static Bitmap decode(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + name);
            }
            return bitmap;
        }
    }
}
