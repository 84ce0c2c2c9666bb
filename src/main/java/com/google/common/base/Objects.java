/*
 * Static helpers for null-tolerant equality, order-sensitive varargs hashing, picking the first
 * non-null of two values, and building toString text. Each toStringHelper overload derives or
 * takes a class label and returns a fresh ToStringHelper. That helper stores every add or addValue
 * call as its own ValueHolder, in call order. Its toString then joins the entries as Label{a=1,
 * b=x}. After omitNullValues it skips entries whose Object argument was null; entries from the
 * primitive overloads are never marked null.
 */
package com.google.common.base;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@GwtCompatible
public final class Objects {
    
    // Constructors
    
    private Objects() {
    }


    // Equality methods


    public static boolean equal(Object a, Object b) {
        // a == b covers two nulls and the same instance; otherwise equals is called only on a
        // non-null a, so equal(null, x) is true only when x is null.
        return a == b || (a != null && a.equals(b));
    }
    

    // Hashcode


    public static int hashCode(Object... objects) {
        // Arrays.hashCode mixes elements in order, so hashCode(a, b) and hashCode(b, a) usually
        // differ.
        return Arrays.hashCode(objects);
    }


    // ToString


    public static ToStringHelper toStringHelper(Object self) {
        // self must be non-null, because getClass is called on it.
        return new ToStringHelper(simpleName(self.getClass()));
    }


    public static ToStringHelper toStringHelper(Class<?> clazz) {
        return new ToStringHelper(simpleName(clazz));
    }


    public static ToStringHelper toStringHelper(String className) {
        return new ToStringHelper(className);
    }


    private static String simpleName(Class<?> clazz) {
        String name = clazz.getName();
        // Numbered anonymous segments collapse to a bare '$': a.Outer$1$Inner becomes
        // a.Outer$$Inner and yields Inner, while a.Outer$1 becomes a.Outer$ and yields an empty
        // label.
        name = name.replaceAll("\\$[0-9]+", "\\$");
        int start = name.lastIndexOf('$');
        if (start == -1) {
            // With no '$' the label is the text after the last dot; with no dot either, start
            // stays -1 and substring(0) returns the whole name.
            start = name.lastIndexOf('.');
        }
        return name.substring(start + 1);
    }


    public static <T> T firstNonNull(T first, T second) {
        // second is checked only when first is null, so two nulls make Preconditions.checkNotNull
        // throw.
        return first != null ? first : Preconditions.checkNotNull(second);
    }

    public static final class ToStringHelper {
    
        private final String className;
        private final List<ValueHolder> valueHolders;
        /**
         * Read only inside toString, so calling omitNullValues after some adds still hides those
         * earlier null entries.
         */
        private boolean omitNulls;
    
    
        // Constructors
    
    
        ToStringHelper(String className) {
            this.valueHolders = new LinkedList<>();
            this.omitNulls = false;
            this.className = Preconditions.checkNotNull(className);
        
        }
    
    
        // Omit Nulls
    
        @Beta
        public ToStringHelper omitNullValues() {
            omitNulls = true;
            return this;
        }
    

        // Add methods
    

        public ToStringHelper add(String name, Object value) {
            Preconditions.checkNotNull(name);
            // The text is built even for a null value, appended as "null"; isNull decides later
            // whether toString prints it.
            nullableValueHolder(value)
                    .builder.append(name).append('=').append(value);
            return this;
        }
    

        public ToStringHelper add(String name, boolean value) {
            fieldBuilder(name).append(value);
            return this;
        }
    

        public ToStringHelper add(String name, char value) {
            fieldBuilder(name).append(value);
            return this;
        }
    

        public ToStringHelper add(String name, double value) {
            fieldBuilder(name).append(value);
            return this;
        }

        public ToStringHelper add(String name, float value) {
            fieldBuilder(name).append(value);
            return this;
        }

        public ToStringHelper add(String name, int value) {
            fieldBuilder(name).append(value);
            return this;
        }
    

        public ToStringHelper add(String name, long value) {
            fieldBuilder(name).append(value);
            return this;
        }
    

        private StringBuilder fieldBuilder(String name) {
            Preconditions.checkNotNull(name);
            // Returns the entry's builder already holding "name=", so each primitive add appends
            // only its value.
            return newValueHolder().builder.append(name).append('=');
        }
    

        // Add (No-name)methods
    

        public ToStringHelper addValue(Object value) {
            // A bare value prints without a name; a null value prints as "null" unless nulls are
            // omitted.
            nullableValueHolder(value).builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(boolean value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(char value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(double value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(float value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(int value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        public ToStringHelper addValue(long value) {
            newValueHolder().builder.append(value);
            return this;
        }
    

        // Override Object Methods
    

        @Override
        public String toString() {
            final boolean omitNullValues = omitNulls;
            StringBuilder builder = new StringBuilder(32).append(className).append('{');
            boolean needsSeparator = false;
        
            for (ValueHolder valueHolder : valueHolders) {
                // Example: add("a", 1), add("b", null) and addValue(2) after omitNullValues print
                // Label{a=1, 2}.
                if (omitNullValues && valueHolder.isNull) {
                    continue;
                }
                // needsSeparator turns true after the first printed entry, so the separator goes before
                // every later one.
                if (needsSeparator) {
                    builder.append(", ");
                } else {
                    needsSeparator = true;
                }

                builder.append(valueHolder.builder);
            }

            return builder.append('}').toString();
        }


        // Private Object Methods
    

        private ValueHolder newValueHolder() {
            ValueHolder holder = new ValueHolder();
            valueHolders.add(holder);
            return holder;
        }
    

        private ValueHolder nullableValueHolder(Object value) {
            ValueHolder holder = newValueHolder();
            // The only place isNull is set; every holder made through newValueHolder alone keeps
            // false.
            holder.isNull = (value == null);
            return holder;
        }

        /**
         * One entry of a ToStringHelper: the text it prints, and whether its value was null.
         */
        static final class ValueHolder {

            final StringBuilder builder = new StringBuilder();
            boolean isNull;
        }
    }
}
