/*
 * Static helpers used across the app: tap debouncing, string and date formatting, resource and
 * asset lookup, reading a URL into a string, dp conversion, hiding the system bars, measuring the
 * screen and building a plain label. The stream-reading methods catch every exception, log it
 * through Logger, close what they opened in a finally block and return whatever they have. Callers
 * therefore get empty text, null or 0 rather than an exception. The only shared state is
 * lastClickTime, which isDoubleClick reads and writes.
 */
package com.bridelio.connect.onet.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {
    /**
     * Starts at 0, so the first tap is always accepted. It is one value for the whole app, so a
     * tap on one control can make a tap on another control within 500 ms count as a double click.
     */
    private static long lastClickTime;
    private static final byte[] secretKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns true for a tap within 500 ms of the last accepted one. A rejected tap does not move
     * lastClickTime, so taps at 0, 300 and 600 ms give false, true, false, because 600 is measured
     * from 0. A backward clock step (timeD <= 0) counts as a fresh tap.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isBlank(String s) {
        // Strings that are only whitespace count as blank.
        return s == null || "".equalsIgnoreCase(s.trim());
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits the same on every device, which asset names such as
        // "char/icon_05.png" depend on.
        return String.format(Locale.US, format, args);
    }

    public static String formatDate(String pattern) {
        // Formats the current time in the device's default time zone.
        Date date = new Date();
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads. Locale.US keeps month and day names in English for patterns that use them.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(date);
    }

    public static int getDrawableResId(Context context, String name) {
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // getIdentifier returns 0 for unknown names, so callers get 0 both for a missing
            // drawable and for an exception.
            return resources.getIdentifier(name, "drawable", packageName);
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Reads on the calling thread; on Android's main thread this throws, and the result is empty.
     * On any failure, whatever was read so far is returned. Every line, including the last, ends
     * with "\n".
     */
    public static String fetchUrlContent(String urlString) {
        StringBuilder result = new StringBuilder();
        InputStream stream = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;

        try {
            // The URL's protocol picks the handler. A malformed URL or an unknown protocol throws
            // here and is caught below, leaving the result empty.
            stream = new URL(urlString).openStream();
            // Decoded as UTF-8 whatever charset the server states.
            streamReader = new InputStreamReader(stream, "UTF-8");
            reader = new BufferedReader(streamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (Exception ex) {
            Logger.log("getContentFromUrl" + ex.toString());
        } finally {
            // Closed in reverse order of opening. Each close logs an error and carries on.
            closeQuietly(reader);
            closeQuietly(streamReader);
            closeQuietly(stream);
        }

        // An empty string comes back both for an empty body and for a failure before the first
        // line.
        return result.toString();
    }

    /**
     * Returns null when the asset is missing or cannot be decoded.
     */
    public static Drawable loadDrawableFromAssets(Context context, String fileName) {
        Drawable drawable = null;
        InputStream stream = null;

        try {
            stream = context.getAssets().open(fileName);
            // createFromStream may return null without throwing, so null can come from this line
            // as well as from the catch.
            drawable = Drawable.createFromStream(stream, null);
        } catch (Exception ex) {
            Logger.log("getDrawableFromAsset" + ex.toString());
        } finally {
            closeQuietly(stream);
        }

        return drawable;
    }

    /**
     * There is one overload per stream type, so each close logs under its own tag. Closing the
     * BufferedReader also closes the streams it wraps. Under the Closeable contract, closing an
     * already closed stream has no effect, so the later closes do nothing.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ex) {
                Logger.log("closeInputStream" + ex.toString());
            }
        }
    }

    private static void closeQuietly(InputStreamReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ex) {
                Logger.log("closeReader" + ex.toString());
            }
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ex) {
                Logger.log("closeReader" + ex.toString());
            }
        }
    }

    public static int dpToPx(Context context, int padding) {
        Resources resources = context.getResources();
        // Truncates toward zero: 8 dp at density 2.625 is 21 px, and 1 dp at density 1.5 is 1 px.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, resources.getDisplayMetrics());
        return value;
    }

    /**
     * An empty array gives "", and null elements are appended as "null".
     */
    public static String join(String delimiter, String[] elements) {
        StringBuilder sb = new StringBuilder();
        // The delimiter goes only between elements: {"a", "b", "c"} with "," gives "a,b,c", and a
        // single element comes back as it is.
        for (int i = 0, l = elements.length; i < l; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(elements[i]);
        }
        return sb.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void hideSystemUi(Window window) {
        try {
            // fallback flags without the immersive modes
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            // These are the same flags as in DialogUtils.showFullScreen, so the activity and its
            // dialogs hide the bars the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19 the immersive flags are added, so the hidden bars stay hidden while
                // the user interacts. With IMMERSIVE_STICKY, a swipe shows them only for a moment.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            // Set on the decor view so the whole window is affected; if this throws, the exception
            // is logged and the flags stay as they were.
            window.getDecorView().setSystemUiVisibility(flags);
        } catch (Exception ex) {
            Logger.log(ex.toString());
        }
    }

    /**
     * Returns {width, height}: the display size, with the navigation bar's height less the status
     * bar height added to the height. Example: usable 1080x2160 and real 1080x2280 give a 120 px
     * bar. With a 63 px status bar, 57 is added, for a height of 2217.
     */
    public static int[] getScreenSize(Activity activity) {
        int[] widthHeight = {0, 0};

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // size is the display's usable size, which leaves out the navigation bar; the rest of the
        // method works out how much of that bar to add back.
        display.getSize(size);
        widthHeight[0] = size.x;
        widthHeight[1] = size.y;

        Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appUsableSize = new Point();
        mDisplay.getSize(appUsableSize);

        Point realScreenSize = new Point();
        // Below API 17 the real size stays 0x0, so no bar is detected and nothing is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDisplay.getRealSize(realScreenSize);
        }

        Point navigationBarSize;
        // A wider real screen means the bar is on the side: its width is the difference and its
        // height is the usable height. For example, usable 2160x1080 and real 2280x1080 give a
        // 120x1080 bar, which the last step does not add to the height.
        if (appUsableSize.x < realScreenSize.x) {
            navigationBarSize = new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        } else if (appUsableSize.y < realScreenSize.y) {
            navigationBarSize = new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        } else {
            // No difference in either direction means there is no bar, so 0 is added.
            navigationBarSize = new Point();
        }

        int statusBar = getStatusBarHeight(activity);
        // The status bar is subtracted only when the bar is taller than it; otherwise the full bar
        // height is added.
        if (navigationBarSize.y > statusBar) {
            navigationBarSize.y = navigationBarSize.y - statusBar;
        }

        // A bar on the side takes width, not height, so only a bar at the bottom is added.
        widthHeight[1] += appUsableSize.x < realScreenSize.x ? 0 : navigationBarSize.y;
        // The log shows the returned width and height, followed by the unadjusted display height.
        Logger.log(format("w x h = %d x %d (%d) ", widthHeight[0], widthHeight[1], size.y));
        return widthHeight;
    }

    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            // Reads the platform's status_bar_height dimen, giving 0 when it is absent or on
            // error.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger.log("getStatusBarHeight" + e.toString());
        }
        // Logged on every call, including when 0 is returned after a failure.
        Logger.log(format("getStatusBarHeight = %d", result));
        return result;
    }

    public static TextView createLabel(Context context, String text) {
        TextView textView = new TextView(context);
        // 20 dp padding, black text, 20 sp text size.
        int pad = Utils.dpToPx(context, 20);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(0xff000000);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return textView;
    }
}
