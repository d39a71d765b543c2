package ie.evbelor.unrelialarm.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ie.evbelor.unrelialarm.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppIconsKt {

    private AppIconsKt() {}

    /**
     * Returns the default app icon.
     *
     * @return [android.graphics.Bitmap]
     */
    public static final Bitmap getDefaultIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        return decodeIconOrDefault(context, resources, R.mipmap.ic_def_app_icon);
    }

    /**
     * Returns the bitmap over the specified resource.
     * If it is not created the bitmap is created from the app's default resource
     *
     * @param resources [android.content.res.Resources]
     * @param id [Int]
     * @return [android.graphics.Bitmap]
     */
    public static final Bitmap decodeIconOrDefault(Context context, Resources resources, int id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(resources, "resources");
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Resources.NotFoundException ignored) {
        }
        // If the resource fails to decode, the default icon is used instead; a default icon that
        // also fails to decode makes this recurse with no end.
        return bitmap == null ? getDefaultIcon(context) : bitmap;

    }


    /**
     * Returns the bitmap of the drawable. If the drawable is not a Bitmap type
     * it is re-rendered to get a Bitmap;
     *
     * @param drawableIcon [android.graphics.drawable.Drawable]
     * @return [android.graphics.Bitmap]
     */
    public static final Bitmap drawableToBitmap(Drawable drawableIcon) {
        Intrinsics.checkNotNullParameter(drawableIcon, "drawableIcon");
        Bitmap bitmapImage;

        if (drawableIcon instanceof BitmapDrawable) {
            bitmapImage = ((BitmapDrawable) drawableIcon).getBitmap();
            Intrinsics.checkNotNullExpressionValue(bitmapImage, "drawableIcon.bitmap");
        } else {
            //Not a BitmapDrawable: draw it onto a new Bitmap
            bitmapImage = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmapImage, "Bitmap.createBitmap(192,\u2026 Bitmap.Config.ARGB_8888)");
            Canvas canvas = new Canvas(bitmapImage);
            drawableIcon.setBounds(0, 0, 192, 192);
            drawableIcon.draw(canvas);
        }

        return bitmapImage;
    }

    /**
     * Returns the drawable icon of the specified activity.
     *
     * @param info [android.content.pm.ActivityInfo]
     * @param context [android.content.Context]
     * @return [android.graphics.drawable.Drawable]
     */
    public static final Drawable getActivityIcon(Context context, ActivityInfo info) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(info, "info");
            Drawable resolveIcon;
            // Throws NameNotFoundException if the package is gone; that exception is rethrown as
            // it is, not wrapped.
            Resources packageRes = context.getPackageManager().getResourcesForApplication(info.applicationInfo);
            // loadIcon falls back to the application icon when the activity declares none.
            resolveIcon = info.loadIcon(context.getPackageManager());
            if (resolveIcon != null) {
                return resolveIcon;
            } else {
                // No icon: fall back to the default one
                return new BitmapDrawable(packageRes, getDefaultIcon(context));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Drawable getResolveIcon(Context context, ResolveInfo info) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        ActivityInfo activityInfo = info.activityInfo;
        Intrinsics.checkNotNullExpressionValue(activityInfo, "info.activityInfo");
        return getActivityIcon(context, activityInfo);
    }

    public static final Bitmap getResolveBitmap(Context context, ResolveInfo info) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(info, "info");
        return drawableToBitmap(getResolveIcon(context, info));
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
