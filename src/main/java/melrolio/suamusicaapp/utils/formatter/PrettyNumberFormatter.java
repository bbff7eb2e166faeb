/*
 * Shortens a count to a number with at most one decimal digit plus a magnitude suffix. format
 * divides by 1000 until the value drops below 1000, counting the divisions. suffixFor then maps
 * that count to K, M, B or T.
 */
package melrolio.suamusicaapp.utils.formatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class PrettyNumberFormatter implements Formatter<Long, String> {
  @Override
  public String format(Long number) {
    DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
    // Forces '.' as the decimal separator whatever the default locale uses.
    decimalFormatSymbols.setDecimalSeparator('.');
    DecimalFormat decimalFormat = new DecimalFormat("###.#");
    decimalFormat.setRoundingMode(RoundingMode.DOWN);
    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    double divisor = 1000;
    double value = number;
    int i = 0;
    // Example: 1,234,567 becomes 1234.567 and then 1.234567 with i = 2, printed as "1.2M" because
    // RoundingMode.DOWN truncates rather than rounds.
    while (value >= divisor) {
      value = value / divisor;
      i++;
    }
    return decimalFormat.format(value) + suffixFor(i);
  }

  private String suffixFor(int i) {
    String suffix;
    switch (i) {
      case 0:
        suffix = "";
        break;
      case 1:
        suffix = "K";
        break;
      case 2:
        suffix = "M";
        break;
      case 3:
        suffix = "B";
        break;
      case 4:
        suffix = "T";
        break;
      // Five or more divisions, reached from 10^15 upward, get no suffix.
      default:
        suffix = "";
    }
    return suffix;
  }
}
