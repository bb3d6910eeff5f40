/*
 * Runs a round trip by hand. It builds a TestEntity graph holding a nested entity, a list of 20
 * entities, a list of longs, an enum and scalars. It then registers parsers, serializes the graph
 * into a byte array, changes the original and reads a new entity back from the bytes through a
 * MarshallerBuffer, printing timings, sizes and both objects. The changes made after writing show
 * that the value read back comes only from the bytes.
 */
package com.obvovia.serialize;

import com.obvovia.serialize.buffer.Checked;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class Main {


    private class TestEntity1 extends TestEntity {

        @Member(id = 9, type = int.class)
        private int r;

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }
    }

    private class TestEntity2 extends TestEntity1 {

        @Member(id = 10, type = int.class)
        private int rr;

        private TestEntity2() {
            super();
        }

        public int getRr() {
            return rr;
        }

        public void setRr(int rr) {
            this.rr = rr;
        }
    }

    public static void main(String[] args) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, IOException, InstantiationException {


        TestEntity testEntity = new TestEntity();
        testEntity.setF(1f);
        testEntity.setS("dfsfkhbkhbkhb");

        ArrayList<TestEntity> objects2 = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            objects2.add(new TestEntity());
        }
        testEntity.setTestEntityList(objects2);
        testEntity.setE(E.D);
        ArrayList<Long> list = new ArrayList<>();

        testEntity.setLongList(list);
        for (int i = 0; i < 20; i++) {
            list.add((long) i);
        }



        TestEntity nestedTest = new TestEntity();
        nestedTest.setS("test");

        testEntity.setTestEntity(nestedTest);

        testEntity.setI(123456);
        testEntity.setL(345L);

        ParserManager parserManager = new ParserManager(new MarshalingConfig());
        // Sets a factory explicitly; initialize creates one only when none has been set.
        parserManager.setClassWrapperFactory(new DefaultClassWrapperFactory(parserManager));
        try {
            // Registers the default parser types first, then the entity classes, so their parsers
            // exist before write looks them up.
            parserManager.initialize();
            parserManager.initializeClass(TestEntity.class);
            parserManager.initializeClass(AuthorizationRequest.class);
            parserManager.initializeClass(AuthorizationResponse.class);
        } catch (ParserInitializeException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(baos);

        long start = System.currentTimeMillis();

        // Writes the one-byte class id of the TestEntity parser, followed by the entity body.
        parserManager.write(TestEntity.class, dataOutput, testEntity);

        System.out.println("time=" + (System.currentTimeMillis() - start));

        System.out.println(testEntity);

        // These changes happen after serialization, so they must not show up in the object read
        // back.
        testEntity.setF(-1f);
        testEntity.setI(123);
        System.out.println(testEntity);


        // The Checked callback does nothing, so checkpoints reached during the read have no side
        // effect here.
        MarshallerBuffer buffer = new MarshallerBuffer(new Checked() {
            @Override
            public void onCheck() {

            }
        });

        byte[] toRead = baos.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(toRead);
        DataInputStream dataInput = new DataInputStream(bais);
        System.out.println("size="+toRead.length);
        start = System.currentTimeMillis();

        // The buffer starts with no current level, so the read begins by taking the class id byte
        // from the stream.
        TestEntity testEntity1 = parserManager.read(TestEntity.class,dataInput,buffer);
        System.out.println("time=" + (System.currentTimeMillis() - start));

        System.out.println(testEntity1);
        System.out.println(Integer.MAX_VALUE);

    }

}
