/*
 * Generic one-method contract that the date and number formatters implement.
 */
package melrolio.suamusicaapp.utils.formatter;

public interface Formatter<Input, Output> {
  Output format(Input input);
}
