package com.zenvotro.util.misc;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 *
 * Utility to parse strings for numbers. You need to provide a
 * Locale when you construct a NumberParser. If not provided US
 * locale will be used.
 */
public class NumberParser {

    public static final int NUMBER_NORMAL = 0;  // e.g. 13.5
    public static final int NUMBER_CURRENCY = 1; // e.g. $13.50
    public static final int NUMBER_PERCENT = 2; // e.g. 1350%
    public static final int NUMBER_LAST = 3; // once we hit this value, we know
        // we are at the end.

    private NumberFormat[] numberFormats;
    private Locale locale;

    public NumberParser() {
        this.locale = Locale.US;
        initialize();
    }

    public NumberParser(Locale l) {
        this.locale = l;
        initialize();
    }

    public NumberFormat getNumberFormat(int type) {
        return numberFormats[type];
    }

    private void initialize() {
        numberFormats = new NumberFormat[NUMBER_LAST];

        numberFormats[NUMBER_CURRENCY] = NumberFormat.getCurrencyInstance(locale);
        numberFormats[NUMBER_PERCENT] = NumberFormat.getPercentInstance(locale);
        numberFormats[NUMBER_NORMAL] = NumberFormat.getNumberInstance(locale);
    }

    public double parseToDouble(String value) throws ParseException {
        for (int i=NUMBER_LAST-1; i>=0; i--) {
            try {
                return numberFormats[i].parse(value).doubleValue();
            }
            catch (ParseException e) {
                // that's ok, let's try the next parser
            }
        }
        throw new ParseException("Unable to parse ["+value+"] as a double.",0);
    }


    public float parseToFloat(String value) throws ParseException {
        for (int i=NUMBER_LAST-1; i>=0; i--) {
            try {
                return numberFormats[i].parse(value).floatValue();
            }
            catch (ParseException e) {
                // that's ok, let's try the next parser
            }
        }
        throw new ParseException("Unable to parse ["+value+"] as an float.",0);
    }

    public int parseToInt(String value) throws ParseException {
        for (int i=NUMBER_LAST-1; i>=0; i--) {
            try {
                return numberFormats[i].parse(value).intValue();
            }
            catch (ParseException e) {
                // that's ok, let's try the next parser
            }
        }
        throw new ParseException("Unable to parse ["+value+"] as an integer.",0);
    }


    public long parseToLong(String value) throws ParseException {
        for (int i=NUMBER_LAST-1; i>=0; i--) {
            try {
                return numberFormats[i].parse(value).longValue();
            }
            catch (ParseException e) {
                // that's ok, let's try the next parser
            }
        }
        throw new ParseException("Unable to parse ["+value+"] as a long.",0);
    }

}
