package com.lorvono;

/**
 * One app's entry in the scan lists and the ignore list. Items start selected.
 */
public class JunkItem {
    private final String packageName;
    private final String label;
    private boolean selected = true;
    /** Whether the app is on the ignore list, as the ignore screen shows it. */
    public boolean checked;

    public JunkItem(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The key the ignore list stores: the package, so that every scanner gives the same key.
     */
    public String getComponentKey() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
