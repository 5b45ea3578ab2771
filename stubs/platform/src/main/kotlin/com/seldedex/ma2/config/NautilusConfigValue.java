// Stand-in for the in-house platform SDK (config module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.config;

/**
 * One configuration value. It is a Java class because the app reads it both as getStringValue() and as .stringValue.
 */
public final class NautilusConfigValue {
    private final Object value;

    public NautilusConfigValue(Object value) {
        this.value = value;
    }

    /** The value as text, or null when there is none. */
    public String getStringValue() {
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a Boolean ("true"/"false", or a number other than 0), or null when it is none of these. */
    public Boolean getBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.equalsIgnoreCase("true") || s.equals("1")) return Boolean.TRUE;
            if (s.equalsIgnoreCase("false") || s.equals("0")) return Boolean.FALSE;
        }
        return null;
    }

    /** The value as an Integer, or null when it is not a number. */
    public Integer getIntValue() {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
