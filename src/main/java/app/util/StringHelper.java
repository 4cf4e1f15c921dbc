/*
 * Stateless static helpers, mostly for building strings. They join strings and numbers in a fixed
 * order, either into a new StringBuilder with an initial capacity, into a default builder, or into
 * a builder the caller passes in. Methods that receive a builder mutate it and return its whole
 * contents, including text added earlier. The rest are small arithmetic, Parcel, JsonReader and
 * list helpers. The class holds no fields.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.JsonReader;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.raltara.color.free.App;

import f.f.b.c.a.x.b.h1;
import f.f.b.c.d.o.f_2;
import f.f.b.c.g.f.l0;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * Capacity only presizes the builder; the message is text followed by number in decimal, e.g.
     * ("count=", 3) logs "count=3" under tag.
     */
    public static void logWarning(int capacity, String text, int number, String tag) {
        android.util.Log.w(tag, new StringBuilder(capacity)
                .append(text).append(number).toString());
    }

    /**
     * Appends in place and returns nothing, e.g. ("id=", 42L, ";") adds "id=42;" to the caller's
     * builder.
     */
    public static void appendWithLong(StringBuilder builder, String text, long value, String suffix) {
        builder.append(text);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * Message and cause go to h1.h; the returned RemoteException carries neither of them.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        h1.h(message, cause);
        return new RemoteException();
    }

    /**
     * The parcel is recycled after its strong binder is read, so the caller must not use it
     * afterwards.
     */
    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper binderInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binderInterface;
    }

    /**
     * kind's name, index and items go to f_2.r4 first; the element returned is the one at
     * position, which can differ from index.
     */
    public static Object getListItem(l0 kind, int index, List items, int position) {
        f_2.r4(kind.name(), index, items);
        return items.get(position);
    }

    /**
     * Capacity is only a size hint, and the builder grows past it, so the result is always text
     * then number.
     */
    public static String concatWithCapacity(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    /**
     * For example, (16, "w=", 3, ",h=", 4) returns "w=3,h=4".
     */
    public static String concatMixed(int capacity, String text, int number, String suffix, int extra) {
        return new StringBuilder(capacity).append(text).append(number).append(suffix).append(extra).toString();
    }

    public static String concatWithLong(int capacity, String text, long value, String suffix) {
        return new StringBuilder(capacity).append(text).append(value).append(suffix).toString();
    }

    /**
     * Computes (from - to) * fraction + offset, e.g. (5, 2, 0.5, 1) gives 3 * 0.5 + 1 = 2.5.
     */
    public static float lerp(float from, float to, float fraction, float offset) {
        return (from - to) * fraction + offset;
    }

    /**
     * Plain int addition, which wraps on overflow.
     */
    public static int sumInts(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * JsonReader throws IllegalStateException if the next token is not a property name.
     */
    public static String readName(JsonReader reader) throws IOException {
        return reader.nextName();
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    public static String appendPackageName(App.ContextHolder holder, StringBuilder builder, String suffix) {
        builder.append(holder.getContext().getPackageName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The simple name appears twice around separator, e.g. String.class with "." and "" gives
     * "String.String".
     */
    public static String appendSimpleNames(Class type, StringBuilder builder, String separator, String suffix) {
        builder.append(type.getSimpleName());
        builder.append(separator);
        builder.append(type.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Java string concatenation turns a null prefix into "null".
     */
    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntSuffix(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * value is converted with String.valueOf, so null becomes "null".
     */
    public static String concatObject(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Multiplies before dividing, with integer truncation, e.g. (7, 3, 2, 1): 21 / 2 = 10, plus 1
     * gives 11; a zero third argument throws ArithmeticException.
     */
    public static int mulDivAdd(int first, int second, int third, int fourth) {
        return first * second / third + fourth;
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendFourToString(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newBuilder(int capacity, String text) {
        return new StringBuilder(capacity).append(text);
    }

    public static StringBuilder newBuilderMixed(int capacity, String text, int number, String suffix, int extra) {
        return new StringBuilder(capacity).append(text).append(number).append(suffix).append(extra);
    }

    public static StringBuilder newBuilderWithLong(int capacity, String text, long value, String suffix) {
        return new StringBuilder(capacity).append(text).append(value).append(suffix);
    }

    public static StringBuilder newBuilderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWith(String text, int number, String suffix) {
        return new StringBuilder().append(text).append(number).append(suffix);
    }

    /**
     * Uses int arithmetic, so the product wraps on overflow; a null text throws
     * NullPointerException.
     */
    public static int hashMix(String text, int seed, int factor) {
        return (text.hashCode() + seed) * factor;
    }

    public static StringBuilder newBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
