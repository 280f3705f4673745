// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with
// android.text.Html. Pictures in the HTML are not fetched; the cache directory is only made.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

public class RichText {

    private static File cacheDir;

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    /** Makes the cache folder for rich-text pictures under the app's cache directory. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Sets the HTML as styled text, with its links clickable. */
    public RichText into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** Frees what was loaded for the given owner; this stand-in loads no pictures, so none is held. */
    public static void clear(Object tag) {
    }

    /** Drops the global cache folder setting. */
    public static void recycle() {
        cacheDir = null;
    }
}
