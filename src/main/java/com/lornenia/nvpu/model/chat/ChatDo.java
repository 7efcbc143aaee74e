/*
 * Outer layer of a chat message, holding only its body as a Gson JsonObject.
 */
package com.lornenia.nvpu.model.chat;

import com.google.gson.JsonObject;

//消息外层, body 的 toString() 是它的 JSON
public class ChatDo {
    private JsonObject body;

    public JsonObject getBody() {
        return body;
    }
}
