/*
 * Receives every incoming IM message from the SDK and turns it into app-wide broadcasts, observer
 * notifications and updates to shared state in F. onNewMessages sorts each message by conversation
 * type. One-to-one messages from the peer "admin" are marked read and decoded by initAdminMsg as
 * call-signalling and game events. Other one-to-one messages and group messages go to Observable
 * observers, and system messages are scanned for kick-from-group notices. The singleton registers
 * itself with TIMManager when it is built, so nothing is delivered until getInstance has been
 * called once, and clear undoes both the registration and the singleton.
 */
package com.lornenia.nvpu.IM.listener;

import android.content.Intent;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.lornenia.nvpu.AiAiApplication;
import com.lornenia.nvpu.Constant;
import com.lornenia.nvpu.F;
import com.lornenia.nvpu.IM.PushUtil;
import com.lornenia.nvpu.dao.UserDao;
import com.lornenia.nvpu.enums.AuthStateEnum;
import com.lornenia.nvpu.enums.ChatEnum;
import com.lornenia.nvpu.enums.SocketEnum;
import com.lornenia.nvpu.model.SystemMsgModel;
import com.lornenia.nvpu.model.chat.ChatDo;
import com.lornenia.nvpu.model.chat.ChatSo;
import com.lornenia.nvpu.model.chat.ChatText;
import com.lornenia.nvpu.model.user.UserModel;
import com.lornenia.nvpu.net.task.ActionRecordTask;
import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.ui.av.AvActivity;
import com.lornenia.nvpu.util.AiAiUtil;
import com.lornenia.nvpu.util.JsonUtil;
import com.lornenia.nvpu.util.LogUtil;
import com.lornenia.nvpu.util.PropertiesUtil;
import com.lornenia.nvpu.util.StringUtil;

import java.util.List;
import java.util.Observable;

/**
 * @describe 消息监听
 */
public class MCTIMMessageListener extends Observable implements TIMMessageListener {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MCTIMMessageListener instance;

    /**
     * Registering here ties SDK delivery to the singleton's lifetime; the private constructor
     * keeps a second registered listener from being created.
     */
    private MCTIMMessageListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Double-checked lazy creation: the unlocked null test keeps later calls cheap, and the second
     * test inside the lock stops two threads that both saw null from each constructing and
     * registering a listener.
     */
    public static MCTIMMessageListener getInstance() {
        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMMessageListener();
                }
            }
        }
        return instance;
    }

    /**
     * Handles each message in the batch independently and always returns false once the whole
     * batch has been walked, whatever was handled.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            switch (msg.getConversation().getType()) {
                case C2C:
                    // Messages from the peer "admin" carry signalling rather than chat, so they
                    // are marked read at once and never reach the notification, broadcast or
                    // observer path below.
                    if (msg.getConversation().getPeer().equals("admin")) {
                        msg.getConversation().setReadMessage();
                        initAdminMsg(msg);
                    } else {
                        //判断消息类型 做出相应处理
                        PushUtil.getInstance().PushNotify(msg);
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.NEW_MESSAGE));
                        // Observable only delivers after setChanged, and notifyObservers resets
                        // the flag, so the pair is needed for every notification.
                        setChanged();
                        notifyObservers(msg);
                        TIMElem elem;
                        // 支持一条消息对应多个同类型的子消息,一般一条消息就一个元素
                        for (int i = 0; i < msg.getElementCount(); ++i) {
                            elem = msg.getElement(i);
                            // 获取当前元素的类型
                            TIMElemType elemType = elem.getType();
                            switch (elemType) {
                                case Custom:
                                    // 处理自定义消息
                                    TIMCustomElem customElem = (TIMCustomElem) elem;
                                    String data = AiAiUtil.getMessageContent(customElem);
                                    // The custom element holds JSON in two layers: the outer
                                    // ChatDo, whose body is parsed again as ChatSo to read the
                                    // content type. Only TEXT is acted on; other types and unknown
                                    // type codes pass through without effect.
                                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                    ChatSo chatSo = null;
                                    if (chat != null) {
                                        chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                                    }
                                    if (chat != null && chatSo != null) {
                                        ChatEnum type = ChatEnum.getType(chatSo.getContentType());
                                        if (type != null) {
                                            switch (type) {
                                                case TEXT:
                                                    ChatText txt = JsonUtil.Json2T(chat.getBody().toString(), ChatText.class);
                                                    if (txt != null) {
                                                        // Review outcomes arrive as ordinary text matched
                                                        // against two fixed phrases. The first sets the
                                                        // logged-in user to AUTH and broadcasts CHANGE_MAIN;
                                                        // the second sets NOT_AUTH and broadcasts
                                                        // CHANGE_MAIN_AUTH_BTN. Each change is saved through
                                                        // UserDao, and nothing happens while F.user is null.
                                                        if (txt.getContent().contains("恭喜你通过了审核") && F.user != null) {
                                                            F.user.setAuth(AuthStateEnum.AUTH.getType());
                                                            UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN));
                                                        } else if (txt.getContent().contains("未通过审核") && F.user != null) {
                                                            F.user.setAuth(AuthStateEnum.NOT_AUTH.getType());
                                                            UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN_AUTH_BTN));
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    } else {
                                        // 内容无法解析时跳过该元素
                                        continue;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case Group:
                    // Group messages skip element parsing entirely and only get a broadcast plus
                    // the raw message to observers.
                    AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.RECEIVE_GROUP_MESSAGE));
                    setChanged();
                    notifyObservers(msg);
                    break;
                case System:
                    LogUtil.d("系统消息");
                    TIMElem elem;
                    // 支持一条消息对应多个同类型的子消息,一般一条消息就一个元素
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        elem = msg.getElement(i);
                        // 获取当前元素的类型
                        TIMElemType elemType = elem.getType();
                        switch (elemType) {
                            case GroupSystem:
                                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                                switch (groupSystemElem.getSubtype()) {
                                    // Only the kicked-from-group subtype is handled: the group id
                                    // string is sent as a long extra "groupId", and a blank id
                                    // sends nothing. Other subtypes are ignored.
                                    case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                                        if (!StringUtil.isBlank(groupSystemElem.getGroupId())) {
                                            AiAiApplication.getInstance().sendBroadcast(
                                                    new Intent(Constant.RECEIVE_GROUP_MESSAGE_KICK)
                                                            .putExtra("groupId", Long.parseLong(groupSystemElem.getGroupId())));
                                        }
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Decodes admin signalling by unwrapping each custom element as ChatDo, then ChatSo, then the
     * ChatSo content as SystemMsgModel. socketType picks the action and roomNum names the call
     * room. Any missing layer ends the method with return rather than continue, so the remaining
     * elements of the same message are skipped as well. Non-custom elements are passed over.
     */
    private void initAdminMsg(TIMMessage msg) {
        TIMElem elem;
        for (int i = 0; i < msg.getElementCount(); ++i) {
            elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Custom) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String data = AiAiUtil.getMessageContent(customElem);
                if (!StringUtil.isBlank(data)) {
                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                    if (chat != null && chat.getBody() != null) {
                        ChatSo chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                        if (chatSo == null || chatSo.getContent() == null) {
                            return;
                        }
                        SystemMsgModel systemMsgModel = JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
                        if(systemMsgModel==null){
                            return;
                        }
                        // roomId is checked against ROOM_ID in PropertiesUtil. VIDEO writes that
                        // value, VIDEO_CANCEL and VIDEO_OVERTIME reset it to 0, and it reads as 0
                        // when never set.
                        byte socketType = systemMsgModel.getSocketType();
                        int roomId = systemMsgModel.getRoomNum();
                        SocketEnum socketEnum = SocketEnum.getType(socketType);
                        if(socketEnum==null){
                            return;
                        }
                        switch (socketEnum) {
                            // The other side accepted. The sender becomes user_serve and the local
                            // user user_consumed, the sender's profile JSON is cached under its IM
                            // id, and its follow state goes into attenMap by user id. Channel keys
                            // are replaced only when a non-blank key is sent, so a blank key keeps
                            // the previous ones.
                            case REPLY: {
                                if (systemMsgModel.getUser() != null) {
                                    PropertiesUtil.getInstance().setString("" + systemMsgModel.getUser().getImId(), JsonUtil.Object2Json(systemMsgModel.getUser()));
                                    F.user_serve = systemMsgModel.getUser();
                                    F.user_consumed = F.user;
                                    F.attenMap.put(F.user_serve.getUserId(), systemMsgModel.isFollow());
                                    if (StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                        F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                        F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                                        LogUtil.d(F.Agora_VendorKey);
                                    }
                                    Intent intent = new Intent(Constant.RECEIVER_AGREE_VIDEO);
                                    intent.putExtra("User", F.user_serve);
                                    intent.putExtra("RoomNum", roomId);
                                    AiAiApplication.getInstance().sendBroadcast(intent);
                                } else {
                                    return;
                                }
                            }
                            break;
                            case REPLY_CANCEL: {
                                // The action is recorded before the room check, so it is logged
                                // even for a cancel that is then ignored. Example: stored ROOM_ID
                                // 1200 with roomNum 1300 records action 1 and returns without
                                // broadcasting RECEIVER_REFUSE_VIDEO.
                                new ActionRecordTask().request(F.user.getUserId(), F.user.getUserId(), 1);
                                if (roomId != PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)) {
                                    return;
                                }
                                if (StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                    F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                    F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                                }
                                Intent intent = new Intent(Constant.RECEIVER_REFUSE_VIDEO);
                                intent.putExtra("User", F.user);
                                intent.putExtra("RoomNum", roomId);
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }

                            break;
                            // Incoming invitation, with roles the reverse of REPLY: the sender is
                            // user_consumed and the local user user_serve. The room is stored as
                            // ROOM_ID before the SENDER_VIDEO_INVITE broadcast, so later cancel,
                            // end and reply-cancel messages for this room pass their room checks.
                            // Action 2 is then recorded.
                            case VIDEO: {
                                if (systemMsgModel.getUser() != null) {
                                    PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId(), JsonUtil.Object2Json(systemMsgModel.getUser()));
                                    F.user_consumed = systemMsgModel.getUser();
                                    F.user_serve = F.user;
                                    F.attenMap.put(F.user_consumed.getUserId(), systemMsgModel.isFollow());
                                    Intent intent = new Intent(Constant.SENDER_VIDEO_INVITE);
                                    intent.putExtra("User", F.user_consumed);
                                    intent.putExtra("RoomNum", roomId);
                                    PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomId);
                                    AiAiApplication.getInstance().sendBroadcast(intent);
                                    new ActionRecordTask().request(F.user_consumed.getUserId(), F.user_serve.getUserId(), 2);
                                } else {
                                    return;
                                }
                            }
                            break;
                            case VIDEO_CANCEL: {
                                if (systemMsgModel.getUser() != null) {
                                    UserModel cancelUser = systemMsgModel.getUser();
                                    int localRoomId = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                                    if (cancelUser != null) {
                                        new ActionRecordTask().request(cancelUser.getUserId(), F.user.getUserId(), 3);
                                    }
                                    // The empty branch means carry on. The cancel is acted on when
                                    // no consumed user is set, when the sender is the current
                                    // consumed user, or when the room matches the stored one. Only
                                    // a cancel from another user for another room returns early.
                                    // Example: user_consumed id 7, sender id 9, stored room 1200
                                    // and roomNum 1300 is ignored; with roomNum 1200 it proceeds.
                                    if (F.user_consumed == null ||
                                            cancelUser == null ||
                                            F.user_consumed.getUserId() == cancelUser.getUserId() ||
                                            localRoomId == roomId) {
                                    } else {
                                        return;
                                    }
                                    // Resetting ROOM_ID to 0 makes later messages for the
                                    // cancelled room fail the room checks in REPLY_CANCEL and
                                    // VIDEO_END.
                                    PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                                    Intent intent = new Intent(Constant.SENDER_REFUSE_VIDEO);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AiAiApplication.getInstance().sendBroadcast(intent);
                                } else {
                                    return;
                                }
                            }
                            break;
                            case VIDEO_END: {
                                // An end for another room is dropped. Stored 1200 with roomNum
                                // 1200 broadcasts QUIT_VIDEO with user_serve; roomNum 1300 is
                                // ignored, as is any nonzero roomNum after ROOM_ID was reset to 0.
                                if (roomId != PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)) {
                                    return;
                                }
                                Intent intent = new Intent(Constant.QUIT_VIDEO);
                                intent.putExtra("User", F.user_serve);
                                intent.putExtra("RoomNum", roomId);
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            case VIDEO_OVERTIME: {
                                // A timed-out invitation is handled like a cancel but without the
                                // sender or room check: ROOM_ID is cleared, SENDER_REFUSE_VIDEO is
                                // broadcast and action 4 is recorded.
                                if (systemMsgModel.getUser() != null) {
                                    UserModel overtimeUser = systemMsgModel.getUser();
                                    PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                                    Intent intent = new Intent(Constant.SENDER_REFUSE_VIDEO);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AiAiApplication.getInstance().sendBroadcast(intent);
                                    if (overtimeUser != null) {
                                        new ActionRecordTask().request(overtimeUser.getUserId(), F.user.getUserId(), 4);
                                    }
                                } else {
                                    return;
                                }
                            }
                            break;
                            case VIDEO_CHAT:
                                // In-call chat and gift messages skip broadcasts and go straight
                                // to the live AvActivity's interactionView. When that activity is
                                // absent or finishing, they are dropped.
                                if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                                    BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                                }
                                break;
                            case VIDEO_GIFT:
                                if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                                    BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                                }
                                break;
                            // The game and prompt events below only relay fields of SystemMsgModel
                            // in broadcasts, with mid passed through unchanged.
                            case CREATE_MORRA: {
                                Intent intent = new Intent(Constant.CREATE_MORRA);
                                intent.putExtra("mid", systemMsgModel.getMid());
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            case MORRA_RESULT: {
                                Intent intent = new Intent(Constant.MORRA_RESULT);
                                intent.putExtra("Message", systemMsgModel);
                                intent.putExtra("mid", systemMsgModel.getMid());
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            case FINISH_GAME: {
                                Intent intent = new Intent(Constant.FINISH_GAME);
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            case NEED_EVALUATE: {
                                Intent intent = new Intent(Constant.NEED_EVALUATE);
                                intent.putExtra("Message", systemMsgModel);
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            case NEED_UPDATE_USER_INFO: {
                                Intent intent = new Intent(Constant.NEED_UPDATE_USER_INFO);
                                AiAiApplication.getInstance().sendBroadcast(intent);
                            }
                            break;
                            default:
                                LogUtil.d("未知类型Socket");
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes a message to the same observers without going through the SDK callback or any of the
     * sorting in onNewMessages.
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /**
     * Unregisters from TIMManager and drops the singleton, so the next getInstance builds and
     * registers a fresh listener. Observers attached to this instance are not carried over to it.
     */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
