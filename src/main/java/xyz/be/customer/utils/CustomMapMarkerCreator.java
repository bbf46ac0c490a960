/*
 * Builds Android bitmaps for Google Maps markers: text labels with a white outline and a soft drop
 * shadow, and number badges drawn over vector drawables. drawableToBitmap is the shared step that
 * turns a resource into a bitmap at its intrinsic size. The three badge builders copy that bitmap
 * into a fresh ARGB canvas and paint the text on it. addTextMarker renders the label, passes it
 * through createShadowBitmap and adds the result to the map. No method keeps state, and every call
 * allocates new bitmaps.
 */
package xyz.be.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import xyz.be.customer.R;
import xyz.be.customer.v3.utils.FontUtil;

public abstract class CustomMapMarkerCreator {

    /**
     * Returns a dstWidth by dstHeight ARGB bitmap. The source is scaled to fit, centred, into that
     * area shrunk by xOrigin and yOrigin, with a blurred shadowColor copy offset by (xOrigin,
     * yOrigin) underneath it. dstHeight comes before dstWidth in the parameter list.
     */
    public static Bitmap createShadowBitmap(Bitmap bitmap, int dstHeight, int dstWidth, int shadowColor,
                                            int shadowSize, float xOrigin, float yOrigin) {
        // Alpha-only mask: only coverage matters here, because the colour comes from the paint
        // when the mask is drawn later.
        final Bitmap mutableBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);

        final Matrix scaleToFit = new Matrix();
        final RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Shrinking the target by the offsets leaves room for the shifted copy. With xOrigin 0 and
        // yOrigin 1, the image fits into a rect one pixel shorter than the output, so the shadow
        // can show along the bottom.
        final RectF dst = new RectF(0, 0, dstWidth - xOrigin, dstHeight - yOrigin);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        final Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(xOrigin, yOrigin);

        final Canvas maskCanvas = new Canvas(mutableBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bitmap, scaleToFit, paint);
        // SRC_OUT keeps the shifted copy only where the unshifted one left no coverage. The mask
        // therefore becomes the sliver of shadow that sticks out from under the image, not a full
        // silhouette.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bitmap, dropShadow, paint);

        final BlurMaskFilter filter = new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.NORMAL);
        // Reset drops the transfer mode set above; otherwise SRC_OUT would also apply when the
        // mask is drawn into the result.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

        final Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        final Canvas retCanvas = new Canvas(ret);
        // Drawing an ALPHA_8 bitmap tints it with the paint colour, and the BlurMaskFilter softens
        // its edges by shadowSize pixels. The source is then drawn on top with the same fit
        // matrix, so it lines up with the mask.
        retCanvas.drawBitmap(mutableBitmap, 0, 0, paint);
        retCanvas.drawBitmap(bitmap, scaleToFit, null);
        // The mask is only needed inside this method; the source bitmap stays with the caller and
        // is not recycled here.
        mutableBitmap.recycle();

        return ret;
    }


    /**
     * Draws title as outlined text and adds it as a marker at position, anchored at its left edge
     * and vertical middle. Returns null without touching the map when any argument is missing,
     * when the title is empty per Utils.isEmpty, or when size is not positive.
     */
    public static Marker addTextMarker(Context context, final GoogleMap map, LatLng position, String title, float size) {
        if (context == null || map == null || position == null || Utils.isEmpty(title) || size <= 0)
            return null;

        final Rect bounds = new Rect();
        // First pass: a 5px white stroke that forms the outline behind the filled text.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(5);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(size);
        textPaint.setTypeface(FontUtil.getTypeface(FontUtil.FontType.SEMI_BOLD));
        textPaint.getTextBounds(title, 0, title.length(), bounds);

        TextPaint textPaint2 = new TextPaint();
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint2.setAntiAlias(true);
        textPaint2.setColor(context.getResources().getColor(R.color.old_navy_solid_2));
        textPaint2.setTextSize(size);
        textPaint2.setTypeface(FontUtil.getTypeface(FontUtil.FontType.SEMI_BOLD));
        // This second measurement overwrites bounds, so the bitmap is sized from the fill paint's
        // glyph box, plus 15dp of extra width.
        textPaint2.getTextBounds(title, 0, title.length(), bounds);

        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + Utils.dpToPx(context, 15), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);


        int xPos = (canvas.getWidth() / 2);
        // Centres the glyphs vertically. Ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline below the middle. For a 30px-high canvas with ascent -28 and
        // descent 7, the baseline is 15 + 10.5, truncated to 25.
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        int xPos2 = (canvas.getWidth() / 2);
        int yPos2 = (int) ((canvas.getHeight() / 2) - ((textPaint2.descent() + textPaint2.ascent()) / 2));


        // Order matters: the stroke goes down first, so the navy fill is painted over it and only
        // the outer part of the stroke shows as a white rim.
        canvas.drawText(title, xPos, yPos, textPaint);
        canvas.drawText(title, xPos2, yPos2, textPaint2);

        String shadowColor = "#222a55";
        // Output size equals the label size, with a 1px blur and the shadow shifted 1px down and
        // not sideways. Height is passed before width to match createShadowBitmap's parameter
        // order.
        Marker marker = map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(createShadowBitmap(bitmap, bitmap.getHeight(), bitmap.getWidth(), Color.parseColor(shadowColor), 1, 0, 1))).anchor(0.0f, 0.5f));
        marker.setTitle("");
        return marker;
    }

    /**
     * Returns a separate ARGB bitmap of the same size holding a copy of the rendered drawable.
     */
    public static Bitmap copyDrawableBitmap(Context context, int id) {
        Bitmap bitmap1 = drawableToBitmap(context, id);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        return bitmap2;
    }

    /**
     * Renders a drawable resource at its intrinsic pixel size. Drawables that report no intrinsic
     * size give -1, which makes Bitmap.createBitmap throw, so the resource must have one.
     */
    public static Bitmap drawableToBitmap(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; the default bounds are empty, and the drawable would
        // paint nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Paints text in white over the multi-destination drop icon; size is the text size in pixels.
     * The output always has the icon's dimensions, and anything drawn past its edges is clipped.
     */
    public static Bitmap createMultiDestinationMarker(Context context, String text, int size) {
        final Rect bounds = new Rect();

        Bitmap bitmap_inside = drawableToBitmap(context, R.drawable.ic_drop_multi_destination);
        Bitmap bitmap_new = Bitmap.createBitmap(bitmap_inside.getWidth(), bitmap_inside.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap_new);
        canvas.drawBitmap(bitmap_inside, 0, 0, null);

        TextPaint textPaint_inside = new TextPaint();
        textPaint_inside.setAntiAlias(true);
        textPaint_inside.setColor(context.getResources().getColor(R.color.white));

        textPaint_inside.setTextSize(size);
        textPaint_inside.setTypeface(FontUtil.getTypeface(FontUtil.FontType.DISPLAY_BOLD));
        textPaint_inside.getTextBounds(text, 0, text.length(), bounds);

        // Text is left-aligned by default, so x is the centre minus half the measured width. The
        // baseline sits a quarter of the measured height below the middle: for a 40px-high icon
        // and 16px-high bounds, y is 20 + 4 = 24.
        canvas.drawText(text, (bitmap_new.getWidth() / 2) - (bounds.width() / 2), (bitmap_new.getHeight() / 2) + (bounds.height() / 4), textPaint_inside);

        return bitmap_new;
    }

    /**
     * Same layout as createMultiDestinationMarker, but on the stop-point background with the
     * default text colour.
     */
    public static Bitmap createStopPointMarker(Context context, String text, int size) {
        final Rect bounds = new Rect();
        Bitmap bitmap_inside = drawableToBitmap(context, R.drawable.icon_stop_point_bg);
        Bitmap bitmap_new = Bitmap.createBitmap(bitmap_inside.getWidth(), bitmap_inside.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap_new);
        canvas.drawBitmap(bitmap_inside, 0, 0, null);

        TextPaint textPaint_inside = new TextPaint();
        textPaint_inside.setAntiAlias(true);
        textPaint_inside.setColor(context.getResources().getColor(R.color.be_sty_colus_text_default));

        textPaint_inside.setTextSize(size);
        textPaint_inside.setTypeface(FontUtil.getTypeface(FontUtil.FontType.DISPLAY_BOLD));
        textPaint_inside.getTextBounds(text, 0, text.length(), bounds);

        // Here the baseline drops half the measured height below centre: with a 40px icon and
        // 16px-high bounds, y is 20 + 8 = 28.
        canvas.drawText(text, (bitmap_new.getWidth() / 2) - (bounds.width() / 2), (bitmap_new.getHeight() / 2) + (bounds.height() / 2), textPaint_inside);

        return bitmap_new;
    }

    /**
     * Same pattern again, on the drop-off icon in text_default_color.
     */
    public static Bitmap createStopDropOffMarker(Context context, String text, int size) {
        final Rect bounds = new Rect();
        Bitmap bitmap_inside = drawableToBitmap(context, R.drawable.ic_stop_droff_off_new);
        Bitmap bitmap_new = Bitmap.createBitmap(bitmap_inside.getWidth(), bitmap_inside.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap_new);
        canvas.drawBitmap(bitmap_inside, 0, 0, null);

        TextPaint textPaint_inside = new TextPaint();
        textPaint_inside.setAntiAlias(true);
        textPaint_inside.setColor(context.getResources().getColor(R.color.text_default_color));

        textPaint_inside.setTextSize(size);
        textPaint_inside.setTypeface(FontUtil.getTypeface(FontUtil.FontType.DISPLAY_BOLD));
        textPaint_inside.getTextBounds(text, 0, text.length(), bounds);

        // Unlike the two builders above, no fraction of the glyph height is added. The baseline
        // sits at the vertical middle plus a zero-dp offset, so the glyphs rise above the centre
        // line.
        canvas.drawText(text, (bitmap_new.getWidth() / 2) - (bounds.width() / 2), (bitmap_new.getHeight() / 2) + Utils.dpToPx(context, 0), textPaint_inside);

        return bitmap_new;
    }

}
