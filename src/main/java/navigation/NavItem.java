/*
 * An immutable drawer entry. iconRes is a drawable resource id, which NavigationAdapter passes to
 * ImageView.setImageResource.
 */
package navigation;

/**
 * One drawer entry: an icon and a title.
 */
public final class NavItem {
    public final int iconRes;
    public final String title;

    public NavItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
