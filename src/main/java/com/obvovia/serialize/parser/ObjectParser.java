package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.FieldHolder;
import com.obvovia.serialize.Member;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;
import com.obvovia.serialize.buffer.MarshallerBuffer;
import com.obvovia.serialize.buffer.MarshallerLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class ObjectParser extends AbstractParser {

    private ClassWrapper classWrapper;
    /**
     * Indexed by member id + 128, so id -128 lands at 0 and id 127 at 255; a duplicate id silently
     * replaces the earlier field.
     */
    private FieldHolder[] fieldHolderArray = new FieldHolder[0x100];
    private List<FieldHolder> fieldHolders;
    private Class clazz;
    private byte clazzId;
    private ParserManager parserManager;

    public ObjectParser(Class clazz, ParserManager parserManager) {
        this.clazz = clazz;
        this.parserManager = parserManager;
    }

    private void initField(Field field, Class clazz) throws NoSuchMethodException {
        Member annotation = field.getAnnotation(Member.class);
        if (annotation != null) {
            FieldHolder fieldHolder = new FieldHolder(clazz, field);
            // member ids are signed bytes, shifted to a non-negative index
            fieldHolderArray[annotation.id() + 128] = fieldHolder;
            parserManager.initializeClass(fieldHolder.getType());
        }
    }

    @Override
    public byte getClazzId() {
        return clazzId;
    }

    @Override
    protected ParserType getParserType() {
        return ParserType.OBJECT;
    }

    /**
     * Walks the class and every superclass up to Object, so inherited members count; a subclass
     * and a superclass sharing an id keep whichever is scanned last, the superclass one.
     */
    @Override
    public void initialize() {
        try {
            Entity annotation = (Entity) clazz.getAnnotation(Entity.class);
            if (annotation == null) {
                logger.log(Level.SEVERE, clazz.getName() + " doesn't have Entity annotation!!!");
                // Without @Entity the parser stays uninitialized: fieldHolders and classWrapper
                // remain null and later reads or writes will fail.
                return;
            }
            clazzId = annotation.id();
            Class clazzHoler = clazz;
            do {
                Field[] fields = clazzHoler.getDeclaredFields();
                for (Field field : fields) {
                    // Always passes the concrete class, not the superclass being scanned, so
                    // holders are bound to the class being serialized.
                    initField(field, clazz);
                }
                clazzHoler = clazzHoler.getSuperclass();
            } while (!clazzHoler.equals(Object.class));
            // Built from the id-indexed array, so fields are written in ascending id order
            // regardless of declaration order.
            fieldHolders = new ArrayList<FieldHolder>();
            for (FieldHolder holder : fieldHolderArray) {
                if (holder != null) {
                    fieldHolders.add(holder);
                }
            }
            classWrapper = parserManager.createClassWrapper(clazz, fieldHolders);
        } catch (Exception e) {
            logger.log(Level.SEVERE, clazz.toString(), e);
            // Any reflection or registration failure becomes an unchecked
            // ParserInitializeException carrying the class and cause.
            throw new ParserInitializeException(String.format("Class: %s \n%s \n Because of:\n%s", clazz, e, e.getMessage()), e);
        }
    }

    /**
     * Reads one entity body; with a buffer it can resume a partly read entity, reusing the object
     * and flags stored on the current level.
     */
    @Override
    public Object read(DataInput is, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Object object = null;
        byte fieldId = 0;
        try {
            MarshallerLevel currentLevel = buffer != null ? buffer.getCurrentLevel() : null;
            Object currentObject = buffer != null ? buffer.getCurrentLevel().getObject() : null;
            // A resumed read continues filling the object created earlier instead of building a
            // new one.
            object = currentObject == null ? classWrapper.create() : currentObject;
            // Entity already finished on an earlier pass, so nothing more is consumed from the
            // stream.
            if (currentLevel != null && currentLevel.isReadEndEntity()) {
                return object;
            }
            boolean isReadStartEntity = currentLevel != null ? currentLevel.isReadStartEntity() : false;

            if (!isReadStartEntity) {
                // The first byte is the start marker; an end marker here means an entity with no
                // members.
                if (is.readByte() == ParserFactory.ENTITY_CHAR_END) {
                    // пустой класс
                    if (buffer != null) {
                        buffer.checkPoint();
                    }
                    return object;
                }
                // The object and start flag are saved before the checkpoint so a resumed read
                // skips the start marker.
                if (currentLevel != null) {
                    currentLevel.setObject(object);
                    currentLevel.setReadStartEntity(true);
                }

                if (buffer != null) {
                    buffer.checkPoint();
                }
            }

            // Each member begins with a marker byte that is not checked, then its id byte.
            while (is.readByte() != ParserFactory.ENTITY_CHAR_END) { // ENTITY_CHAR_END
                // Each catch block logs the member being read when the error occurred.
                fieldId = is.readByte();
                FieldHolder fieldHolder = fieldHolderArray[fieldId + 128];
                if (fieldHolder != null) {
                    // Each member gets its own buffer level, which the member parser's read pops
                    // with levelUp.
                    AbstractParser parser = parserManager.getParser(fieldHolder);
                    if (buffer != null) {
                        buffer.levelDown(parser, fieldId, fieldHolder.getType(), object, classWrapper);
                        buffer.getCurrentLevel().setReadStartMember(true);
                    }
                    parser.checkFieldType(is);
                    parser.read(fieldId, fieldHolder.getType(), object, is, classWrapper, buffer);
                } else {
                    // Ids with no matching field are consumed by the unknown-type parser so the
                    // stream stays aligned with newer or foreign writers.
                    parserManager.getParser(ParserType.UNKNOWN.getClazz()).read(is, buffer);
                }
            }
            if (currentLevel != null) {
                currentLevel.setReadEndEntity(true);
            }
            if (buffer != null) {
                buffer.checkPoint();
            }
        } catch (InstantiationException ex) {
            logger.log(Level.SEVERE, clazz.toString() + " fieldId=" + fieldId, ex);
            throw ex;
        } catch (IllegalAccessException ex) {
            logger.log(Level.SEVERE, clazz.toString() + " fieldId=" + fieldId, ex);
            throw ex;
        } catch (InvocationTargetException ex) {
            logger.log(Level.SEVERE, clazz.toString() + " fieldId=" + fieldId, ex);
            throw ex;
        } catch (RuntimeException ex) {
            logger.log(Level.SEVERE, clazz.toString() + " fieldId=" + fieldId, ex);
            throw ex;
        }
        return object;
    }

    /**
     * Frame is: type ordinal, start marker, members, end marker; a null object is only logged and
     * still written, and the field getters then receive null.
     */
    @Override
    public void write(Object object, DataOutput os) throws IOException, InvocationTargetException, IllegalAccessException {
        if (object == null) {
            logger.log(Level.SEVERE, "object is null. " + clazz);
        }
        os.writeByte(ParserType.OBJECT.ordinal());
        os.writeByte(ParserFactory.ENTITY_CHAR_START);
        int size = fieldHolders.size();
        for (int i = 0; i < size; i++) {
            FieldHolder fieldHolder = fieldHolders.get(i);
            byte id = fieldHolder.getMemberAnnotationId();
            AbstractParser parser = parserManager.getParser(fieldHolder);
            parser.write(id, fieldHolder.getType(), object, os, classWrapper);
        }
        os.writeByte(ParserFactory.ENTITY_CHAR_END);
    }

    @Override
    public void write(byte fieldId, Class fieldClazz, Object object, DataOutput os, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        Object valueObject = classWrapper.getValueObject(fieldId, object);
        if (valueObject != null) {
            os.writeByte(ParserFactory.MEMBER_CHAR_START);
            os.writeByte(fieldId);
            // Nested entities are framed between member markers: start, id, full entity frame,
            // end.
            write(valueObject, os);
            os.writeByte(ParserFactory.MEMBER_CHAR_END);
        }
    }

    @Override
    public void read(byte fieldId, Class fieldClazz, Object object, DataInput is, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
        classWrapper.setValueObject(fieldId, read(is, buffer), object);
        if (buffer != null ? !buffer.getCurrentLevel().isReadEndMember() : true) {
            is.readByte();
        }
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }
}
