/*
 * Server paths, which AiaiBaseTask joins to F.PROXY_SERVER_URL, and the parameters common to
 * requests.
 */
package com.lornenia.nvpu.service;

import com.lornenia.nvpu.F;

import java.util.HashMap;
import java.util.Map;

//服务器接口路径和公共参数
public class BaseService {
    public static final String HEART_BEAT = "api/heartBeat";
    public static final String ACTION_RECORD = "api/actionRecord";

    public static Map<String, String> commonParam() {
        Map<String, String> param = new HashMap<>();
        // Without a logged-in user the map is empty; AppTest expects the server to reject such a
        // heartbeat with missing or bad userId.
        if (F.user != null) {
            param.put("userId", String.valueOf(F.user.getUserId()));
        }
        return param;
    }
}
