package com.obvovia.serialize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Serializes and deserializes registered classes over data streams. Classes are registered through
 * initializeClass.
 */
public interface IParserManager {

    /**
     * Инициализация ParserManager
     *
     * @return the i parser manager
     * @throws ParserInitializeException the serialization initialize exception
     */
    IParserManager initialize() throws ParserInitializeException;

    /**
     * Initialize class i parser manager.
     *
     * @param <CT>        cutomized type
     * @param requestType the request type
     * @return the i parser manager
     */
    <CT> IParserManager initializeClass(Class<CT> requestType);

    /**
     * The declared exceptions come from reflective construction and member access while reading.
     */
    Object readStream(DataInputStream dataInputStream) throws InvocationTargetException, IOException, InstantiationException, IllegalAccessException;

    void readThreadFinish();

    /**
     * Установить ClassWrapperFactory
     *
     * @param classWrapperFactory класс реализующий механизм доступа к полям тела класса
     * @return the i parser manager
     */
    IParserManager setClassWrapperFactory(ClassWrapperFactory classWrapperFactory);

    /**
     * requestClass selects which registered class's layout is used to write value. UDPClient
     * passes the authorization request's runtime class and each request's class.
     */
    void write(Class requestClass, DataOutputStream dataOutputStream, Object value) throws IOException, InvocationTargetException, IllegalAccessException;

    void writeThreadFinish();
}
