package com.talbevan.piratesfight.client.voice;

public enum VoiceState {
    /**
     * Modes of voice input.
     */
    OFF, //воиз выкл
    SPEECH_TEXT, //голосовой ввод
    VOICE, //воиз вкл
    VOICE_DETECTION //воис вкл + детекшин
}
