// Stand-in for the ENOVIA platform: a list of strings.
package matrix.util;

import java.util.ArrayList;

/**
 * A list of strings, as JPO methods return them to the web UI.
 */
public class StringList extends ArrayList<String> {

  /**
   * Constructor.
   */
  public StringList (int initialCapacity) {
    super(initialCapacity);
  }
}
