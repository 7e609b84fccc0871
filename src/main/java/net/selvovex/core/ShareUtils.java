/*
 * Starts outside activities through intents: view intents for links or store pages, an email
 * composer, and text or image share sheets, plus helpers that draw a view to a bitmap and filter
 * an int array. shareImage writes its bitmap to the app cache and hands it out through a
 * FileProvider, falling back to shareText when the write fails.
 */
package net.selvovex.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Intents that open links, the store page, an email or a share sheet.
 */
public class ShareUtils {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * A url without a scheme is a package id (with any "&referrer=..." after it): its store page
     * opens.
     */
    public static void openUrl(Activity activity, String url) {
        // A bare package id has no colon, so it has no scheme and gets the store prefix; anything
        // of the form "scheme:..." opens as given.
        if (Uri.parse(url).getScheme() == null) {
            url = STORE_PAGE + url;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void rateApp(Activity activity, String packageName) {
        openUrl(activity, packageName);
    }

    public static void sendEmail(Activity activity, String[] to, String subject, String body) {
        // The mailto data limits the choice to email apps; recipients, subject and body travel as
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareApp(Activity activity) {
        shareText(activity, Info.getStorePageUrl(), null);
    }

    /**
     * Shares the text alone; the image is not attached.
     */
    public static void shareText(Activity activity, String text, Bitmap image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the image, written to the cache as a PNG, with the text. If it cannot be written, the
     * text goes alone.
     */
    public static void shareImage(Activity activity, String text, Bitmap image) {
        // Always the same cache path, so each share overwrites the previous image.
        File file = new File(new File(activity.getCacheDir(), "shared"), "share.png");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Logger.logException(e, "ShareUtils.shareImage()");
            shareText(activity, text, image);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority must match a FileProvider the app declares whose paths cover the cache's
        // shared folder, or getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // The view needs a non-zero size, which it has only after layout; createBitmap rejects a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the values without any occurrence of value.
     */
    public static int[] removeValue(int[] values, int value) {
        // Two passes: the first sizes the result and the second fills it. For example, {1, 2, 1,
        // 3} without 1 gives {2, 3}, and an empty input gives an empty array.
        int count = 0;
        for (int v : values) {
            if (v != value) {
                count++;
            }
        }
        int[] result = new int[count];
        int i = 0;
        for (int v : values) {
            if (v != value) {
                result[i++] = v;
            }
        }
        return result;
    }

    public static class Info {

        /**
         * The store page of this app.
         */
        public static String getStorePageUrl() {
            // Needs GameSettings.appContext to be set before the first call.
            return STORE_PAGE + GameSettings.appContext.getPackageName();
        }

        public static String getWebsiteUrl() {
            return "https://www.example.com/";
        }
    }
}
