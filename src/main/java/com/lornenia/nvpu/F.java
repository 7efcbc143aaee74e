/*
 * Process-wide state shared by the app's screens, tasks and message handlers. Every field is
 * static, so a value set by one component is read by all the others: the logged-in user, the
 * server URL and the application object.
 */
package com.lornenia.nvpu;

import android.os.Environment;

import com.lornenia.nvpu.model.user.UserModel;

import java.util.HashMap;
import java.util.Map;

//全局变量
public class F {
    public static final String PACKAGE_ID = Constant.PACKAGE;
    public static String PROXY_SERVER_URL;
    public static AiAiApplication APPLICATION;
    //本地图片目录, 也存放视频引擎的日志
    public static final String USER_PIC_LOCAL = Environment.getExternalStorageDirectory() + "/aiai/pic/";
    //当前登录用户
    public static UserModel user;
    //视频中的主播和消费者
    public static UserModel user_serve;
    public static UserModel user_consumed;
    //用户id -> 是否关注
    public static Map<Long, Boolean> attenMap = new HashMap<>();
    public static String Agora_VendorKey;
    public static String Agora_RecordingKey;
}
