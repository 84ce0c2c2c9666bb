package com.google.common.base;

import com.google.common.annotations.Beta;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds text like "Foo{a=1, null}"; each add or addValue call appends one holder, and holders
 * print in call order.
 */
public final class Objects$ToStringHelper {
    
    private final String className;
    private final List<Objects$ToStringHelper$ValueHolder> valueHolders;
    private boolean omitNulls;
    
    
    // Constructors
    
    
    Objects$ToStringHelper(String className) {
        this.valueHolders = new LinkedList<>();
        this.omitNulls = false;
        // A null class name fails here, at construction, not later in toString.
        this.className = Preconditions.checkNotNull(className);
        
    }
    
    
    // Omit Nulls
    
    @Beta
    public Objects$ToStringHelper omitNullValues() {
        // This is read only in toString, so it also hides null values that were added before this
        // call.
        omitNulls = true;
        return this;
    }
    

    // Add methods
    

    public Objects$ToStringHelper add(String name, Object value) {
        // The name is checked before any holder is created, so a null name leaves no entry behind.
        Preconditions.checkNotNull(name);
        // A null value is still written as "null"; isNull only lets toString skip it.
        nullableValueHolder(value)
                .builder.append(name).append('=').append(value);
        return this;
    }
    

    public Objects$ToStringHelper add(String name, boolean value) {
        fieldBuilder(name).append(value);
        return this;
    }
    

    public Objects$ToStringHelper add(String name, char value) {
        fieldBuilder(name).append(value);
        return this;
    }
    

    public Objects$ToStringHelper add(String name, double value) {
        fieldBuilder(name).append(value);
        return this;
    }

    public Objects$ToStringHelper add(String name, float value) {
        fieldBuilder(name).append(value);
        return this;
    }

    public Objects$ToStringHelper add(String name, int value) {
        fieldBuilder(name).append(value);
        return this;
    }
    

    public Objects$ToStringHelper add(String name, long value) {
        fieldBuilder(name).append(value);
        return this;
    }
    

    /**
     * Returns a builder that already holds "name=", so the caller appends only the value.
     */
    private StringBuilder fieldBuilder(String name) {
        Preconditions.checkNotNull(name);
        return newValueHolder().builder.append(name).append('=');
    }
    

    // Add (No-name)methods
    

    public Objects$ToStringHelper addValue(Object value) {
        nullableValueHolder(value).builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(boolean value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(char value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(double value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(float value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(int value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    public Objects$ToStringHelper addValue(long value) {
        newValueHolder().builder.append(value);
        return this;
    }
    

    // Override Object Methods
    

    @Override
    public String toString() {
        // With add("a", 1), addValue(null) and "Foo", the result is "Foo{a=1, null}", or
        // "Foo{a=1}" when nulls are omitted.
        final boolean omitNullValues = omitNulls;
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        boolean firstValue = false;
        
        for (Objects$ToStringHelper$ValueHolder valueHolder : valueHolders) {
            // Only holders from nullableValueHolder set isNull, so primitive values are never
            // skipped.
            if (omitNullValues && valueHolder.isNull) {
                continue;
            }
            // firstValue turns true after the first printed entry, so the separator goes before
            // every later one.
            if (firstValue) {
                builder.append(", ");
            } else {
                firstValue = true;
            }

            builder.append(valueHolder.builder);
        }

        return builder.append('}').toString();
    }


    // Private Object Methods
    

    private Objects$ToStringHelper$ValueHolder newValueHolder() {
        Objects$ToStringHelper$ValueHolder holder = new Objects$ToStringHelper$ValueHolder();
        valueHolders.add(holder);
        return holder;
    }
    

    private Objects$ToStringHelper$ValueHolder nullableValueHolder(Object value) {
        Objects$ToStringHelper$ValueHolder holder = newValueHolder();
        holder.isNull = (value == null);
        return holder;
    }
    
    
}
