/*
 * Turns one line of markup into an ordered list of HelperContent nodes. Plain runs become Text,
 * and the tags <go l ...>, <submit ...>, <br> and <sms ...> become Link, Submit, Br and Sms nodes.
 * parse walks the characters once and tests each position against the tag prefixes with
 * matchSymbols. On a match it flushes the pending text, then a reader fills the node and returns
 * how far the tag reaches. Readers pick out their arguments by counting spaces, and readSms also
 * uses readQuotesText and readToSpace for its quoted and numeric fields.
 */
package com.talbevan.casinosdk.common.helper;

import java.util.ArrayList;
import java.util.List;

public class HelperParser {

    /**
     * Example: "Hi<br>there" gives Text "Hi", Br, Text "there", and an empty line gives an empty
     * list. Each reader returns the offset of the tag's closing '>', so after i += offset the
     * loop's own i++ steps past it. An unclosed tag reads to the end of the line and ends the
     * scan.
     */
    public List<HelperContent> parse(String line) {
        char[] chars = line.toCharArray();
        List<HelperContent> contents = new ArrayList<HelperContent>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (matchSymbols(chars, i, "<go l ")) {
                completeText(builder, contents);
                Link link = new Link();
                i += readLink(chars, i, link);
                contents.add(link);
            } else if (matchSymbols(chars, i, "<submit ")) {
                completeText(builder, contents);
                Submit submit = new Submit();
                i += readSubmit(chars, i, submit);
                contents.add(submit);
            } else if (matchSymbols(chars, i, "<br>")) {
                completeText(builder, contents);
                Br br = new Br();
                contents.add(br);
                // Moves i onto the '>' of <br>, so the loop increment steps past it.
                i += "<br>".length() - 1;
            } else if (matchSymbols(chars, i, "<sms ")) {
                completeText(builder, contents);
                Sms sms = new Sms();
                i += readSms(chars, i, sms);
                contents.add(sms);
            } else {
                builder.append(chars[i]);
            }
        }
        completeText(builder, contents);
        return contents;
    }

    /**
     * Adds a Text node only when text is pending, so a leading tag or two adjacent tags produce no
     * empty Text entry. It then clears the builder for the next run.
     */
    private void completeText(StringBuilder builder, List<HelperContent> contents) {
        if (builder.length() > 0) {
            Text text = new Text();
            text.setText(builder.toString());
            contents.add(text);
            builder.setLength(0);
        }
    }

    /**
     * Example: "<go l 12 Next>" sets pageId 12 and text "Next" and returns 13, the offset of '>'.
     * Everything after the third space goes into the text, so the text may contain spaces. With
     * fewer than three spaces no page id is set, and the collected characters become the text. A
     * non-numeric page id throws NumberFormatException.
     */
    private int readLink(char[] chars, int currentIndex, Link link) {
        StringBuilder builder = new StringBuilder();
        int countSpace = 0;
        int i = 0;
        for (; currentIndex + i < chars.length; i++) {
            char ch = chars[currentIndex + i];
            if (ch == '>') break;
            if (ch == ' ') {
                countSpace++;
                if (countSpace == 3) {
                    int pageId = Integer.parseInt(builder.toString().trim());
                    link.setPageId(pageId);
                    builder.setLength(0);
                }
            }
            if (countSpace == 2) {
                builder.append(ch);
            } else if (countSpace >= 3) {
                builder.append(ch);
            }
        }
        link.setText(builder.toString().trim());
        return i;
    }

    /**
     * Example: "<submit 5 OK>" sets id 5 and text "OK" and returns 12. The id is the run between
     * the first and second space, and the rest up to '>' is the text.
     */
    private int readSubmit(char[] chars, int currentIndex, Submit submit) {
        StringBuilder builder = new StringBuilder();
        int countSpace = 0;
        int i = 0;
        for (; currentIndex + i < chars.length; i++) {
            char ch = chars[currentIndex + i];
            if (ch == '>') break;
            if (ch == ' ') {
                countSpace++;
                if (countSpace == 2) {
                    int id = Integer.parseInt(builder.toString().trim());
                    submit.setId(id);
                    builder.setLength(0);
                }
            }
            if (countSpace == 1) {
                builder.append(ch);
            } else if (countSpace >= 2) {
                builder.append(ch);
            }
        }
        submit.setText(builder.toString().trim());
        return i;
    }

    /**
     * The fields come in a fixed order: a quoted text, a quoted number, a quoted message, then
     * pageOk and pageFail as bare integers. Example: <sms "Buy" "7" "GO" 4 5> sets text Buy,
     * smsNumber 7, smsText GO, pageOk 4 and pageFail 5.
     */
    private int readSms(char[] chars, int currentIndex, Sms sms) {
        StringBuilder builder = new StringBuilder();
        int countSpace = 0;
        int i = 0;
        for (; currentIndex + i < chars.length; ) {
            char charAt = chars[currentIndex + i];
            if (charAt == '>') break;
            // Each space advances the field counter. Spaces inside quotes are consumed by
            // readQuotesText, so only separators count. An extra space between fields shifts the
            // later values into the wrong fields.
            if (charAt == ' ') {
                countSpace++;
                i++;
                continue;
            } else if (countSpace == 1) {
                i += readQuotesText(chars, currentIndex + i, builder);
                sms.setText(builder.toString());
                continue;
            } else if (countSpace == 2) {
                i += readQuotesText(chars, currentIndex + i, builder);
                sms.setSmsNumber(builder.toString());
                continue;
            } else if (countSpace == 3) {
                i += readQuotesText(chars, currentIndex + i, builder);
                sms.setSmsText(builder.toString());
                continue;
            } else if (countSpace == 4) {
                i += readToSpace(chars, currentIndex + i, builder);
                int pageId = Integer.parseInt(builder.toString());
                sms.setPageOk(pageId);
                continue;
            } else if (countSpace == 5) {
                i += readToSpace(chars, currentIndex + i, builder);
                int pageId = Integer.parseInt(builder.toString());
                sms.setPageFail(pageId);
                continue;
            }
            // Reached only while countSpace is 0 or above 5. It skips the tag name, or any
            // trailing fields, one character at a time.
            i++;
        }
        return i;
    }

    /**
     * Collects everything up to the second double quote and drops the quotes themselves. It
     * returns the number of characters consumed, both quotes included, for example 5 for "Buy".
     * Characters before the opening quote are kept, and the text cannot contain a quote.
     */
    private int readQuotesText(char[] chars, int currentIndex, StringBuilder builder) {
        builder.setLength(0);
        int countQuotes = 0;
        int i = 0;
        for (; countQuotes < 2 && currentIndex + i <= chars.length; i++) {
            char currentChar = chars[currentIndex + i];
            if (currentChar == '"') {
                countQuotes++;
            } else {
                builder.append(currentChar);
            }
        }
        return i;
    }

    /**
     * Stops before a space or '>' without consuming it, so readSms meets that character next and
     * either counts the space or ends.
     */
    private int readToSpace(char[] chars, int currentIndex, StringBuilder builder) {
        builder.setLength(0);
        int i = 0;
        for (; currentIndex + i < chars.length; i++) {
            char currentChar = chars[currentIndex + i];
            if (currentChar == ' ' || currentChar == '>') {
                break;
            }
            builder.append(chars[currentIndex + i]);
        }
        return i;
    }

    /**
     * Needs at least two characters from currentIndex onward, then compares src one character at a
     * time and fails if the line ends first. So a '<' as the last character never starts a tag.
     */
    private boolean matchSymbols(char[] chars, int currentIndex, String src) {
        if (chars.length - currentIndex - 1 > 0) {
            for (int i = 0; i < src.length(); i++) {
                if (currentIndex + i >= chars.length || src.charAt(i) != chars[currentIndex + i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
