package com.talbevan.ge.phys;

/**
 * Contains physical information about object according to which moving objects (bullets) can decide what to do.
 */
public class IslandDescriptor {
    /**
     * Used as the default; a max height of zero.
     */
    public static final IslandDescriptor DEFAULT_DESCRIPTOR = new IslandDescriptor(0);

    private float maxHeight;

    public IslandDescriptor(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getMaxHeight() {
        return maxHeight;
    }
}
