package com.lormelio.videolist;

public final class R {
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {
        16842948,
        0x7f010094,
        0x7f010095,
        0x7f010096,
        0x7f010097
        };
    }

    public static final class string {
        public static final int app_name = 0x7f070037;
    }


    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0e0007;
    }


    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090089;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f09008a;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f09008b;
    }


    public static final class attr {
        public static final int layoutManager = 0x7f010094;
        public static final int reverseLayout = 0x7f010096;
        public static final int spanCount = 0x7f010095;
        public static final int stackFromEnd = 0x7f010097;
    }
}
