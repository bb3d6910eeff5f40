/*
 * Maps each fast-chat message to the icon and localised text used to show it. The map is static
 * and built once by init(Context) from the app's string resources. init must run before getInfo:
 * until then the map is null and getInfo throws NullPointerException.
 */
package com.talbevan.tank.client.gui.MovableUI;

import android.content.Context;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;

import java.util.HashMap;
import java.util.Map;

public class FastChatInfo {

    private static Map<FastChatMessage, FastChatInfo> infoMap;

    protected Atlas.Item texture;
    protected String text;

    public FastChatInfo(Atlas.Item texture, String text) {
        this.texture = texture;
        this.text = text;
    }

    public static void init(Context context){
        // Later calls are ignored, so the texts stay in the language of the first context given.
        if(infoMap == null){
            infoMap = new HashMap<FastChatMessage, FastChatInfo>();
            infoMap.put(FastChatMessage.ATTACK, new FastChatInfo(Atlas.battle_command_atack_button, context.getString(R.string.fast_chat_attack)));
            infoMap.put(FastChatMessage.RECHARGE, new FastChatInfo(Atlas.battle_command_recharge_button, context.getString(R.string.fast_chat_recharge)));
            infoMap.put(FastChatMessage.SOS, new FastChatInfo(Atlas.battle_command_sos_button, context.getString(R.string.fast_chat_sos)));
            infoMap.put(FastChatMessage.DEFENCE_BASE, new FastChatInfo(Atlas.battle_command_deffence_button, context.getString(R.string.fast_chat_defence)));
            infoMap.put(FastChatMessage.YES, new FastChatInfo(Atlas.battle_command_yes_button, context.getString(R.string.fast_chat_yes)));
            infoMap.put(FastChatMessage.NO, new FastChatInfo(Atlas.battle_command_no_button, context.getString(R.string.fast_chat_no)));
        }
    }

    /**
     * Returns null for messages that have no entry; only the six put in init are mapped.
     */
    public static FastChatInfo getInfo(FastChatMessage message){
        return infoMap.get(message);
    }

    public Atlas.Item getTexture() {
        return texture;
    }

    public String getText() {
        return text;
    }
}
