/*
 * Holds the backing array and the read and write indices of a fixed-capacity ring, which callers
 * update directly under their own lock. A capacity of zero or less throws IllegalStateException.
 */
package app.audio.recording;

import java.lang.reflect.Array;

public class RingBuffer<E> {

    public int writeIndex;

    public int readIndex;

    public Class<E> elementType;

    public E[] buffer;

    public RingBuffer(Class<E> elementType, int capacity) {

        this.elementType = elementType;

        if (capacity <= 0) {
            throw new IllegalStateException();
        }

        buffer = (E[]) Array.newInstance(elementType, capacity);
    }
}
