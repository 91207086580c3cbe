/*
 * Describes a portal-specific input field: its input type, a key, display text, whether it relates
 * to the user and, for SELECT fields, a list of choices. Identity depends only on key and
 * isUserRelated, so two descriptions of the same field with different text or choices are equal
 * and hash alike. Custom serialization writes a version number and encodes a missing choice list
 * as a count of -1.
 */
package jp.lorvizo.moogle.captive;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class CustomCredential implements Serializable {
    public enum Type {
        CHECK,
        SELECT,
        ALPHABET,
        NUMERIC,
        ALPHA_NUMERIC,
        TEXT
    }

    /**
     * Only SELECT gets a list, empty at first; any other type has null selections, which toString
     * and writeObject treat as no list.
     */
    public CustomCredential(Type type, String key, String text, boolean isUserRelated) {
        this.type = type;
        this.key = key;
        this.text = text;
        this.isUserRelated = isUserRelated;
        this.selections = type == Type.SELECT ? new ArrayList<String>() : null;
    }

    public CustomCredential(String key, String text, boolean isUserRelated, String[] selections) {
        this(key, text, isUserRelated, Arrays.asList(selections));
    }

    /**
     * Copies the choices into a new list, so later changes to the caller's iterable are not seen;
     * the type is always SELECT.
     */
    public CustomCredential(String key, String text, boolean isUserRelated, Iterable<String> selections) {
        this.type = Type.SELECT;
        this.key = key;
        this.text = text;
        this.isUserRelated = isUserRelated;
        this.selections = new ArrayList<>();
        for (String s : selections) {
            this.selections.add(s);
        }
    }

    @Override
    public String toString() {
        String s = "type = " + type + ", key = '" + key + "', text = '" + text + "'";
        if (selections != null) {
            s += ", selections = " + selections;
        }
        return s;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; key must not be null here or in equals.
        return key.hashCode() ^ (isUserRelated ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomCredential
                && ((CustomCredential) o).key.equals(key)
                && ((CustomCredential) o).isUserRelated == isUserRelated;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeInt(1);
        s.writeObject(type);
        s.writeObject(key);
        s.writeObject(text);
        s.writeBoolean(isUserRelated);
        // -1 marks a null list so it reads back as null, distinct from an empty list, which is
        // written as 0.
        if (selections == null) {
            s.writeInt(-1);
        } else {
            s.writeInt(selections.size());
            for (String selection : selections) {
                s.writeObject(selection);
            }
        }
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Discards the version, then reads the fields in the order writeObject wrote them.
        s.readInt();
        type = (Type) s.readObject();
        key = (String) s.readObject();
        text = (String) s.readObject();
        isUserRelated = s.readBoolean();
        final int c = s.readInt();
        if (c >= 0) {
            selections = new ArrayList<>(c);
            for (int i = 0; i < c; ++i) {
                selections.add((String) s.readObject());
            }
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the held collection itself, or null when the type is not SELECT.
     */
    public Collection<String> getSelections() {
        return selections;
    }

    public String getText() {
        return text;
    }

    public Type getType() {
        return type;
    }

    public boolean isUserRelated() {
        return isUserRelated;
    }

    private static final long serialVersionUID = 1L;

    private Type type;
    private String key;
    private String text;
    private boolean isUserRelated;
    private Collection<String> selections;
}
