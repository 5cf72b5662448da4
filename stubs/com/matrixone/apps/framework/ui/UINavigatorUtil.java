// Stand-in for the ENOVIA platform: the web UI's navigator utilities.
package com.matrixone.apps.framework.ui;

import com.dassault_systemes.vplm.simulationNav.service.VPLMCommonNavUtil;

import matrix.db.Context;

/**
 * Utilities of the web UI's navigator.
 */
public class UINavigatorUtil {

  /**
   * @return String
   *   the small icon of the type (property emxFramework.smallIcon.type_<type>), null when there is none.
   */
  public static String getTypeIconProperty (Context context, String type) throws Exception {
    return VPLMCommonNavUtil.getProperty(context, "emxFramework.smallIcon.type_" + type);
  }
}
