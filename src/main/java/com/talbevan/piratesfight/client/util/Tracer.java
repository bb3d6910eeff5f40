/*
 * Prints the current thread's stack to standard output, with each frame indented under an optional
 * message. The depth overloads fall back to 1000 frames when no depth is given.
 */
package com.talbevan.piratesfight.client.util;

public class Tracer {
    private static final String INDENT = "  ";
    private static final int MAX_STACK_DEPTH = 1000;

    public static void printStackTrace(String msg, int deep, String indentPrefix) {
        StackTraceElement[] es = Thread.currentThread().getStackTrace();
        // The first two array entries are skipped, so deep counts the frames after them; for
        // example deep 3 prints entries 2 to 4. When msg is null the output starts with a bare
        // newline and has no prefix.
        int stackSize = Math.min(es.length, deep + 2);
        StringBuilder sb;
        if (msg != null) {
            sb = new StringBuilder(indentPrefix + msg);
        }
        else {
            sb = new StringBuilder();
        }
        sb.append('\n');
        for (int i = 2; i < stackSize; i++) {
            sb.append(indentPrefix).append(INDENT).append(es[i]).append('\n');
        }
        System.out.println(sb.toString());
    }

    public static void printStackTrace(int deep, String indentPrefix) {
        Tracer.printStackTrace(null, deep, indentPrefix);
    }

    public static void printStackTrace(String indentPrefix) {
        printStackTrace(null, MAX_STACK_DEPTH , indentPrefix);
    }

    public static void printStackTrace(String msg, String indentPrefix) {
        printStackTrace(msg, MAX_STACK_DEPTH, indentPrefix);
    }
}
