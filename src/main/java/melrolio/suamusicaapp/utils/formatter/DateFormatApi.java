/*
 * Turns "25/12/2019" into "2019-12-25" by reversing three slash-separated parts; other inputs give
 * "".
 */
package melrolio.suamusicaapp.utils.formatter;

public class DateFormatApi  implements Formatter<String, String>{

  @Override
  public String format(String longDate) {
    String[] items = longDate.split("/");
    if (items.length == 3) {
      return items[2]+"-"+items[1]+"-"+items[0];
    }
    return "";
  }
}
