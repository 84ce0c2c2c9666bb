package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

@GwtCompatible
public final class Objects {
    
    // Constructors
    
    private Objects() {
    }


    // Equality methods


    public static boolean equal(Object a, Object b) {
        // The identity test runs first, so two nulls count as equal and equals() is never called
        // on a null a.
        return a == b || (a != null && a.equals(b));
    }
    

    // Hashcode


    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }


    // ToString


    public static Objects$ToStringHelper toStringHelper(Object self) {
        return new Objects$ToStringHelper(simpleName(self.getClass()));
    }


    public static Objects$ToStringHelper toStringHelper(Class<?> clazz) {
        return new Objects$ToStringHelper(simpleName(clazz));
    }


    public static Objects$ToStringHelper toStringHelper(String className) {
        return new Objects$ToStringHelper(className);
    }


    private static String simpleName(Class<?> clazz) {
        String name = clazz.getName();
        // Numeric inner-class markers collapse to a bare $, e.g. "a.b.Outer$1$Inner" becomes
        // "a.b.Outer$$Inner", giving "Inner".
        name = name.replaceAll("\\$[0-9]+", "\\$");
        int start = name.lastIndexOf('\u0024');
        if (start == -1) {
            start = name.lastIndexOf('.');
        }
        return name.substring(start + 1);
    }


    public static <T> T firstNonNull(T first, T second) {
        // second is null-checked only when first is null, so a null second is accepted whenever
        // first is non-null.
        return first != null ? first : Preconditions.checkNotNull(second);
    }
    

}
