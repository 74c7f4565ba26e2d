package com.lorvono;

import java.text.DecimalFormat;

public class TemperatureFormatter {
    /** Degrees Celsius as text: 31.2 gives "31.2°C". */
    public static String format(double celsius) {
        return new DecimalFormat("0.0").format(celsius) + "°C";
    }
}
