package jp.dormelix.ssbp.lite;

/**
 * Subclasses supply init(). This class holds no state.
 */
public abstract class SSBPRulesInitializer {
  /**
   * Initializing the RulesEngine
   */
  public abstract void init();
}
