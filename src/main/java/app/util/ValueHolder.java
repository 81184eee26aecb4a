/*
 * Holds one process-wide instance with a generic value and a string list. Both stay null until
 * their setters are called, and later setters replace the stored references.
 */
package app.util;

import java.util.List;

public class ValueHolder<T> {
    public T value;
    public List<String> list;
    /**
     * Raw-typed singleton, so callers choose T at each use without any check. It is created once
     * through the double-checked block in getInstance.
     */
    public static ValueHolder instance;

    public static ValueHolder getInstance() {
        if (instance == null) {
            synchronized (ValueHolder.class) {
                if (instance == null) {
                    instance = new ValueHolder<>();
                }
            }
        }
        return instance;
    }

    public List<String> getList() {
        return list;
    }

    public T getValue() {
        return value;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
