/*
 * Maps a weather name to its index in SUNNY, CLOUDY, RAINY, SNOW, or -1 otherwise; matching is
 * case-sensitive.
 */
package shared.helpers;

import java.util.Arrays;
import java.util.List;

public class ParseWeatherEnumToInteger {

    public static int convertValueToCode(String value) {
        List<String> enums = Arrays.asList("SUNNY", "CLOUDY", "RAINY", "SNOW");
        return enums.indexOf(value);
    }
}
