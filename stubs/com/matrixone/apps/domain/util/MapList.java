// Stand-in for the ENOVIA platform: a list of maps.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * A list of maps, one an object, as the web UI and the JPOs exchange them.
 */
public class MapList extends ArrayList<Map> {

  /**
   * Constructor.
   */
  public MapList () {
  }

  /**
   * Constructor.
   */
  public MapList (int initialCapacity) {
    super(initialCapacity);
  }
}
