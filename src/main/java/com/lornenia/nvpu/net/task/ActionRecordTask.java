/*
 * Reports one video-call action to the server. request puts the two user ids and the action type
 * into the parameters and starts an AiaiBaseTask POST to api/actionRecord. The reply is read as a
 * plain ViewResult, and only a failure has an effect: it is logged.
 */
package com.lornenia.nvpu.net.task;

import com.lornenia.nvpu.service.BaseService;
import com.lornenia.nvpu.service.ViewResult;
import com.lornenia.nvpu.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

//记录视频通话的动作
public class ActionRecordTask extends AiaiBaseTask {

    /**
     * type is sent as a decimal string; ImTest expects codes 2, 3 and 4 after a video invite, its
     * cancellation and an overtime.
     */
    public void request(long fromUserId, long toUserId, int type) {
        Map<String, String> param = new HashMap<>();
        param.put("fromUserId", String.valueOf(fromUserId));
        param.put("toUserId", String.valueOf(toUserId));
        param.put("type", String.valueOf(type));
        putParam(param);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.ACTION_RECORD;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doSuccess(ViewResult result) {
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        LogUtil.d("action record failed: " + msg);
    }

    @Override
    public void doAfter() {
    }

    /**
     * A NOT_LOGIN reply reaches this empty method instead of doFail, so it is not logged.
     */
    @Override
    public void doLogin() {
    }
}
