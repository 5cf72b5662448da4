// Stand-in for the ENOVIA platform: a session of the VPLM modeler.
package com.dassault_systemes.vplm.modeler;

/**
 * A session of the VPLM modeler. The stand-in database is in memory, so there is nothing to open or close.
 */
public class PLMCoreModelerSession {

  /**
   * Open the session.
   */
  public void openSession () {
  }

  /**
   * Close the session.
   *
   * @param commit
   *   true to commit what the session did.
   */
  public void closeSession (boolean commit) {
  }
}
