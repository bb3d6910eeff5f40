/*
 * Describes one @Member field of a class: the annotation's id, type and customMarshalling flag,
 * the field's Java type, and the public getter and setter found from the field name. The
 * constructor resolves all of these once, and getValue and setValue then call the accessors by
 * reflection. Fields whose type is List or a supertype of it are marked LIST; all others are
 * marked FIELD.
 */
package com.obvovia.serialize;

import com.obvovia.serialize.common.MemberType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class FieldHolder<ObjectClassType> {
    private static final Logger LOGGER = Logger.getLogger(FieldHolder.class.getName());
    protected Class type;
    protected Class fieldType;
    protected Field field;
    protected byte memberAnnotationId;
    protected Method setMethod;
    protected Method getMethod;
    protected String setMethodName;
    protected String getMethodName;
    protected MemberType memberType;
    protected ClassWrapper<ObjectClassType> classWrapper;
    protected boolean customMarshalling;

    @SuppressWarnings("unchecked")
    public FieldHolder(Class classType, Field field) throws NoSuchMethodException, ParserInitializeException {
        try {
            this.field = field;
            // A field without @Member leaves this null; the later dereference throws, and the
            // exception is rethrown as ParserInitializeException.
            Member memberAnnotation = field.getAnnotation(Member.class);

            // Capitalize the first letter unless the second one is already upper case
            String fieldClone = field.getName();
            // Worked names: "name" becomes "Name" and "x" becomes "X", while "xPos" stays "xPos",
            // which gives setxPos and getxPos.
            if (fieldClone.length() > 1) {
                if (Character.isLowerCase(fieldClone.charAt(1))) {
                    fieldClone = fieldClone.substring(0, 1).toUpperCase() + fieldClone.substring(1, fieldClone.length());
                }
            } else {
                fieldClone = fieldClone.substring(0, 1).toUpperCase() + fieldClone.substring(1, fieldClone.length());
            }

            // Only a primitive boolean uses an "is" getter; a Boolean field still needs a "get"
            // getter.
            boolean iBool = field.getType().equals(boolean.class);
            String setMethodName = "set" + fieldClone;
            String getMethodName = (iBool ? "is" : "get") + fieldClone;

            // getMethod searches public methods, inherited ones included; the setter's parameter
            // type must equal the field's type exactly.
            Method setMethod = classType.getMethod(setMethodName, field.getType());
            Method getMethod = classType.getMethod(getMethodName);

            this.type = memberAnnotation.type();
            this.fieldType = field.getType();
            this.field = field;
            this.memberAnnotationId = memberAnnotation.id();
            this.customMarshalling = memberAnnotation.customMarshalling();
            this.setMethod = setMethod;
            this.getMethod = getMethod;
            this.setMethodName = setMethodName;
            this.getMethodName = getMethodName;

            // isAssignableFrom is true for List and its supertypes such as Collection or Object,
            // but false for ArrayList, which is therefore marked FIELD.
            if (fieldType.isAssignableFrom(List.class)) {
                this.memberType = MemberType.LIST;
            } else {
                this.memberType = MemberType.FIELD;
            }

            if (type == null) {
                LOGGER.log(Level.SEVERE, "cant find type in " + classType);
            }

            if (fieldType == null) {
                LOGGER.log(Level.SEVERE, "cant find fieldType in " + classType);
            }

            if (setMethod == null) {
                LOGGER.log(Level.SEVERE, "cant find setMethod in " + classType);
            }

            if (getMethod == null) {
                LOGGER.log(Level.SEVERE, "cant find getMethod in " + classType);
            }
        } catch (NoSuchMethodException e) {
            // The new exception carries the original stack trace only as text in its message, not
            // as a cause.
            StringBuilder stringBuilder = new StringBuilder("no such getter or setter for field " + field);
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                stringBuilder.append("\n");
                stringBuilder.append(stackTraceElement.toString());
            }
            String message = stringBuilder.toString();
            LOGGER.log(Level.SEVERE, message);
            throw new NoSuchMethodException(message);
        } catch (Exception e) {
            // Any other failure, such as a missing @Member annotation, is wrapped in
            // ParserInitializeException.
            throw new ParserInitializeException(e);
        }

    }

    public Field getField() {
        return field;
    }

    public Class getFieldType() {
        return fieldType;
    }

    public Method getGetMethod() {
        return getMethod;
    }

    public String getGetMethodName() {
        return getMethodName;
    }

    public byte getMemberAnnotationId() {
        return this.memberAnnotationId;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public Method getSetMethod() {
        return setMethod;
    }

    public String getSetMethodName() {
        return setMethodName;
    }

    public Class getType() {
        return type;
    }

    // Calls the resolved getter on object; a primitive result comes back boxed.
    public Object getValue(Object object) throws InvocationTargetException, IllegalAccessException {
        return this.getMethod.invoke(object);
    }

    public boolean isCustomMarshalling() {
        return customMarshalling;
    }

    // value must match the setter's parameter type; a null for a primitive parameter makes invoke
    // throw IllegalArgumentException.
    public void setValue(Object object, Object value) throws InvocationTargetException, IllegalAccessException {
        this.setMethod.invoke(object, value);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FieldHolder{");
        sb.append("type=").append(type);
        sb.append(", fieldType=").append(fieldType);
        sb.append(", field=").append(field);
        sb.append(", memberAnnotationId=").append(memberAnnotationId);
        sb.append(", setMethod=").append(setMethod);
        sb.append(", getMethod=").append(getMethod);
        sb.append(", setMethodName='").append(setMethodName).append('\'');
        sb.append(", getMethodName='").append(getMethodName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
