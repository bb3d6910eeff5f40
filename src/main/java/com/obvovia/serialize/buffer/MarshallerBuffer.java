/*
 * Tracks how deeply a read is nested, using a doubly linked chain of reusable MarshallerLevel
 * records. levelDown moves one level deeper, creating and linking a record only the first time
 * that depth is reached, and fills it with the owning field, object, wrapper and parser. levelUp
 * clears the current record and steps back to the one above. Each descent also runs the Checked
 * callback. The records outlive a single read and are reset by clear.
 */
package com.obvovia.serialize.buffer;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.parser.AbstractParser;

public class MarshallerBuffer {
    private int maxDeep = 10;
    private MarshallerLevel firstLevel = new MarshallerLevel();
    private MarshallerLevel currentLevel;
    private int deep;
    private Checked checked;

    public MarshallerBuffer(Checked checked) {
        this.checked = checked;
    }

    /**
     * With no current level the read is at the top, so firstLevel is reused; deeper records
     * already linked in the chain are reused rather than allocated again.
     */
    private MarshallerLevel getNextLevel() {
        if (currentLevel == null) {
            return firstLevel;
        }
        MarshallerLevel marshallerLevel = currentLevel.getNextLevel();
        if (marshallerLevel == null) {
            marshallerLevel = new MarshallerLevel();
            marshallerLevel.setPreviousLevel(currentLevel);
            currentLevel.setNextLevel(marshallerLevel);
        }
        return marshallerLevel;
    }

    public void checkPoint() {
        checked.onCheck();
    }

    public void clear() {
        currentLevel = null;
        MarshallerLevel level = firstLevel;
        while (level != null) {
            level.clear();
            // maxDeep starts at 10 and nothing in this class changes it, so this branch walks and
            // clears the whole chain; the else branch would stop after one level and unlink
            // everything after it.
            if (maxDeep > 0) {
                level = level.getNextLevel();
            } else {
                level.setNextLevel(null);
                level = null;
            }
        }
    }

    public MarshallerLevel getCurrentLevel() {
        return currentLevel;
    }

    public void levelDown(AbstractParser parser, byte fieldId, Class declaredAnnotationFieldType, Object masterObject, ClassWrapper classWrapper) {
        MarshallerLevel nextLevel = getNextLevel();
        nextLevel.setMasterFieldId(fieldId);
        nextLevel.setMasterAnnotationFieldType(declaredAnnotationFieldType);
        nextLevel.setMasterObject(masterObject);
        nextLevel.setMasterClassWrapper(classWrapper);
        nextLevel.setParser(parser);
        currentLevel = nextLevel;
        deep++;
        checkPoint();
    }

    /**
     * Must follow a matching levelDown. Leaving firstLevel sets currentLevel to null, because
     * firstLevel has no previous level, so calling levelUp again throws NullPointerException.
     */
    public void levelUp() {
        deep--;
        currentLevel.clear();
        currentLevel = currentLevel.getPreviousLevel();
    }

    @Override
    public String toString() {
        return "MarshallerBuffer{" +
                "maxDeep=" + maxDeep +
                ", firstLevel=" + firstLevel +
                ", currentLevel=" + currentLevel +
                ", checked=" + checked +
                '}';
    }
}
