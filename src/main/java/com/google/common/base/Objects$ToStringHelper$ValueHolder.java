package com.google.common.base;

/**
 * One entry of a ToStringHelper: the text it prints, and whether its value was null.
 */
final class Objects$ToStringHelper$ValueHolder {

    final StringBuilder builder = new StringBuilder();
    boolean isNull;
}
