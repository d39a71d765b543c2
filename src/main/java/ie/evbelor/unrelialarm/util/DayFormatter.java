/*
 * Turns an array of weekday numbers into a comma-separated list of short day names in the default
 * locale; INSTANCE is the only instance.
 */
package ie.evbelor.unrelialarm.util;

import java.text.DateFormatSymbols;

import kotlin.jvm.internal.Intrinsics;

public final class DayFormatter {
    public static final DayFormatter INSTANCE = new DayFormatter();

    private DayFormatter() {}

    public final String formatDays(int[] selectedDays) {
        Intrinsics.checkNotNullParameter(selectedDays, "selectedDays");
        StringBuilder dayStringBuilder = new StringBuilder();
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        int length = selectedDays.length;
        int index = 0;
        while (index < length) {
            // getShortWeekdays is indexed by Calendar day constants starting at 1 for Sunday, so
            // the +1 maps 0 to Sunday. Example: {1, 3} gives "Mon, Wed" in English, and an empty
            // array gives an empty string.
            dayStringBuilder.append(shortWeekdays[selectedDays[index] + 1]);
            // Separate every day but the last one
            if (selectedDays.length > ++index) {
                dayStringBuilder.append(", ");
            }
        }
        String formattedDays = dayStringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(formattedDays, "daysStringBuilder.toString()");
        return formattedDays;
    }
}
