/*
 * Keeps the parsers used to read and write objects, indexed by class and by one-byte class id,
 * plus custom marshallers indexed by class. getOrCreate chooses a parser from the type and caches
 * it. write puts the parser's class id first, and read uses that byte to find the parser again.
 * The MarshallerBuffer variant of read can resume reading level by level, using the levels stored
 * in the buffer. initialize sets a default wrapper factory if none was set and registers the
 * ParserType classes marked as created by default.
 */
package com.obvovia.serialize;

import com.obvovia.serialize.buffer.MarshallerBuffer;
import com.obvovia.serialize.buffer.MarshallerLevel;
import com.obvovia.serialize.parser.AbstractParser;
import com.obvovia.serialize.parser.ArrayParser;
import com.obvovia.serialize.parser.BigDecimalParser;
import com.obvovia.serialize.parser.BooleanObjParser;
import com.obvovia.serialize.parser.BooleanParser;
import com.obvovia.serialize.parser.ByteObjParser;
import com.obvovia.serialize.parser.ByteParser;
import com.obvovia.serialize.parser.CustomMarshaller;
import com.obvovia.serialize.parser.EnumParser;
import com.obvovia.serialize.parser.FloatObjParser;
import com.obvovia.serialize.parser.FloatParser;
import com.obvovia.serialize.parser.IntParser;
import com.obvovia.serialize.parser.IntegerParser;
import com.obvovia.serialize.parser.ListParser;
import com.obvovia.serialize.parser.LongObjParser;
import com.obvovia.serialize.parser.LongParser;
import com.obvovia.serialize.parser.ObjectParser;
import com.obvovia.serialize.parser.ParserType;
import com.obvovia.serialize.parser.ShortParser;
import com.obvovia.serialize.parser.StringParser;
import com.obvovia.serialize.parser.UnknownTypeParser;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParserManager implements IParserManager {

    private static final Logger LOGGER = Logger.getLogger(ParserManager.class.getName());

    private ClassWrapperFactory classWrapperFactory;
    /**
     * Filled only by getOrCreate.
     */
    private Map<Class, AbstractParser> parserMap;
    /**
     * Keyed by CustomMarshaller.getClazz; read only by containsKey and by getParser(Class, true).
     */
    private Map<Class, CustomMarshaller> customMarshallerMap;
    /**
     * Holds only parsers whose class id is not 0; read and read(input, id) use it to resolve the
     * id byte.
     */
    private Map<Byte, AbstractParser> parserMapById;

    /**
     * Fallback used by createClassWrapper when the configured factory yields no wrapper.
     */
    private DefaultClassWrapperFactory defaultClassWrapperFactory;

    protected MarshalingConfig marshalingConfig;

    public ParserManager(MarshalingConfig marshalingConfig) {
        parserMap = new HashMap<>();
        customMarshallerMap = new HashMap<>();
        parserMapById = new HashMap<>();
        defaultClassWrapperFactory = new DefaultClassWrapperFactory(this);
        this.marshalingConfig = marshalingConfig;
    }

    /**
     * True for int, float, long and boolean, in primitive and wrapper form, and for short, String,
     * BigDecimal and any enum; byte, Byte, double and Short give false.
     */
    @Deprecated
    protected static boolean isStandartType(Class<?> aClass) {
        return aClass.equals(int.class) || aClass.equals(Integer.class) ||
                aClass.equals(float.class) || aClass.equals(Float.class) ||
                aClass.equals(long.class) || aClass.equals(Long.class) ||
                aClass.equals(boolean.class) || aClass.equals(Boolean.class) ||
                aClass.equals(String.class) || aClass.equals(short.class) ||
                aClass.equals(BigDecimal.class) || aClass.isEnum();
    }

    /**
     * A later marshaller for the same class replaces the earlier one. Returns this so calls can be
     * chained.
     */
    public <CT> ParserManager addCustomMarshaller(CustomMarshaller<CT> customMarshaller) {
        customMarshallerMap.put(customMarshaller.getClazz(), customMarshaller);
        return this;
    }

    /**
     * A class with only a custom marshaller counts as present, so getOrCreate creates no regular
     * parser for it and returns parserMap.get, which is null.
     */
    public boolean containsKey(Class clazz) {
        return parserMap.containsKey(clazz)||customMarshallerMap.containsKey(clazz);
    }

    /**
     * Errors from the configured factory are logged and swallowed. The default factory is tried
     * only if the configured factory is a different instance, and exceptions from that second
     * attempt reach the caller. If the configured factory is the default instance and fails, the
     * result is null.
     */
    public <CT> ClassWrapper<CT> createClassWrapper(Class<CT> clazz, Collection<FieldHolder> processingFields) throws NoSuchMethodException, ParserInitializeException {
        ClassWrapper<CT> classWrapper = null;
        try {
            classWrapper = classWrapperFactory.create(clazz, processingFields);
        } catch (NoSuchMethodException e) {
            LOGGER.log(Level.SEVERE, "", e);
        } catch (ParserInitializeException e) {
            LOGGER.log(Level.SEVERE, "", e);
        } catch (Throwable e) {
            LOGGER.log(Level.OFF, "", e);
        }
        if (classWrapper == null) {
            if (defaultClassWrapperFactory != classWrapperFactory) {
                classWrapper = defaultClassWrapperFactory.create(clazz, processingFields);
            }
        }
        return classWrapper;
    }

    protected AbstractParser get(Class clazz) {
        return parserMap.get(clazz);
    }

    public ClassWrapperFactory getClassWrapperFactory() {
        return classWrapperFactory;
    }

    public MarshalingConfig getMarshalingConfig() {
        return marshalingConfig;
    }

    /**
     * Checks run in order and the first match wins. Examples: ArrayList.class matches the List
     * check and gets a ListParser, int[].class gets an ArrayParser, and TestEntity, like any other
     * class that matches no earlier check, gets an ObjectParser.
     */
    public <CT> AbstractParser getOrCreate(Class<CT> clazz){
        if(!containsKey(clazz)){
            AbstractParser constructorParser;
            if (clazz.equals(UnknownTypeParser.UnknownClass.class) ){
                constructorParser=new UnknownTypeParser(this);
            }else if (clazz.equals(boolean.class)){
                constructorParser=new BooleanParser();
            }else if (clazz.equals(Boolean.class)){
                constructorParser=new BooleanObjParser();
            }else if (clazz.equals(byte.class)){
                constructorParser=new ByteParser();
            }else if (clazz.equals(Byte.class)){
                constructorParser=new ByteObjParser();
            }else if (clazz.equals(int.class)){
                constructorParser=new IntParser();
            }else if (clazz.equals(Integer.class)){
                constructorParser=new IntegerParser();
            }else if (clazz.equals(float.class)){
                constructorParser=new FloatParser();
            }else if (clazz.equals(Float.class)){
                constructorParser=new FloatObjParser();
            }else if (clazz.equals(long.class)){
                constructorParser=new LongParser();
            }else if (clazz.equals(Long.class)){
                constructorParser=new LongObjParser();
            }
            else if (clazz.equals(String.class)){
                constructorParser=new StringParser();
            }
            else if (clazz.isEnum()){
                constructorParser=new EnumParser();
            }
            else if (List.class.isAssignableFrom(clazz)){
                constructorParser=new ListParser(this);
            }
            else if (clazz.equals(BigDecimal.class)){
                constructorParser=new BigDecimalParser();
            }
            else if (clazz.isArray()){
                constructorParser=new ArrayParser(this);
            }
            else if (clazz.equals(short.class)){
                constructorParser=new ShortParser();
            }
            else {
                constructorParser=new ObjectParser(clazz, this);
            }
            // The parser is stored before initialize runs, so a lookup of the same class made
            // during its initialization finds this instance instead of creating a second one.
            parserMap.put(clazz,constructorParser);
            constructorParser.initialize();
            // A parser whose class id is 0 can be found only by class, never by an id read from
            // the stream.
            if(constructorParser.getClazzId()!=0){
                parserMapById.put(constructorParser.getClazzId(),constructorParser);
            }
        }
        return parserMap.get(clazz);
    }

    public AbstractParser getParser(byte clazzId) {
        return parserMapById.get(clazzId);
    }

    /**
     * The first byte is the class id. read(input, id) then skips one more byte before calling the
     * parser.
     */
    public Object read(DataInput input) throws InvocationTargetException, IOException, InstantiationException, IllegalAccessException  {
        return read(input, input.readByte());
    }

    @Override
    public Object readStream(DataInputStream dataInputStream) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        return read(dataInputStream);
    }

    /**
     * Looks up an existing parser and does not create one, so the class must be registered first
     * through initializeClass or getOrCreate. DataOutputStream.write(int) emits only the low 8
     * bits of the id.
     */
    @Override
    public void write(Class clazz,DataOutputStream dataOutput, Object toMarshall) throws IOException, InvocationTargetException, IllegalAccessException {
        AbstractParser abstractParser = getParser(clazz);
        if(abstractParser==null){
            throw new ParserNotFoundException("Parser not found for class " + clazz);
        }
        dataOutput.write(abstractParser.getClazzId());
        abstractParser.write(toMarshall,dataOutput);
    }

    public AbstractParser getParser(Class clazz) {
        return parserMap.get(clazz);
    }

    @Override
    public ParserManager initialize() throws ParserInitializeException {
        if (classWrapperFactory == null) {
            classWrapperFactory = new DefaultClassWrapperFactory(this);
        }
        for (ParserType type: ParserType.getCreatesByDefault(true)){
            initializeClass(type.getClazz());
        }
        return this;
    }

    @Override
    public <CT> ParserManager initializeClass(Class<CT> clazz) {
        getOrCreate(clazz);
        return this;
    }

    @Override
    public ParserManager setClassWrapperFactory(ClassWrapperFactory classWrapperFactory) {
        this.classWrapperFactory = classWrapperFactory;
        return this;
    }

    /**
     * Only FIELD honours the customMarshalling flag. LIST always uses the regular parser map, and
     * any other member type throws IllegalArgumentException.
     */
    public AbstractParser getParser(FieldHolder fieldHolder) {
        AbstractParser abstractParser;
        switch(fieldHolder.getMemberType()){
            case FIELD:{
                abstractParser = getParser(fieldHolder.getFieldType(), fieldHolder.isCustomMarshalling());
                break;
            }
            case LIST:{
                abstractParser = getParser(fieldHolder.getFieldType());
                break;
            }
            default:{
                throw new IllegalArgumentException("Illegal memberType "+fieldHolder.getMemberType());
            }
        }
        return abstractParser;
    }

    public Object read(DataInput input,byte id) throws InvocationTargetException, IOException, InstantiationException, IllegalAccessException {
        AbstractParser parser = getParser(id);
        if(parser==null){
            throw new ParserNotFoundException("Parser not found for Entity.id " + id);
        }
        // Skips the byte after the class id, which the buffer-based read instead passes to
        // parser.checkFieldType.
        input.readByte();
        return parser.read(input,null);
    }

    public AbstractParser getParser(Class clazz, boolean customMarshalling) {
        // With customMarshalling true the result comes from the marshaller map only, with no
        // fallback to regular parsers, so it is null if no marshaller was added.
        if (customMarshalling){
            return customMarshallerMap.get(clazz);
        }else {
            return parserMap.get(clazz);
        }

    }

    /**
     * With no buffer, or no current level, this is a fresh read: it takes the class id, pushes a
     * root level (field id 0, no master object) when a buffer exists, checks the type byte and
     * reads the entity. Otherwise it resumes from the innermost level. At a root-like level it
     * reads a whole object, goes up a level and records a checkpoint. At a field level it reads
     * the field into the master object through the master's class wrapper. It repeats until no
     * level is left and returns the last value produced.
     */
    public Object read(DataInput input, MarshallerBuffer marshallerBuffer) throws InvocationTargetException, IOException, InstantiationException, IllegalAccessException {
        if (marshallerBuffer ==null|| marshallerBuffer.getCurrentLevel() ==null) {
            byte id = input.readByte();
            AbstractParser parser = getParser(id);
            if(parser==null){
                throw new ParserNotFoundException("Parser not found for Entity.id " + id);
            }
            if (marshallerBuffer != null) {
                marshallerBuffer.levelDown(parser, (byte) 0, null, null, null);
            }
            parser.checkFieldType(input);
            return parser.read(input,marshallerBuffer);
        }else {
            AbstractParser abstractParser = marshallerBuffer.getCurrentLevel().getParser();
            if(abstractParser==null){
                throw new ParserNotFoundException("Parser not found for Entity "+marshallerBuffer.getCurrentLevel().getMasterObject());
            }
            Object tempObject = null;
            MarshallerLevel marshallerLevel = marshallerBuffer.getCurrentLevel();
            while (marshallerLevel != null) {
                // A level counts as root-like when its master field id is 0 or it has no master
                // object.
                if (marshallerLevel.getMasterFieldId() ==0||marshallerLevel.getMasterObject()==null) {
                        // The type byte is checked only while isReadStartEntity is false. After
                        // the check, setReadFieldType records it.
                        if (!marshallerLevel.isReadStartEntity()) {
                            abstractParser.checkFieldType(input);
                            marshallerLevel.setReadFieldType(true);
                        }
                        Object obj = abstractParser.read(input,marshallerBuffer);
                        tempObject = obj;
                        marshallerBuffer.levelUp();
                        marshallerBuffer.checkPoint();
                }else{
                    if (!marshallerLevel.isReadStartEntity()) {
                        abstractParser.checkFieldType(input);
                        marshallerLevel.setReadFieldType(true);
                    }
                    abstractParser.read(marshallerLevel.getMasterFieldId(),marshallerLevel.getMasterAnnotationFieldType(),marshallerLevel.getMasterObject(), input,marshallerLevel.getMasterClassWrapper(), marshallerBuffer);
                    // Takes the value that the field read stored on this level, so an enclosing
                    // list level can append it.
                    tempObject=marshallerLevel.getLastStoredObject();
                }
                // Reloads the level after the read, because read and levelUp may have changed the
                // buffer's current level.
                marshallerLevel = marshallerBuffer.getCurrentLevel();
                if(marshallerLevel!=null){
                    abstractParser = marshallerLevel.getParser();
                }else {
                    abstractParser=null;
                }
                // When the new current level belongs to a ListParser, the value just produced
                // becomes the next list element and the level's added-size counter goes up by one.
                if (marshallerLevel != null && marshallerLevel.getParser() instanceof ListParser) {
                   marshallerLevel.setListAddedSize(marshallerLevel.getListAddedSize()+1);
                   ((List)marshallerLevel.getObject()).add(tempObject);
                }
            }
            return tempObject;
        }
    }

    public <CT> CT read(Class<CT> t,DataInput input) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
        return read(t,input,null);
    }

    /**
     * The class argument only drives an unchecked cast, so a mismatch shows up as
     * ClassCastException where the caller uses the result.
     */
    public <CT> CT read(Class<CT> t,DataInput input, MarshallerBuffer ramBuffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
        return (CT) read(input, ramBuffer);
    }

    /**
     * Both thread-finish hooks do nothing here.
     */
    @Override
    public void readThreadFinish() {

    }

    @Override
    public void writeThreadFinish() {

    }
}
