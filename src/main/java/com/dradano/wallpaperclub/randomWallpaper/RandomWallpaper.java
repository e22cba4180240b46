/*
 * Builds a wallpaper bitmap in four steps: it picks a category, downloads that category's listing
 * as a JSON array of file names, downloads one randomly chosen file, and redraws it with the
 * greyscale and date settings. setWallpaper hands the result to WallpaperManager, while the live
 * wallpaper calls getWallpaper for the bitmap alone. HTTP and decode failures surface as
 * IOException, and a malformed listing surfaces as JSONException.
 */
package com.dradano.wallpaperclub.randomWallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;

import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.R;
import com.dradano.wallpaperclub.manager.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Fetches a random wallpaper of the ticked categories from the wallpaper server
 * (R.string.wallpaper_server_url) and applies the greyscale and today's date settings.
 */
public class RandomWallpaper {

    /**
     * Shared by every call. java.util.Random is thread-safe, so concurrent background fetches can
     * draw from it.
     */
    private static final Random random = new Random();

    public static void setWallpaper(Context context) throws IOException, JSONException {
        WallpaperManager.getInstance(context).setBitmap(getWallpaper(context));
    }

    public static Bitmap getWallpaper(Context context) throws IOException, JSONException {
        PrefManager prefManager = new PrefManager(context);
        List<String> categories = new ArrayList<>();
        // Keeps only the ticked categories, in list order.
        for (String key : ExtraClass.prefCategoryList) {
            if (prefManager.getBoolean(key)) {
                categories.add(key);
            }
        }
        // With nothing ticked, every category becomes a candidate instead of the fetch failing.
        if (categories.isEmpty()) {
            categories.addAll(ExtraClass.prefCategoryList);
        }
        // Picks uniformly among the candidates and drops the "prefCategory" prefix. With Nature
        // and City ticked, nextInt(2) returning 1 gives "City".
        String category = categories.get(random.nextInt(categories.size())).substring("prefCategory".length());
        // The category name is appended as-is to the resource string, so any separator has to come
        // from the resource itself.
        String url = context.getString(R.string.wallpaper_server_url) + category;
        // An empty array makes nextInt(0) on the next line throw IllegalArgumentException, which
        // is neither declared exception type.
        JSONArray names = new JSONArray(new String(download(url), "UTF-8"));
        // Uri.encode escapes the chosen name so that spaces or reserved characters stay within one
        // path segment.
        byte[] image = download(url + "/" + Uri.encode(names.getString(random.nextInt(names.length()))));
        Bitmap source = BitmapFactory.decodeByteArray(image, 0, image.length);
        // decodeByteArray returns null for bytes it cannot decode; that case is reported as an
        // IOException like the network failures.
        if (source == null) {
            throw new IOException("not an image: " + url);
        }

        // Draws into a fresh mutable ARGB_8888 bitmap of the same size, because the colour filter
        // takes effect only while drawing.
        Bitmap wallpaper = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        Paint paint = new Paint();
        if (prefManager.getBoolean(ExtraClass.prefAutoChangeGreyScale)) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns each pixel grey, so red, green and blue come out equal.
            matrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        canvas.drawBitmap(source, 0, 0, paint);
        if (prefManager.getBoolean(ExtraClass.prefTodayDateStatus)) {
            // Drawn opaque, as the settings screen shows the colour.
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            // For example, a stored 0x0000FF00 is drawn as 0xFF00FF00.
            text.setColor(0xFF000000 | prefManager.getInt(ExtraClass.prefDateColor));
            text.setTextAlign(Paint.Align.CENTER);
            // The text size is one eighth of the shorter side: 50 px on a 400x400 image.
            text.setTextSize(Math.min(wallpaper.getWidth(), wallpaper.getHeight()) / 8f);
            // Uses the device locale's medium date format. With CENTER alignment the x is the
            // text's midpoint and the y is its baseline, so the glyphs sit just above the vertical
            // centre.
            canvas.drawText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()),
                    wallpaper.getWidth() / 2f, wallpaper.getHeight() / 2f, text);
        }
        return wallpaper;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs after success and after every exception, including the HTTP status error.
            connection.disconnect();
        }
    }
}
