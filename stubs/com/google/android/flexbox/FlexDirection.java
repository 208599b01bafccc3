// Stand-in for com.google.android.flexbox.FlexDirection of Google's flexbox-layout (the registry
// serves only its AndroidX build): the main axis of a flex container.
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items go from left to right, lines from top to bottom. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
