/*
 * Static helpers that concatenate strings, through StringBuilder or +, optionally with a capacity
 * hint; the two LOG_W variants log the joined text as a warning under the given tag. The capacity
 * only sets the builder's initial size, so a value that is too small just makes it grow. A null
 * argument is appended as the text "null".
 */
package util.text;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

  public static void LOG_W(int capacity, String p1, String p2, String tag) {
    Log.w(tag, new StringBuilder(capacity)
            .append(p1)
            .append(p2)
            .toString()
    );
  }

  public static String JOIN(String p1, String p2) {
    return p1 + p2;
  }

  public static StringBuilder BUILDER_START(String p1) {
    return new StringBuilder().append(p1);
  }

  /**
   * Appends into the caller's builder, so sb still holds the joined text afterwards.
   */
  public static String BUILDER_START_AND_JOIN(StringBuilder sb, String p1, String p2) {
    sb.append(p1);
    sb.append(p2);
    return sb.toString();
  }

  public static String JOIN(String p1, Fragment fragment, String p2) {
    return p1 + fragment + p2;
  }

  public static String JOIN(String p1, String p2, String p3) {
    return p1 + p2 + p3;
  }

  /**
   * A negative capacity throws NegativeArraySizeException.
   */
  public static String JOIN(int capacity, String p1, String p2) {
    return new StringBuilder(capacity)
            .append(p1)
            .append(p2)
            .toString();
  }

  /**
   * Puts the parser's current position description in front of value.
   */
  public static String PARSER_LOC_AND_JOIN(XmlPullParser parser, StringBuilder sb, String value) {
    sb.append(parser.getPositionDescription());
    sb.append(value);
    return sb.toString();
  }

  /**
   * Returns the builder instead of a String, so the caller can keep appending.
   */
  public static StringBuilder BUILDER_START_AND_JOIN(int capacity, String p1, String p2, String p3, String p4) {
    return new StringBuilder(capacity)
            .append(p1)
            .append(p2)
            .append(p3)
            .append(p4);
  }

  /**
   * String.valueOf turns a null m into "null", which adds 4 to the length.
   */
  public static int SUM_LENGTH(String m, int length) {
    return String.valueOf(m).length() + length;
  }

  public static String JOIN(int capacity, String p1, String p2, String p3) {
    return new StringBuilder(capacity)
            .append(p1)
            .append(p2)
            .append(p3)
            .toString();
  }

  public static void LOG_W(int capacity, String p1, String p2, String p3, String tag) {
    Log.w(tag, new StringBuilder(capacity)
            .append(p1)
            .append(p2)
            .append(p3)
            .toString());
  }

  public static String JOIN(String p1, int value) {
    return p1 + value;
  }
}
