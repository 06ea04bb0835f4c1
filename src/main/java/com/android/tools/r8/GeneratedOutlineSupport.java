/*
 * Stateless static helpers, each running one short, fixed sequence of calls: string concatenation
 * and StringBuilder appends, resource lookups applied to views, log messages built and written,
 * fragment transaction setup, collection filling and small arithmetic. The class holds no state,
 * but many helpers take a caller-owned StringBuilder and append to it, so the caller's builder
 * keeps the added text after the call. Several helpers finish one step on an argument and then
 * return a fresh object (StringBuilder, ArrayList, LayoutParams, Paint) for the caller's next
 * step. Most resource helpers read through LoginActivity.getStringResources(); outline61,
 * outline62 and outline70 take drawables from a Context instead.
 */
package com.android.tools.r8;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.preference.ListPreference;
import android.text.Editable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.qos.logback.classic.db.names.ColumnName;
import ch.qos.logback.classic.db.names.DBNameResolver;

import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.AdminServiceFragment;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.activity.CashRegisterSettingsFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceAdminSettingsFragment;
import com.galnerex.service.PaymentExpireServiceJobIntent;
import com.galnerex.util.Util;
import com.google.firebase.firestore.model.ResourcePath;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.xmlpull.v1.XmlPullParser;

/**
 * Has no fields and no instance members; every method is static, so nothing carries over between
 * calls except what callers pass in.
 */
public class GeneratedOutlineSupport {
    /**
     * Computes (input - factor) * scale + shift in that order. For example, input 10, factor 4,
     * scale 2 and shift 1 give (10 - 4) * 2 + 1 = 13.
     */
    public static float outline0(float input, float factor, float scale, float shift) {
        float shifted = input - factor;
        float scaled = shifted * scale;
        return scaled + shift;
    }

    /**
     * Integer math where the multiply comes before the truncating divide, which keeps precision.
     * For example, 7, 3, 2, 1 gives 21 / 2 = 10, then 11; dividing first would give 7 / 2 * 3 = 9.
     * A large input * scale can overflow int before the divide, and a zero divisor throws
     * ArithmeticException.
     */
    public static int outline1(int input, int scale, int divisor, int shift) {
        int scaled = input * scale;
        int divided = scaled / divisor;
        return divided + shift;
    }

    /**
     * Applies the given params to layout, then returns a new, separate LayoutParams object for the
     * caller's next view, so the applied object is not changed later.
     */
    public static LinearLayout.LayoutParams outline10(LinearLayout layout, LinearLayout.LayoutParams params,
                                                      int width, int height, float weight) {
        layout.setLayoutParams(params);
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /**
     * The transaction is returned uncommitted, already added to the back stack under name.
     */
    public static FragmentTransaction outline11(FragmentManager fragmentManager, String name) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(name);
        return transaction;
    }

    /**
     * Unboxes number, so a null Double throws NullPointerException; the sum comes back as a newly
     * boxed Double.
     */
    public static Double outline12(Double number, double addend) {
        return number + addend;
    }

    /**
     * Reads the calendar field and offsets it. For example, field Calendar.MONTH in March reads 2
     * because months count from zero, and addend 1 returns 3.
     */
    public static Integer outline13(Calendar calendar, int field, int addend) {
        Integer value = calendar.get(field);
        return value + addend;
    }

    /**
     * initialCapacity only presizes the buffer and never limits the result. For example, ("Table
     * ", 4) returns "Table 4" whatever the capacity.
     */
    public static String outline14(int initialCapacity, String str, int number) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str).append(number);
        return builder.toString();
    }

    /**
     * Joins text, number, text, number in that order, e.g. ("Row ", 2, " of ", 9) gives "Row 2 of
     * 9".
     */
    public static String outline15(int initialCapacity, String str1, int number1, String str2, int number2) {
        return new StringBuilder(initialCapacity).append(str1).append(number1)
                .append(str2).append(number2).toString();
    }

    /**
     * Appends the field's current text to the caller's builder, which keeps that text after the
     * call; the return value is the builder's full contents.
     */
    public static String outline16(EditText editText, StringBuilder builder) {
        Editable text = editText.getText();
        String textStr = text.toString();
        builder.append(textStr);
        return builder.toString();
    }

    /**
     * Adds the view itself, its adapter, its layout manager and its context to the builder, each
     * labelled, so a message holds the view's whole setup.
     */
    public static String outline17(RecyclerView recyclerView, StringBuilder builder) {
        String label = " " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext();
        builder.append(label);
        return builder.toString();
    }

    /**
     * Appends the path's canonical string, then the separator, then the segment count. For
     * example, builder "Path ", path rooms/r1 and separator ":" give "Path rooms/r1:2".
     */
    public static String outline18(ResourcePath path, StringBuilder builder, String separator) {
        String str = path.canonicalString();
        builder.append(str).append(separator);
        int length = path.length();
        return builder.append(length).toString();
    }

    /**
     * peek() can throw IOException, which passes to the caller. The substring drops as many
     * leading characters of reader.toString() as the reader's simple class name has, and keeps the
     * rest.
     */
    public static String outline19(JsonReader reader, StringBuilder builder) throws IOException {
        JsonToken token = reader.peek();
        builder.append(token);
        String location = reader.toString().substring(reader.getClass().getSimpleName().length());
        builder.append(location);
        return builder.toString();
    }

    /**
     * Returns the length of the field's current text, e.g. 3 for "abc" and 0 for an empty field.
     */
    public static int outline2(EditText editText) {
        String text = editText.getText().toString();
        return text.length();
    }

    /**
     * Class.getName gives the binary name, so a nested type shows with '$', e.g.
     * java.util.Map$Entry.
     */
    public static String outline20(Class<?> clazz, StringBuilder builder, String suffix) {
        String canonicalName = clazz.getName();
        return builder.append(canonicalName).append(suffix).toString();
    }

    /**
     * Uses the runtime class of object, so a subclass instance yields the subclass name; a null
     * object throws NullPointerException.
     */
    public static String outline21(Object object, StringBuilder builder, String suffix) {
        Class<?> clazz = object.getClass();
        String canonicalName = clazz.getName();
        return builder.append(canonicalName).append(suffix).toString();
    }

    /**
     * String concatenation turns null operands into the text "null" rather than failing, here and
     * in the concatenation helpers below.
     */
    public static String outline22(String prefix, int value) {
        return prefix + value;
    }

    public static String outline23(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String outline24(String prefix, long value) {
        return prefix + value;
    }

    /**
     * Adds the Uri through its toString form.
     */
    public static String outline25(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * The fragment appears through its own toString.
     */
    public static String outline26(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String outline27(String a, String b) {
        return a + b;
    }

    public static String outline28(String a, String b, String c) {
        return a + b + c;
    }

    public static String outline29(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * For example, ("abcd", 2, 5) returns 4 * 2 + 5 = 13; a null str throws NullPointerException.
     */
    public static int outline3(String str, int factor, int addend) {
        return str.length() * factor + addend;
    }

    public static String outline30(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * The char is appended as a character, not as its numeric code, e.g. 12 and ':' give "12:".
     */
    public static String outline31(StringBuilder builder, int number, char ch) {
        return builder.append(number).append(ch).toString();
    }

    public static String outline32(StringBuilder builder, int number, String str) {
        builder.append(number);
        builder.append(str);
        return builder.toString();
    }

    public static String outline33(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static String outline34(StringBuilder builder, String str1, String str2, String str3) {
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        return builder.toString();
    }

    public static String outline35(StringBuilder builder, String str1, String str2, String str3, String str4) {
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
        return builder.toString();
    }

    /**
     * Appends the parser's position description, then the suffix, to the caller's builder.
     */
    public static String outline36(XmlPullParser parser, StringBuilder builder, String suffix) {
        String position = parser.getPositionDescription();
        builder.append(position).append(suffix);
        return builder.toString();
    }

    /**
     * Stores the pair in contentValues, where an existing key is overwritten, then hands back a
     * new empty builder unrelated to that put.
     */
    public static StringBuilder outline37(ContentValues contentValues, String key, String value) {
        contentValues.put(key, value);
        return new StringBuilder();
    }

    public static StringBuilder outline38(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder outline39(String str1, int number, String str2) {
        return new StringBuilder().append(str1).append(number).append(str2);
    }

    /**
     * Returns the elapsed time from the calendar's instant to timeMillis in units of divisor,
     * truncated toward zero. For example, a 7,200,000 ms gap with divisor 3,600,000 gives 2; the
     * result is negative if the calendar is later.
     */
    public static long outline4(Calendar calendar, long timeMillis, long divisor) {
        return (timeMillis - calendar.getTimeInMillis()) / divisor;
    }

    public static StringBuilder outline40(String str1, int number1, String str2, int number2, String str3) {
        return new StringBuilder().append(str1).append(number1).append(str2).append(number2).append(str3);
    }

    public static StringBuilder outline41(String str1, String str2) {
        return new StringBuilder().append(str1).append(str2);
    }

    public static StringBuilder outline42(String str1, String str2, String str3) {
        return new StringBuilder().append(str1).append(str2).append(str3);
    }

    public static StringBuilder outline43(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder().append(str1).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Formats the date, appends it, and logs the caller's whole builder at info level. It then
     * returns a new builder starting with prefix; the caller's builder keeps the date text.
     */
    public static StringBuilder outline44(SimpleDateFormat sdf, Date date, StringBuilder builder,
                                          Logger logger, String prefix) {
        String formattedDate = sdf.format(date);
        builder.append(formattedDate);
        String message = builder.toString();
        logger.info(message);
        return new StringBuilder().append(prefix);
    }

    /**
     * Stores previous under the boxed key first, so a repeated key replaces the earlier list. It
     * then starts a new list whose first element is firstElement.
     */
    public static ArrayList outline45(int key, HashMap map, ArrayList previous, int listSize, String firstElement) {
        map.put(key, previous);
        ArrayList<String> list = new ArrayList<>(listSize);
        list.add(firstElement);
        return list;
    }

    /**
     * Adds element to list before storing previous, so if list and previous are the same object,
     * the stored list already holds element. The returned list is new and empty.
     */
    public static ArrayList outline46(ArrayList list, String element, int key, HashMap map, ArrayList previous,
                                      int listSize) {
        list.add(element);
        map.put(key, previous);
        return new ArrayList<>(listSize);
    }

    /**
     * Appends the field value and suffix to the builder; the returned default Locale does not
     * depend on the calendar or builder.
     */
    public static Locale outline47(Calendar calendar, int field, StringBuilder builder, String suffix) {
        int value = calendar.get(field);
        builder.append(value).append(suffix);
        Locale locale = Locale.getDefault();
        return locale;
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, in which case no toast is
     * shown.
     */
    public static void outline48(int resourceId, Activity activity, int duration) {
        Resources stringResources = LoginActivity.getStringResources();
        String message = stringResources.getString(resourceId);
        Toast.makeText(activity, message, duration).show();
    }

    public static void outline49(int resourceId, ProgressDialog dialog) {
        Resources stringResources = LoginActivity.getStringResources();
        String message = stringResources.getString(resourceId);
        dialog.setMessage(message);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     * requireNonNull turns a missing action bar into an immediate NullPointerException instead of
     * a null return.
     */
    public static ActionBar outline5(CashRegisterQuickOrder orderFragment) {
        FragmentActivity activity = orderFragment.requireActivity();
        ActionBar actionBar = activity.getActionBar();
        Objects.requireNonNull(actionBar);
        return actionBar;
    }

    public static ActionBar outline6(CashRegisterServiceOrder orderFragment) {
        FragmentActivity activity = orderFragment.requireActivity();
        ActionBar actionBar = activity.getActionBar();
        Objects.requireNonNull(actionBar);
        return actionBar;
    }

    public static void outline50(int resourceId, Context context, int duration) {
        Resources stringResources = LoginActivity.getStringResources();
        String message = stringResources.getString(resourceId);
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Reads the color from the shared Resources, not from the button's own context.
     */
    public static void outline51(int colorResId, Button button) {
        Resources stringResources = LoginActivity.getStringResources();
        int color = stringResources.getColor(colorResId);
        button.setTextColor(color);
    }

    public static void outline52(int drawableId, Button button) {
        Resources stringResources = LoginActivity.getStringResources();
        Drawable drawable = stringResources.getDrawable(drawableId);
        button.setBackground(drawable);
    }

    public static void outline53(int stringId, Button button) {
        Resources stringResources = LoginActivity.getStringResources();
        String text = stringResources.getString(stringId);
        button.setText(text);
    }

    public static void outline54(int stringId, EditText editText) {
        Resources stringResources = LoginActivity.getStringResources();
        String error = stringResources.getString(stringId);
        editText.setError(error);
    }

    public static void outline55(int colorId, LinearLayout layout) {
        Resources stringResources = LoginActivity.getStringResources();
        int color = stringResources.getColor(colorId);
        layout.setBackgroundColor(color);
    }

    public static void outline56(int colorId, TextView view) {
        Resources stringResources = LoginActivity.getStringResources();
        int color = stringResources.getColor(colorId);
        view.setBackgroundColor(color);
    }

    public static void outline57(int colorId, TextView view) {
        Resources stringResources = LoginActivity.getStringResources();
        int color = stringResources.getColor(colorId);
        view.setTextColor(color);
    }

    public static void outline58(int stringId, TextView view) {
        Resources stringResources = LoginActivity.getStringResources();
        String text = stringResources.getString(stringId);
        view.setText(text);
    }

    /**
     * style is applied together with the font, e.g. Typeface.BOLD.
     */
    public static void outline59(int fontId, TextView view, int style) {
        Resources stringResources = LoginActivity.getStringResources();
        Typeface typeface = stringResources.getFont(fontId);
        view.setTypeface(typeface, style);
    }

    /**
     * Returns nothing; the caller reads the result from its own builder.
     */
    public static void outline60(int stringId, StringBuilder builder, String suffix) {
        Resources stringResources = LoginActivity.getStringResources();
        String str = stringResources.getString(stringId);
        builder.append(str).append(suffix);
    }

    /**
     * The background comes from the given context's resources, while the text color comes from
     * LoginActivity.getStringResources(). The selected flag is set last, after both visuals.
     */
    public static void outline61(Context context, int backgroundResId, Button button,
                                 int textColorResId, boolean selected) {
        Resources resources = context.getResources();
        Drawable background = resources.getDrawable(backgroundResId);
        button.setBackground(background);
        Resources stringResources = LoginActivity.getStringResources();
        int textColor = stringResources.getColor(textColorResId);
        button.setTextColor(textColor);
        button.setSelected(selected);
    }

    public static void outline62(Context context, int backgroundResId, LinearLayout layout) {
        Resources resources = context.getResources();
        Drawable background = resources.getDrawable(backgroundResId);
        layout.setBackground(background);
    }

    /**
     * Stores value1 as given, then wraps value2 and value3 in immutable one-element lists. If two
     * keys are equal, the later put replaces the earlier one.
     */
    public static void outline63(SparseArray array, int key1, List value1,
                                 String value2, int key2, String value3, int key3) {
        array.put(key1, value1);
        List<String> wrapper1 = Collections.singletonList(value2);
        array.put(key2, wrapper1);
        List<String> wrapper2 = Collections.singletonList(value3);
        array.put(key3, wrapper2);
    }

    /**
     * Fails fast with NullPointerException when no input method manager was obtained, before the
     * view's window token is read.
     */
    public static void outline64(InputMethodManager inputMethodManager, View view, int flags) {
        Objects.requireNonNull(inputMethodManager);
        IBinder windowToken = view.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(windowToken, flags);
    }

    /**
     * Appends the button's tag via its string form, so a missing tag logs as "null".
     */
    public static void outline65(Button button, StringBuilder builder, Logger logger) {
        Object tag = button.getTag();
        builder.append(tag);
        String message = builder.toString();
        logger.info(message);
    }

    /**
     * Appends the resolver's name for the column, then the suffix; the builder is mutated in place
     * and nothing is returned.
     */
    public static void outline66(DBNameResolver resolver, ColumnName columnName, StringBuilder builder, String suffix) {
        String resolvedName = resolver.getColumnName(columnName);
        builder.append(resolvedName);
        builder.append(suffix);
    }

    /**
     * getActivity returns null when the fragment is detached, and that null goes to
     * Util.getErrorAndShowMsg unchanged; the returned text is logged at error level.
     */
    public static void outline67(AdminMealFragment fragment, Throwable throwable, StringBuilder builder, Logger logger) {
        FragmentActivity activity = fragment.getActivity();
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    public static void outline68(AdminServiceFragment fragment, Throwable throwable, StringBuilder builder, Logger logger) {
        FragmentActivity activity = fragment.getActivity();
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    public static void outline69(CashRegisterCarWashOrder fragment, Throwable throwable, StringBuilder builder, Logger logger) {
        FragmentActivity activity = fragment.getActivity();
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    /**
     * Sets the positive label, then the negative label, on the passed Button objects, then builds
     * the dialog from dialogBuilder; the labels are not given to the builder itself.
     */
    public static AlertDialog outline7(int positiveResId, Button positiveButton, int negativeResId,
                                       Button negativeButton, AlertDialog.Builder dialogBuilder) {
        Resources stringResources = LoginActivity.getStringResources();
        String positiveLabel = stringResources.getString(positiveResId);
        positiveButton.setText(positiveLabel);
        Resources stringResources2 = LoginActivity.getStringResources();
        String negativeLabel = stringResources2.getString(negativeResId);
        negativeButton.setText(negativeLabel);
        return dialogBuilder.create();
    }

    /**
     * Colors the given paint, then returns a separate new Paint with default settings for the
     * caller's next use.
     */
    public static Paint outline8(Paint paint, int color) {
        paint.setColor(color);
        return new Paint();
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, before any
     * drawable is read.
     */
    public static void outline70(CashRegisterQuickOrder fragment, int drawableId, LinearLayout layout) {
        Context context = fragment.requireContext();
        Resources resources = context.getResources();
        Drawable background = resources.getDrawable(drawableId);
        layout.setBackground(background);
    }

    public static void outline71(CashRegisterQuickOrder fragment, Throwable throwable, StringBuilder builder, Logger logger) {
        FragmentActivity activity = fragment.getActivity();
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    /**
     * Sets the summary text, then selects the entry at valueIndex in the preference's entry
     * values.
     */
    public static void outline72(CashRegisterSettingsFragment fragment, int summaryResId,
                                 ListPreference preference, int valueIndex) {
        String summary = fragment.getString(summaryResId);
        preference.setSummary(summary);
        preference.setValueIndex(valueIndex);
    }

    public static void outline73(ServiceAdminSettingsFragment fragment, int summaryResId,
                                 ListPreference preference, int valueIndex) {
        String summary = fragment.getString(summaryResId);
        preference.setSummary(summary);
        preference.setValueIndex(valueIndex);
    }

    /**
     * Uses Util.getErrorMsg, which takes only the exception, so no activity is involved here,
     * unlike the getErrorAndShowMsg helpers.
     */
    public static void outline74(IOException exception, StringBuilder builder, Logger logger) {
        String errorMsg = Util.getErrorMsg(exception);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    /**
     * Writes the prefix and value joined, e.g. ("count=", 3) logs "count=3" under tag at debug
     * level.
     */
    public static void outline75(String prefix, int value, String tag) {
        String message = prefix + value;
        Log.d(tag, message);
    }

    /**
     * Each value goes into its own immutable one-element list; equal keys keep only the last list
     * put.
     */
    public static void outline76(String value1, SparseArray array, int key1, String value2,
                                 int key2, String value3, int key3, String value4, int key4) {
        List<String> wrapper1 = Collections.singletonList(value1);
        array.put(key1, wrapper1);
        List<String> wrapper2 = Collections.singletonList(value2);
        array.put(key2, wrapper2);
        List<String> wrapper3 = Collections.singletonList(value3);
        array.put(key3, wrapper3);
        List<String> wrapper4 = Collections.singletonList(value4);
        array.put(key4, wrapper4);
    }

    /**
     * String.format uses the default locale, and the builder's full text replaces the view's text.
     */
    public static void outline77(String formatString, Object[] args, StringBuilder builder, TextView view) {
        String formatted = String.format(formatString, args);
        builder.append(formatted);
        String result = builder.toString();
        view.setText(result);
    }

    /**
     * Appends the formatted text and the suffix; the builder is not returned or reset.
     */
    public static void outline78(String formatString, Object[] args, StringBuilder builder, String suffix) {
        String formatted = String.format(formatString, args);
        builder.append(formatted);
        builder.append(suffix);
    }

    /**
     * Appends str1, the character ch, then str2, e.g. "a", '/', "b" gives "a/b".
     */
    public static void outline79(StringBuilder builder, String str1, char ch, String str2) {
        builder.append(str1).append(ch);
        builder.append(str2);
    }

    public static void outline80(StringBuilder builder, String str, TextView view) {
        builder.append(str);
        String result = builder.toString();
        view.setText(result);
    }

    public static void outline81(StringBuilder builder, String str1, String str2, String str3, String str4) {
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
    }

    public static void outline82(Throwable throwable, Activity activity, StringBuilder builder, Logger logger) {
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    public static void outline83(Throwable throwable, CashRegisterActivity activity, StringBuilder builder, Logger logger) {
        String errorMsg = Util.getErrorAndShowMsg(throwable, activity);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    public static void outline84(Throwable throwable, StringBuilder builder, Logger logger) {
        String errorMsg = Util.getErrorMsg(throwable);
        builder.append(errorMsg);
        String message = builder.toString();
        logger.error(message);
    }

    /**
     * Formats the Date returned by PaymentExpireServiceJobIntent.getTrueTime(), not the device
     * clock directly, and logs the builder at info level.
     */
    public static void outline85(SimpleDateFormat sdf, StringBuilder builder, Logger logger) {
        Date trueTime = PaymentExpireServiceJobIntent.getTrueTime();
        String formatted = sdf.format(trueTime);
        builder.append(formatted);
        String message = builder.toString();
        logger.info(message);
    }

    /**
     * HashSet ignores duplicates, so four items of which two are equal leave three added entries.
     */
    public static void outline86(HashSet set, String item1, String item2, String item3, String item4) {
        set.add(item1);
        set.add(item2);
        set.add(item3);
        set.add(item4);
    }

    /**
     * The explicit locale sets separators, e.g. "%.2f" with 3.5 gives "3.50" under Locale.US and
     * "3,50" under Locale.GERMANY.
     */
    public static void outline87(Locale locale, String formatString, Object[] args,
                                 StringBuilder builder, String suffix) {
        String formatted = String.format(locale, formatString, args);
        builder.append(formatted);
        builder.append(suffix);
    }

    /**
     * Case-sensitive exact match; a null expected returns false.
     */
    public static boolean outline88(EditText editText, String expected) {
        String text = editText.getText().toString();
        return text.equals(expected);
    }

    /**
     * An empty prefix always returns true.
     */
    public static boolean outline89(EditText editText, String prefix) {
        String text = editText.getText().toString();
        return text.startsWith(prefix);
    }

    /**
     * Clears every child of layout before returning new params, so views are added afresh after
     * this call.
     */
    public static LinearLayout.LayoutParams outline9(LinearLayout layout, int width, int height, float weight) {
        layout.removeAllViews();
        return new LinearLayout.LayoutParams(width, height, weight);
    }
}
