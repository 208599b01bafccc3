// Stand-in for com.google.android.flexbox.FlexWrap of Google's flexbox-layout (the registry
// serves only its AndroidX build): whether items wrap onto more lines.
package com.google.android.flexbox;

public final class FlexWrap {

    /** All items stay on one line. */
    public static final int NOWRAP = 0;
    /** An item that does not fit the line starts a new one. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
