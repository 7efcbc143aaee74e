/* Stand-in for the TalkingData analytics service: it sends nothing. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context) {
    }
}
