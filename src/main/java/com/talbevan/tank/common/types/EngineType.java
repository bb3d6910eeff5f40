package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum EngineType {
    /**
     * Ordinals matter for the protocol; append new engines at the end.
     */
    DIESEL,
    CARBURETOR,//Карбюратор
    NONE /*камикадзе и обувь*/, TURBO1/*Бычий сифон*/, TURBO2/*китайский*/, DIESEL_T/*Дизель-турбо*/;
}
