/*
 * Static helpers shared by the UI: one shared loading dialog, toasts, conversion of server date
 * strings (a "yyyy-MM-dd" date optionally followed by "T" and a time) into display forms, an
 * avatar lookup by first letter, bottom-navigation tweaks, bitmap encoding, downloads and keyboard
 * hiding. Most date formatters treat the literal text "null" as absent, and formatDateTime,
 * formatDateAndTime and formatTimeOrDefault take their time part from formatTime12h. Because the
 * loading dialog lives in one static field, showLoading(true) and showLoading(false) pair up
 * across whichever screens call them.
 */
package app.ui.helper;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

public class AppUtils {

    /**
     * Holds only the dialog most recently created by showLoading; it stays set after dismissal,
     * and the isShowing check lets a repeated hide do nothing.
     */
    public static LoadingDialog loadingDialog = null;


    /**
     * Each true call builds a fresh LoadingDialog and overwrites the shared field, so a false call
     * reaches only the latest one; callers alternate true and false to have every dialog
     * dismissed. The dialog is not cancelable, so back presses and outside taps do not close it.
     */
    public static void showLoading(Context context, boolean show) {
        if (show) {
            loadingDialog = new LoadingDialog(context, "Please Wait...");
            loadingDialog.setIndeterminate(true);
            // The transparent window background leaves only the layout that LoadingDialog sets
            // visible.
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs a non-null input; the literal "null" gives "No Date". Otherwise it keeps the text
     * before any "T" and rewrites "yyyy-MM-dd" as "dd-MM-yy".
     */
    public static String formatShortDate(String isoDate)

    {

        String finalDate = "";


        if (!isoDate.equals("null")) {
            finalDate = "No data";
            try {
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                Date date;

                if (isoDate.contains("T"))
                    isoDate = isoDate.substring(0, isoDate.indexOf("T"));
                // Assigned before parsing, so a parse failure returns the stripped date text
                // instead of the placeholder.
                finalDate = isoDate;


                date = originalFormat.parse(isoDate);

                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);

                finalDate = newDateFormat.format(date);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finalDate = "No Date";
        }

        return finalDate;

    }

    /**
     * Null and "null" both give "No Date". Parsing and reformatting with the same pattern
     * normalizes the text: DateFormat.parse ignores trailing characters, so a "T" time suffix is
     * dropped, and a one-digit month or day comes back zero-padded. Text that fails to parse is
     * returned as is.
     */
    public static String formatIsoDate(String isoDate)

    {

        String finalDate;


        if (isoDate != null && !isoDate.equals("null")) {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Date date = null;

            try {
                date = originalFormat.parse(isoDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            finalDate = date != null ? newDateFormat.format(date) : isoDate;

        } else {
            finalDate = "No Date";
        }

        return finalDate;

    }

    /**
     * Splits at "T" and shows the date part as "dd MMM yyyy", or raw if it does not parse. It then
     * appends formatTime12h of the whole input, which finds the text after the "T" itself. The
     * input must be non-null.
     */
    public static String formatDateTime(String isoDate) {

        if (!isoDate.equals("null"))

        {
            String sArray[] = isoDate.split("T");
            String date1 = sArray[0];
            String time = sArray.length > 1 ? sArray[1] : "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Date dt1 = null;

            try {


                dt1 = format.parse(date1);

                time = time.substring(0, Math.min(5, time.length()));


            } catch (ParseException e) {
                e.printStackTrace();
            }


            DateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String finalDay = dt1 != null ? format2.format(dt1) : date1;

            isoDate = finalDay + " " + AppUtils.formatTime12h(isoDate);
        } else {

            isoDate = "No Date";
        }


        return isoDate;

    }

    /**
     * Same steps as formatShortDate, but the month is written as an English short name, e.g. month
     * 03 becomes "Mar".
     */
    public static String formatLongDate(String isoDate)

    {

        String finalDate = "";

        if (!isoDate.equals("null")) {


            finalDate = "No data";

            try {


                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                Date date;
                if (isoDate.contains("T"))
                    isoDate = isoDate.substring(0, isoDate.indexOf("T"));
                finalDate = isoDate;

                date = originalFormat.parse(isoDate);

                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

                finalDate = newDateFormat.format(date);


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            finalDate = "No Date";
        }

        return finalDate;

    }

    /**
     * Joins formatShortDate and formatTime12h with a space, e.g. a time part "14:05:30" ends the
     * result with "02:05 PM". The literal "null" gives "No Date".
     */
    public static String formatDateAndTime(String isoDateTime) {
        String finalDateTime = "No Date";


        if (!isoDateTime.equals("null")) {
            String date = AppUtils.formatShortDate(isoDateTime);
            String time = AppUtils.formatTime12h(isoDateTime);
            finalDateTime = date + " " + time;
        }

        return finalDateTime;
    }

    /**
     * Returns the first five characters after the first "T" unchanged, in 24-hour form, e.g.
     * "14:05:30.000Z" gives "14:05". The input needs a "T" followed by at least five characters,
     * otherwise the array access or substring throws.
     */
    public static String extractTime(String isoDateTime) {
        String finalDateTime = "No Time";


        if (!isoDateTime.equals("null")) {
            String sArray[] = isoDateTime.split("T");

            String time = sArray[1];

            finalDateTime = time.substring(0, 5);
        }

        return finalDateTime;
    }

    /**
     * Matches the first character case-insensitively against A to Y only, so Z and anything else
     * (digits, symbols, accented letters) fall through to z52. An empty name makes charAt(0)
     * throw.
     */
    public static int getDrawableForLetter(String name) {
        int letterDrawable;
        String firstLetter = String.valueOf(name.charAt(0));
        if (firstLetter.equalsIgnoreCase("A"))
            letterDrawable = R.drawable.a52;
        else if (firstLetter.equalsIgnoreCase("B"))
            letterDrawable = R.drawable.b52;
        else if (firstLetter.equalsIgnoreCase("C"))
            letterDrawable = R.drawable.c52;
        else if (firstLetter.equalsIgnoreCase("D"))
            letterDrawable = R.drawable.d52;
        else if (firstLetter.equalsIgnoreCase("E"))
            letterDrawable = R.drawable.e52;
        else if (firstLetter.equalsIgnoreCase("F"))
            letterDrawable = R.drawable.f52;
        else if (firstLetter.equalsIgnoreCase("G"))
            letterDrawable = R.drawable.g52;
        else if (firstLetter.equalsIgnoreCase("H"))
            letterDrawable = R.drawable.h52;
        else if (firstLetter.equalsIgnoreCase("I"))
            letterDrawable = R.drawable.i52;
        else if (firstLetter.equalsIgnoreCase("J"))
            letterDrawable = R.drawable.j52;
        else if (firstLetter.equalsIgnoreCase("K"))
            letterDrawable = R.drawable.k52;
        else if (firstLetter.equalsIgnoreCase("L"))
            letterDrawable = R.drawable.l52;
        else if (firstLetter.equalsIgnoreCase("M"))
            letterDrawable = R.drawable.m52;
        else if (firstLetter.equalsIgnoreCase("N"))
            letterDrawable = R.drawable.n52;
        else if (firstLetter.equalsIgnoreCase("O"))
            letterDrawable = R.drawable.o52;
        else if (firstLetter.equalsIgnoreCase("P"))
            letterDrawable = R.drawable.p52;
        else if (firstLetter.equalsIgnoreCase("Q"))
            letterDrawable = R.drawable.q52;
        else if (firstLetter.equalsIgnoreCase("R"))
            letterDrawable = R.drawable.r52;
        else if (firstLetter.equalsIgnoreCase("S"))
            letterDrawable = R.drawable.s52;
        else if (firstLetter.equalsIgnoreCase("T"))
            letterDrawable = R.drawable.t52;
        else if (firstLetter.equalsIgnoreCase("U"))
            letterDrawable = R.drawable.u52;
        else if (firstLetter.equalsIgnoreCase("V"))
            letterDrawable = R.drawable.v52;
        else if (firstLetter.equalsIgnoreCase("W"))
            letterDrawable = R.drawable.w52;
        else if (firstLetter.equalsIgnoreCase("X"))
            letterDrawable = R.drawable.x52;
        else if (firstLetter.equalsIgnoreCase("Y"))
            letterDrawable = R.drawable.y52;
        else
            letterDrawable = R.drawable.z52;

        return letterDrawable;
    }

    /**
     * Takes the text after the first "T", or the whole string when there is none, since -1 + 1 is
     * 0. It keeps the first whitespace-separated token and rewrites it from "HH:mm:ss" to "hh:mm
     * a"; trailing text is ignored, so "14:05:30.000Z" gives "02:05 PM". "14:05" fails to parse
     * and is returned as is, and a blank time part makes nextToken throw an exception that is not
     * caught here.
     */
    public static String formatTime12h(String DateTime) {


        String time = DateTime.substring((DateTime.indexOf("T") + 1), DateTime.length());


        StringTokenizer tk = new StringTokenizer(time);


        String time12h = time;
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date _24HourDt;

        try {
            _24HourDt = _24HourSDF.parse(tk.nextToken());
            time12h = _12HourSDF.format(_24HourDt);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time12h;
    }

    /**
     * Same parse-and-reformat as formatIsoDate, but the output is "dd MMM yyyy". Null and "null"
     * give "No Date".
     */
    public static String formatDateMonthName(String date)

    {

        String finalDate;


        if (date != null && !date.equals("null")) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            Date date1 = null;
            try {
                date1 = originalFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finalDate = date1 != null ? newDateFormat.format(date1) : date;

        } else {
            finalDate = "No Date";
        }

        return finalDate;
    }


    /**
     * Writes false to the menu view's private "mShiftingMode" field through reflection, then turns
     * off shifting on each item. The item loop sits inside the same try, so if the field does not
     * exist, the exception is swallowed and no item is changed.
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // Re-apply the checked state so the item redraws
                item.setChecked(item.getItemData().isChecked());

            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * Sets each item's icon view to 48dp high and 32dp wide. applyDimension scales dp by screen
     * density, so density 2.0 gives 96 by 64 pixels, and the int cast drops any fraction.
     */
    @SuppressLint("RestrictedApi")
    public static void setIconSize(BottomNavigationView view, Context context) {

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(R.id.navigation_bar_item_icon_view);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48F, displayMetrics);

            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, displayMetrics);

            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 and Base64-encodes the bytes. Base64.DEFAULT
     * inserts line breaks into the output. A null bitmap returns null.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        String imageString = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] imageBytes = baos.toByteArray();
            imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }

        return imageString;
    }

    /**
     * The literal "null" gives "No Time", and any other non-null text goes through formatTime12h.
     */
    public static String formatTimeOrDefault(String time) {
        String finalTime = "No Time";


        if (!time.equals("null")) {
            finalTime = AppUtils.formatTime12h(time);
        }

        return finalTime;
    }

    /**
     * Saves the audio mode and speakerphone state, switches to in-communication with the speaker
     * on to play the click, then restores both in reverse order. The blink animation starts after
     * the audio state is restored.
     */
    public static void playBlinkAnimation(Context c, View v) {
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.blink);
        AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        int previousMode = audioManager.getMode();
        boolean previousSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        audioManager.setSpeakerphoneOn(previousSpeakerphone);
        audioManager.setMode(previousMode);

        v.startAnimation(anim);
    }

    /**
     * Passes all three strings unchanged to trackEvent on the object returned by getInstance.
     */
    public static void logEvent(String screenName, String eventName, String className) {
        LorvarelApplication.getInstance().trackEvent(screenName, eventName, className);
    }

    /**
     * Shows a toast, then queues the URL with the system DownloadManager, which saves the file in
     * the public Downloads directory under a name guessed from the URL. The notification shows
     * while the download runs and after it completes. enqueue returns at once, and the download
     * runs in the system service.
     */
    public static void downloadFile(Context c, String url) {
        AppUtils.showToast(c, "Downloading file...");
        String fileName = URLUtil.guessFileName(url, null, null);
        Random random = new Random();
        int drawableResourceId = random.nextInt(1000);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        dir.mkdirs();
        DownloadManager downloadManager = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);

        downloadManager.enqueue(new DownloadManager.Request(uri)
                .setTitle(fileName)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }

    /**
     * The view supplies the window token, so it must be attached to a window for the keyboard to
     * be hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
