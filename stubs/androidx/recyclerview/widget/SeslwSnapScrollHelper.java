/*
 * Stand-in for the Samsung UI library's snap helper (not on Maven Central), handing on to
 * recyclerview's PagerSnapHelper: the list settles one page at a time.
 */
package androidx.recyclerview.widget;

public class SeslwSnapScrollHelper extends PagerSnapHelper {
}
