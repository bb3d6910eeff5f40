/*
 * Builds a dex class at run time that implements ClassWrapper for one model class, so its fields
 * can be read and written through a one-byte member id. create declares the class and then calls
 * one helper per accessor kind. Each helper emits a method that compares the id with each
 * FieldHolder's member annotation id and jumps to a block that calls that field's getter or
 * setter; ids that match nothing fall through to a default. The class is written to the activity's
 * private dex directory, loaded through the activity's class loader and instantiated through the
 * emitted no-arg constructor.
 */
package com.obvovia.np.client;

import android.app.Activity;
import android.util.Log;

import com.google.dexmaker.Code;
import com.google.dexmaker.Comparison;
import com.google.dexmaker.DexMaker;
import com.google.dexmaker.Label;
import com.google.dexmaker.Local;
import com.google.dexmaker.MethodId;
import com.google.dexmaker.TypeId;
import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.ClassWrapperFactory;
import com.obvovia.serialize.FieldHolder;
import com.obvovia.serialize.ParserInitializeException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Фабрика создания оберток на основе dex
 */
public class DexClassWrapperFactory extends ClassWrapperFactory {

    /**
     * Supplies both the private directory the dex file is written to and the parent class loader
     * it is loaded through.
     */
    private Activity activity;

    public DexClassWrapperFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits a public no-arg constructor that only invokes Object's constructor on this;
     * Class.newInstance in create needs this constructor to instantiate the generated class.
     */
    private void addDefaultConstructor(DexMaker dexMaker, TypeId genType) {
        MethodId methodId = genType.getConstructor();
        Code code = dexMaker.declare(methodId, Modifier.PUBLIC);
        Local this_type = code.getThis(genType);
        code.invokeDirect(TypeId.OBJECT.getConstructor(),null,this_type);
        code.returnVoid();
    }

    /**
     * Emits create(), which allocates a new clz through its no-arg constructor and returns it
     * widened to Object to match the erased ClassWrapper signature. clz must therefore have such a
     * constructor.
     */
    private <T> void createCreateMethod(DexMaker dexMaker, TypeId genType, Class<T> clz){
        MethodId methodId = genType.getMethod(TypeId.OBJECT, "create");
        Code code = dexMaker.declare(methodId,Modifier.PUBLIC);
        // Both locals are allocated before the first instruction because dexmaker requires every
        // local to exist before any code is emitted.
        Local local=code.newLocal(TypeId.get(clz));
        Local local_generic=code.newLocal(TypeId.OBJECT);

        code.newInstance(local,TypeId.get(clz).getConstructor());
        code.cast(local_generic,local);
        code.returnValue(local_generic);
    }

    /**
     * Emits getValueObject(byte id, Object target). Because ret is Object.class, the filter keeps
     * every holder whose field type is not primitive. Each field's getter result, which has the
     * field's own type, is cast to newType before it is returned. For example, a String field with
     * id 5 makes getValueObject(5, obj) return the value of that field's get method.
     */
    private void createGetterMethod(Class clazz, DexMaker dexMaker, TypeId genType, String methodName, TypeId newType, Class ret, Collection<FieldHolder> fieldHolders){
        TypeId genericType = TypeId.OBJECT;
        ArrayList<FieldHolder> holders = new ArrayList<>();//Фиьтруем списко полей
        for (FieldHolder e : fieldHolders) {
            if (ret.isPrimitive()?ret.equals(e.getFieldType()):(!e.getFieldType().isPrimitive() || ret.equals(e.getFieldType()))){
                holders.add(e);
            }
        }

        MethodId getOrSaveValueId = genType.getMethod(newType, methodName, TypeId.BYTE,genericType);
        Code getOrSaveValueCode = dexMaker.declare(getOrSaveValueId, Modifier.PUBLIC);
        // Created before the holders check because both branches end in writeDefReturnValue, which
        // needs a local to load the default into.
        Local allocated = getOrSaveValueCode.newLocal(newType);
        if (!holders.isEmpty()){
            final Local fieldAnnotation = getOrSaveValueCode.getParameter(0, TypeId.BYTE);
            final Local obj = getOrSaveValueCode.getParameter(1, genericType);
            //Обрезание полей по аннотации
            Local localObj = getOrSaveValueCode.newLocal(TypeId.get(clazz));
            Local res = getOrSaveValueCode.newLocal(newType);
            // All id locals and per-field result locals are created here, ahead of the cast below,
            // because dexmaker forbids new locals once instructions have been emitted.
            Map<Local, FieldHolder> locals = new HashMap<>();
            Map<FieldHolder, Local> values = new HashMap<>();
            for (FieldHolder holder: holders) {
                locals.put(getOrSaveValueCode.newLocal(TypeId.BYTE),holder);
                values.put(holder,getOrSaveValueCode.newLocal(getType(holder.getFieldType())));
            }
            Map<Label,FieldHolder> labelFieldHolderMap = new HashMap<>();
            getOrSaveValueCode.cast(localObj,obj);
            // Builds a chain of equality tests. Each holder's id is loaded into its own byte local
            // and compared with the id argument, and a match jumps to that holder's label. If two
            // holders share an id, the comparison emitted first wins, and the emission order
            // follows HashMap iteration.
            for (Map.Entry<Local,FieldHolder> entry : locals.entrySet()) {
                FieldHolder holder = entry.getValue();
                Local temp = entry.getKey();
                getOrSaveValueCode.loadConstant(temp, holder.getMemberAnnotationId());
                Label caseLabel=new Label();
                labelFieldHolderMap.put(caseLabel,holder);
                getOrSaveValueCode.compare(Comparison.EQ, caseLabel, fieldAnnotation, temp);
            }
            //DEF VALUE
            writeDefReturnValue(newType, getOrSaveValueCode,allocated);
            // Case blocks are placed after the default return, so they are entered only by a jump.
            // Each one ends in its own return and never falls into the next.
            for (Map.Entry<Label,FieldHolder> entry:labelFieldHolderMap.entrySet()) {
                getOrSaveValueCode.mark(entry.getKey());
                Local prim=values.get(entry.getValue());
                getOrSaveValueCode.invokeVirtual(TypeId.get(clazz).getMethod(getType(entry.getValue().getFieldType()), entry.getValue().getGetMethodName()),prim,localObj);
                getOrSaveValueCode.cast(res,prim);
                getOrSaveValueCode.returnValue(res);
            }
        }else {
            writeDefReturnValue(newType, getOrSaveValueCode,allocated);
        }
    }

    /**
     * Emits a primitive getter such as getValueInt(byte id, Object target) that dispatches only
     * over holders whose field type is exactly ret, so an int accessor ignores Integer and long
     * fields. The getter result goes straight into res with no cast. For example, with int fields
     * age (id 3) and level (id 7), getValueInt(3, obj) runs age's get method, and getValueInt(9,
     * obj) returns 0.
     */
    private void createGetterPrimitiveMethod(Class clazz, DexMaker dexMaker, TypeId genType, String methodName, Class ret, Collection<FieldHolder> fieldHolders){
        TypeId newType = getType(ret);
        TypeId genericType = TypeId.OBJECT;
        ArrayList<FieldHolder> holders = new ArrayList<>();//Фиьтруем списко полей
        for (FieldHolder e : fieldHolders) {
            if (ret.equals(e.getFieldType())){
                holders.add(e);
            }
        }
        MethodId getOrSaveValueId = genType.getMethod(newType, methodName, TypeId.BYTE,genericType);
        Code getOrSaveValueCode = dexMaker.declare(getOrSaveValueId, Modifier.PUBLIC);
        Local allocated = getOrSaveValueCode.newLocal(newType);
        // With no matching holders the body is only the default return, and the parameters are
        // never read.
        if (!holders.isEmpty()){
            final Local fieldAnnotation = getOrSaveValueCode.getParameter(0, TypeId.BYTE);
            final Local obj = getOrSaveValueCode.getParameter(1, genericType);
            //Обрезание полей по аннотации
            Local localObj = getOrSaveValueCode.newLocal(TypeId.get(clazz));
            Map<Local, FieldHolder> locals = new HashMap<>();
            Local res = getOrSaveValueCode.newLocal(newType);
            for (FieldHolder holder: holders) {
                locals.put(getOrSaveValueCode.newLocal(TypeId.BYTE),holder);
            }
            Map<Label,FieldHolder> labelFieldHolderMap = new HashMap<>();
            getOrSaveValueCode.cast(localObj,obj);
            for (Map.Entry<Local,FieldHolder> entry : locals.entrySet()) {
                FieldHolder holder = entry.getValue();
                Local temp = entry.getKey();
                getOrSaveValueCode.loadConstant(temp, holder.getMemberAnnotationId());
                Label caseLabel=new Label();
                labelFieldHolderMap.put(caseLabel,holder);
                getOrSaveValueCode.compare(Comparison.EQ, caseLabel, fieldAnnotation, temp);
            }

            //DEF VALUE
            writeDefReturnValue(newType, getOrSaveValueCode,allocated);
            for (Map.Entry<Label,FieldHolder> entry:labelFieldHolderMap.entrySet()) {
                getOrSaveValueCode.mark(entry.getKey());
                getOrSaveValueCode.invokeVirtual(TypeId.get(clazz).getMethod(newType, entry.getValue().getGetMethodName()),res,localObj);
                getOrSaveValueCode.returnValue(res);
            }
        }else {
            writeDefReturnValue(newType, getOrSaveValueCode,allocated);
        }
    }

    /**
     * Emits setValueObject(byte id, Object value, Object target) for every non-primitive field.
     * The value is cast to the field's type before the set method is called, so a value of the
     * wrong class for its id throws ClassCastException. An id that matches no field returns
     * without doing anything.
     */
    private void createSetterMethod(Class clazz, DexMaker dexMaker, TypeId genType, String methodName, TypeId newType, Class ret, Collection<FieldHolder> fieldHolders){
        TypeId genericType = TypeId.OBJECT;
        ArrayList<FieldHolder> holders = new ArrayList<>();//Фиьтруем списко полей
        for (FieldHolder e : fieldHolders) {
            if (ret.isPrimitive()?ret.equals(e.getFieldType()):(!e.getFieldType().isPrimitive() || ret.equals(e.getFieldType()))){
                holders.add(e);
            }
        }

        MethodId getOrSaveValueId = genType.getMethod(TypeId.VOID, methodName, TypeId.BYTE,newType,genericType);
        Code getOrSaveValueCode = dexMaker.declare(getOrSaveValueId, Modifier.PUBLIC);
        if (!holders.isEmpty()){
            final Local fieldAnnotation = getOrSaveValueCode.getParameter(0, TypeId.BYTE);
            final Local value = getOrSaveValueCode.getParameter(1, newType);
            final Local obj = getOrSaveValueCode.getParameter(2, genericType);
            //Обрезание полей по аннотации
            Local localObj = getOrSaveValueCode.newLocal(TypeId.get(clazz));
            // Each field gets one typed local to receive the cast value; like the id locals, these
            // must be created before the first instruction.
            Map<FieldHolder,Local> fieldHolderLocal = new HashMap<>();
            for (FieldHolder holder:holders) {
                fieldHolderLocal.put(holder, getOrSaveValueCode.newLocal(getType(holder.getFieldType())));
            }
            Map<Local, FieldHolder> locals = new HashMap<>();
            for (FieldHolder holder: holders) {
                locals.put(getOrSaveValueCode.newLocal(TypeId.BYTE),holder);
            }
            Map<Label,FieldHolder> labelFieldHolderMap = new HashMap<>();
            getOrSaveValueCode.cast(localObj,obj);


            for (Map.Entry<Local,FieldHolder> entry : locals.entrySet()) {
                FieldHolder holder = entry.getValue();
                Local temp = entry.getKey();
                getOrSaveValueCode.loadConstant(temp, holder.getMemberAnnotationId());
                Label caseLabel=new Label();
                labelFieldHolderMap.put(caseLabel,holder);
                getOrSaveValueCode.compare(Comparison.EQ, caseLabel, fieldAnnotation, temp);
            }

            // Fall-through return for unmatched ids, emitted before the case blocks so none of
            // them runs unless it is jumped to.
            getOrSaveValueCode.returnVoid();
            for (Map.Entry<Label,FieldHolder> entry:labelFieldHolderMap.entrySet()) {
                getOrSaveValueCode.mark(entry.getKey());
                Local prim=fieldHolderLocal.get(entry.getValue());
                getOrSaveValueCode.cast(prim,value);
                // The set method is looked up using the type of the underlying Field, with one
                // argument and a void return, so the model class must declare its setter with
                // exactly that signature.
                getOrSaveValueCode.invokeVirtual(TypeId.get(clazz).getMethod(TypeId.VOID, entry.getValue().getSetMethodName(),getType(entry.getValue().getField().getType())),null,localObj,prim);
                getOrSaveValueCode.returnVoid();
            }
        }else {
            getOrSaveValueCode.returnVoid();
        }
    }

    /**
     * Emits a primitive setter such as setValueL(byte id, long value, Object target) over fields
     * whose type is exactly ret, and passes the value unchanged. For example, a long field with id
     * 2 makes setValueL(2, 10L, obj) call its set method with 10.
     */
    private void createSetterPrimitiveMethod(Class clazz, DexMaker dexMaker, TypeId genType, String methodName, Class ret, Collection<FieldHolder> fieldHolders){
        TypeId newType = getType(ret);
        TypeId genericType = TypeId.OBJECT;
        ArrayList<FieldHolder> holders = new ArrayList<>();//Фиьтруем списко полей
        for (FieldHolder e : fieldHolders) {
            if (ret.equals(e.getFieldType())){
                holders.add(e);
            }
        }
        MethodId getOrSaveValueId = genType.getMethod(TypeId.VOID, methodName, TypeId.BYTE,newType,genericType);
        Code getOrSaveValueCode = dexMaker.declare(getOrSaveValueId, Modifier.PUBLIC);
        if (!holders.isEmpty()){
            final Local fieldAnnotation = getOrSaveValueCode.getParameter(0, TypeId.BYTE);
            final Local value = getOrSaveValueCode.getParameter(1, newType);
            final Local obj = getOrSaveValueCode.getParameter(2, genericType);
            //Обрезание полей по аннотации
            Local localObj = getOrSaveValueCode.newLocal(TypeId.get(clazz));
            Map<Local, FieldHolder> locals = new HashMap<>();
            for (FieldHolder holder: holders) {
                locals.put(getOrSaveValueCode.newLocal(TypeId.BYTE),holder);
            }
            Map<Label,FieldHolder> labelFieldHolderMap = new HashMap<>();
            getOrSaveValueCode.cast(localObj,obj);
            for (Map.Entry<Local,FieldHolder> entry : locals.entrySet()) {
                FieldHolder holder = entry.getValue();
                Local temp = entry.getKey();
                getOrSaveValueCode.loadConstant(temp, holder.getMemberAnnotationId());
                Label caseLabel=new Label();
                labelFieldHolderMap.put(caseLabel,holder);
                getOrSaveValueCode.compare(Comparison.EQ, caseLabel, fieldAnnotation, temp);
            }

            getOrSaveValueCode.returnVoid();
            for (Map.Entry<Label,FieldHolder> entry:labelFieldHolderMap.entrySet()) {
                getOrSaveValueCode.mark(entry.getKey());
                getOrSaveValueCode.invokeVirtual(TypeId.get(clazz).getMethod(TypeId.VOID, entry.getValue().getSetMethodName(),newType),null,localObj,value);
                getOrSaveValueCode.returnVoid();
            }
        }else {
            getOrSaveValueCode.returnVoid();
        }
    }

    /**
     * Maps a class to a dexmaker TypeId. boolean, byte, int, float and long get their descriptor
     * letters Z, B, I, F and J. Boxed types, String and every other class go through
     * TypeId.get(Class).
     */
    public static TypeId getType(Class clazz){
        TypeId newType;
        if (clazz.equals(boolean.class)) {
            newType = TypeId.get("Z");
        } else if (clazz.equals(Boolean.class)) {
            newType = TypeId.get(Boolean.class);
        } else if (clazz.equals(byte.class)) {
            newType = TypeId.get("B");
        } else if (clazz.equals(Byte.class)) {
            newType = TypeId.get(Byte.class);
        } else if (clazz.equals(int.class)) {
            newType = TypeId.get("I");
        } else if (clazz.equals(Integer.class)) {
            newType = TypeId.get(Integer.class);
        } else if (clazz.equals(float.class)) {
            newType = TypeId.get("F");
        } else if (clazz.equals(Float.class)) {
            newType = TypeId.get(Float.class);
        } else if (clazz.equals(long.class)) {
            newType = TypeId.get("J");
        } else if (clazz.equals(Long.class)) {
            newType = TypeId.get(Long.class);
        } else if (clazz.equals(String.class)) {
            newType = TypeId.get(String.class);
        } else {
            newType = TypeId.get(clazz);
        }
        return newType;
    }

    /**
     * Emits a load of the type's zero value into res, followed by a return of it: false for
     * boolean, zero for the numeric primitives and null for reference types. This gives every
     * generated getter a result for an unmatched id.
     */
    private void writeDefReturnValue(TypeId type, Code getOrSaveValueCode, Local res){
        if (type.equals(TypeId.BOOLEAN)){
            getOrSaveValueCode.loadConstant(res,false);
        }else if (type.equals(TypeId.BYTE)){
            getOrSaveValueCode.loadConstant(res,0);
        }else if (type.equals(TypeId.INT)){
            getOrSaveValueCode.loadConstant(res,(int)0);
        }else if (type.equals(TypeId.FLOAT)){
            getOrSaveValueCode.loadConstant(res,(float)0);
        }else if (type.equals(TypeId.LONG)){
            getOrSaveValueCode.loadConstant(res,(long)0);
        }else if (type.equals(TypeId.DOUBLE)){
            getOrSaveValueCode.loadConstant(res,(double)0);
        }else if (type.equals(TypeId.CHAR)){
            getOrSaveValueCode.loadConstant(res,'0');
        }else {
            getOrSaveValueCode.loadConstant(res,null);
        }
        getOrSaveValueCode.returnValue(res);
    }

    /**
     * Generates and loads one wrapper per call. The class name is the model's simple name plus a
     * fixed suffix in this package, so two model classes with the same simple name get the same
     * generated name. Setters for byte, int, float, long, boolean and Object are emitted first,
     * then the matching getters, then the constructor.
     */
    @Override
    public <T> ClassWrapper<T> create(Class<T> clazz, Collection<FieldHolder> fieldHolders) throws NoSuchMethodException, ParserInitializeException {
        final String className = clazz.getSimpleName() + "DexClassWrapperGenerated";
        final TypeId<ClassWrapper> generator = TypeId.get(ClassWrapper.class);
        final TypeId<?> genType = TypeId.get("Lcom/obvovia/np/client/" + className + ";");
        final DexMaker dexMaker = new DexMaker();
        dexMaker.declare(genType, className + ".generated", Modifier.PUBLIC, TypeId.OBJECT, generator);
        createCreateMethod(dexMaker,genType,clazz);
        createSetterPrimitiveMethod(clazz,dexMaker,genType,"setValueB",byte.class,fieldHolders);
        createSetterPrimitiveMethod(clazz,dexMaker,genType,"setValueInt",int.class,fieldHolders);
        createSetterPrimitiveMethod(clazz,dexMaker,genType,"setValueF",float.class,fieldHolders);
        createSetterPrimitiveMethod(clazz,dexMaker,genType,"setValueL",long.class,fieldHolders);
        createSetterPrimitiveMethod(clazz,dexMaker,genType,"setValueBool",boolean.class,fieldHolders);
        createSetterMethod(clazz,dexMaker,genType,"setValueObject",TypeId.OBJECT,Object.class,fieldHolders);

        createGetterPrimitiveMethod(clazz,dexMaker,genType,"getValueB",byte.class, fieldHolders);
        createGetterPrimitiveMethod(clazz,dexMaker,genType,"getValueInt",int.class, fieldHolders);
        createGetterPrimitiveMethod(clazz,dexMaker,genType,"getValueF",float.class, fieldHolders);
        createGetterPrimitiveMethod(clazz,dexMaker,genType,"getValueL",long.class, fieldHolders);
        createGetterPrimitiveMethod(clazz,dexMaker,genType,"getValueBool",boolean.class, fieldHolders);
        createGetterMethod(clazz,dexMaker,genType,"getValueObject",TypeId.OBJECT,Object.class,fieldHolders);
        addDefaultConstructor(dexMaker, genType);
        ClassLoader loader = null;
        try {
            // getDir with mode 0 opens or creates the app-private directory named dex.
            // generateAndLoad writes the dex there and loads it with the activity's loader as
            // parent, which lets the generated code see the model class.
            File dexDir=activity.getDir("dex", 0);
            loader = dexMaker.generateAndLoad(activity.getClassLoader(), dexDir);
            dexDir.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Class objClass = null;
        try {
            // Loads the generated class by its binary name and instantiates it through the emitted
            // constructor. A reflective failure is logged under the tag SLD, and the method then
            // returns null.
            objClass = loader.loadClass("com.obvovia.np.client." + className);
            return (ClassWrapper<T>) objClass.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("SLD",  "", e);
        } catch (InstantiationException e) {
            Log.e("SLD",  "", e);
        } catch (IllegalAccessException e) {
            Log.e("SLD",  "", e);
        }
        return null;
    }

}
