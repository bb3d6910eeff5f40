/*
 * Builds Java source for a ClassWrapper tailored to one entity class, writes it under a fixed
 * directory, compiles it with the JDK's system compiler and loads the result through a new class
 * loader. The generated class has a create method that returns a new entity, plus typed setValue
 * and getValue methods. Each of these switches on the byte member id and calls the entity accessor
 * that the matching FieldHolder names. create builds everything in one StringBuilder by calling
 * createCreate, then createSetter and createGetter once per value type, so the order of those
 * calls fixes the member order of the generated class.
 */
package com.obvovia.serialize;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Installed through ParserManager.setClassWrapperFactory; when create throws,
 * ParserManager.createClassWrapper logs the error and falls back to its
 * DefaultClassWrapperFactory.
 */
public class Java2ClassWrapperFactory extends ClassWrapperFactory {

    /**
     * Uses the simple name, which resolves through the import that create emits. For TestEntity it
     * produces "public TestEntity create(){return new TestEntity();}", so the entity needs a
     * no-argument constructor that the generated class can reach.
     */
    private <CT> void createCreate(StringBuilder createStringBuilder,Class<CT> clazz) {
        createStringBuilder.append(new StringBuilder()
                .append("public ").append(clazz.getSimpleName()).append(" create(){").toString());
        createStringBuilder.append("return new " + clazz.getSimpleName() + "();");
        createStringBuilder.append("}");
    }

    /**
     * The generated method casts the object once and returns the getter result for the case whose
     * id matches. Example: for getValueInt, with an int field at id 9 and a String field at id 3,
     * only "case 9" is emitted, and id 3 reaches the default branch and throws
     * IllegalArgumentException.
     */
    private static void createGetter(StringBuilder getValueStringBuilder, Collection<FieldHolder> fieldHolders,
                                     String methodName, Class<?> valueType, Class<?> entityClass) {
        getValueStringBuilder.append(new StringBuilder()
                .append("public ").append(valueType.getName()).append(" ").append(methodName).append(" (byte id, Object object) {").toString());
        ArrayList<FieldHolder> filteredForSetter = new ArrayList<>();
        for (FieldHolder fieldHolder : fieldHolders) {
            // A primitive target type keeps only fields of exactly that type. For Object every
            // field is kept, so getValueObject also returns primitive fields, autoboxed by the
            // compiled code.
            if (!valueType.isPrimitive() || valueType.equals(fieldHolder.getFieldType())) {
                filteredForSetter.add(fieldHolder);
            }
        }
        // Passing an object of a different class makes the generated method fail with
        // ClassCastException before the switch runs.
        getValueStringBuilder.append(entityClass.getName() + " " + "castedObject = (" + entityClass.getName() + ") object;");
        getValueStringBuilder.append("switch (id) {");
        for (FieldHolder fieldHolder : filteredForSetter) {
            getValueStringBuilder.append(new StringBuilder()
                    .append("case ").append(fieldHolder.getMemberAnnotationId()).append(": {")
                    .toString());
            getValueStringBuilder.append("return castedObject." + fieldHolder.getGetMethodName() + "();");
            getValueStringBuilder.append("}");

        }
        // The three closing braces after the throw close the default block, the switch and the
        // method, in that order.
        getValueStringBuilder.append("default:{");
        getValueStringBuilder.append("throw new IllegalArgumentException();");
        getValueStringBuilder.append("}");
        getValueStringBuilder.append("}");
        getValueStringBuilder.append("}");
    }

    /**
     * Mirrors createGetter with the same field filter, but each case calls the setter and breaks.
     * No default case is emitted, so an id without a case leaves the object unchanged.
     */
    private static void createSetter(StringBuilder setValueStringBuilder, Collection<FieldHolder> fieldHolders, String methodName, Class<?> valueType, Class<?> entityClass, String primitivePrefix) {
        setValueStringBuilder.append(new StringBuilder().append("public void ").append(methodName).append(" (byte id, ")
                .append(valueType.getName()).append(" value, Object object) {").toString());
        ArrayList<FieldHolder> filteredForSetter = new ArrayList<>();
        for (FieldHolder fieldHolder : fieldHolders) {
            if (!valueType.isPrimitive() || valueType.equals(fieldHolder.getFieldType())) {
                filteredForSetter.add(fieldHolder);
            }
        }
        setValueStringBuilder.append(entityClass.getName() + " " + "castedObject = (" + entityClass.getName() + ") object;");
        // Wrapper names used as cast targets in the generated code. An int field written through
        // setValueObject becomes "castedObject.setR((Integer) value);", and the compiled code
        // unboxes it for the int setter.
        Map<Class<?>, String> primitiveCastMap = new HashMap<>();
        primitiveCastMap.put(byte.class, "Byte");
        primitiveCastMap.put(short.class,"Short");
        primitiveCastMap.put(int.class, "Integer");
        primitiveCastMap.put(float.class, "Float");
        primitiveCastMap.put(long.class, "Long");
        primitiveCastMap.put(double.class, "Double");
        primitiveCastMap.put(boolean.class, "Boolean");
        primitiveCastMap.put(char.class, "Character");

        setValueStringBuilder.append("switch (id) {");
        for (FieldHolder fieldHolder : filteredForSetter) {
            // For a non-primitive field the cast uses the simple name, which relies on the imports
            // that create emits. For arrays this keeps the brackets, for example "String[]".
            String fieldClassName = fieldHolder.getFieldType().getSimpleName();
            if (fieldHolder.getFieldType().isPrimitive()) {
                fieldClassName = primitiveCastMap.get(fieldHolder.getFieldType());
            }
            setValueStringBuilder.append(new StringBuilder()
                    .append("case ").append(fieldHolder.getMemberAnnotationId()).append(": {").toString());
            setValueStringBuilder.append("castedObject."
                    + fieldHolder.getSetMethodName() + "((" + fieldClassName + ") value);");
            setValueStringBuilder.append("break;");
            setValueStringBuilder.append("}");

        }
        // Closes the switch and then the method.
        setValueStringBuilder.append("}");
        setValueStringBuilder.append("}");
    }

    // Generates the wrapper source, compiles it with the system compiler and loads the result.
    @Override
    public <CT> ClassWrapper<CT> create(Class<CT> clazz, Collection<FieldHolder> fieldHolderCollection) throws NoSuchMethodException, ParserInitializeException {
            // The package name here must match the one used in the Class.forName call below, or
            // loading fails.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new StringBuilder()
                    .append("package com.talbevan;").toString());
            List<String> fieldClassNames = new ArrayList<>();
            // Imports each non-primitive field type (the element type for arrays); two field types
            // with the same simple name in different packages make the generated source ambiguous.
            for (FieldHolder fieldHolder : fieldHolderCollection) {
                // Strips all array dimensions before importing, so String[][] imports
                // java.lang.String. An int[] field reduces to int and gets no import.
                Class<?> importType = fieldHolder.getFieldType();
                while (importType.isArray()) {
                    importType = importType.getComponentType();
                }
                if (!importType.isPrimitive()) {
                    stringBuilder.append(new StringBuilder().append("import ").append(importType.getName()).append(";").toString());
                    fieldClassNames.add(importType.getName().replace(".", "/"));
                }
            }
            // Imports the entity class itself, so the casts and create can use its simple name.
            stringBuilder.append(new StringBuilder()
                    .append("import ").append(clazz.getName()).append(";").toString());
            // The generated class is named after the entity's simple name plus
            // "CompiledClassWrapper" and implements ClassWrapper parameterised with the entity's
            // full class name.
            stringBuilder.append("public class " + clazz.getSimpleName() + "CompiledClassWrapper" + " implements "+ ClassWrapper.class.getName()+"<" + clazz.getName() +">{");
            createCreate(stringBuilder,clazz);
            // Setters are generated for byte, int, float, long, boolean and Object values.
            createSetter(stringBuilder, fieldHolderCollection, "setValueB", byte.class, clazz, "(Byte)");
            createSetter(stringBuilder, fieldHolderCollection, "setValueInt", int.class, clazz, "(Integer)");
            createSetter(stringBuilder, fieldHolderCollection, "setValueF", float.class, clazz, "(Float)");
            createSetter(stringBuilder, fieldHolderCollection, "setValueL", long.class, clazz, "(Long)");
            createSetter(stringBuilder, fieldHolderCollection, "setValueBool", boolean.class, clazz, "(Boolean)");
            createSetter(stringBuilder, fieldHolderCollection, "setValueObject", Object.class, clazz, "");

            // Getters are generated for the same six value types as the setters.
            createGetter(stringBuilder,fieldHolderCollection,"getValueB",byte.class,clazz);
            createGetter(stringBuilder,fieldHolderCollection,"getValueInt",int.class,clazz);
            createGetter(stringBuilder,fieldHolderCollection,"getValueF",float.class,clazz);
            createGetter(stringBuilder,fieldHolderCollection,"getValueL",long.class,clazz);
            createGetter(stringBuilder,fieldHolderCollection,"getValueBool",boolean.class,clazz);
            createGetter(stringBuilder,fieldHolderCollection,"getValueObject",Object.class,clazz);

            stringBuilder.append("}");
            try {
                String separator = File.separator;
                // The "java" directory at the filesystem root holds the package directories for
                // the source. The same directory is later the class loader's root, because javac
                // run without -d writes each .class file next to its .java file.
                File sourceRoot = new File(separator + "java");
                File source = new File(sourceRoot,"com" + separator + "talbevan" + separator + clazz.getSimpleName() + "CompiledClassWrapper.java");
                // Creates the package directories under the root if they do not exist yet.
                source.getParentFile().mkdirs();
                // The writer must be closed before compiling, so the compiler reads the complete
                // source.
                new FileWriter(source).append(stringBuilder.toString()).close();
                JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
                // Null streams make the compiler use the standard console streams. Compile errors
                // are printed there and then show up as a ClassNotFoundException on the load
                // below.
                compiler.run(null, null, null, source.getPath());
                // Each call creates a new loader, so calling create twice for the same entity
                // loads two separate wrapper classes.
                URLClassLoader urlClassLoader = URLClassLoader.newInstance(new URL[]{sourceRoot.toURI().toURL()});
                Class<?> compiledClass = Class.forName("com.talbevan." + clazz.getSimpleName() + "CompiledClassWrapper", true, urlClassLoader);
                // newInstance uses the implicit public no-argument constructor of the generated
                // class.
                return (ClassWrapper<CT>) compiledClass.newInstance();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }

    }
}
