// Stand-in for the ENOVIA platform: the user's context on the server.
package matrix.db;

import java.util.Locale;

/**
 * The context of a user's request: its locale and whether a transaction is active.
 */
public class Context {

  private final Locale  locale;
  private boolean       transactionActive = false;

  /**
   * Constructor.
   */
  public Context (Locale locale) {
    this.locale = locale;
  }

  /**
   * @return Locale
   *   the user's locale.
   */
  public Locale getLocale () {
    return locale;
  }

  /**
   * @return boolean
   *   true while a transaction is active.
   */
  public boolean isTransactionActive () {
    return transactionActive;
  }

  /**
   * Start a transaction.
   *
   * @param update
   *   true for a transaction that may write.
   */
  public void start (boolean update) {
    transactionActive = true;
  }

  /**
   * Commit the active transaction.
   */
  public void commit () {
    transactionActive = false;
  }
}
