package com.garnolia.solitaire.lib;

/**
 * Class to manage the pausing and unpausing of something based on requests to pause it.
 * If there are no outstanding requests to pause the unpause() is called.  If there is
 * at least one outstanding request then pause() is called.
 */
public class PauseManager {

  /** Defines the interface used to notify when to pause and unpause. */
  public interface Pausable {
    void pause();
    void unpause();
  }

  /**
   * Field holding reference to PauseManager.Pausable instance that gets notified when
   * the state of the pausability is changed.
   */
  private Pausable pausable;

  /**
   * Field keeping track of the number of requests for pausing.  So if this value is
   * greater than zero then pause() is called on the pausable instance.
   */
  private int pendingPauses;

  /**
   * Public constructor for creating a PauseManager instance.
   * @param pausable Reference to the Pausable instance that has pause() and unpause() called
   * to notify that object when to stop or start operations.
   */
  public PauseManager(Pausable pausable) {
    // Starts with one outstanding pause, so the first unrequestPause calls unpause and pause is
    // not called at construction.
    this.pendingPauses = 1;
    this.pausable = pausable;
  }

  /**
   * Requests the pausable instance to be paused.  If this is the first outstanding request
   * then the Pausable.pause() method is called.
   */
  public void requestPause() {
    int oldPendingPauses = pendingPauses;
    pendingPauses = pendingPauses + 1;
    // Only the transition from 0 to 1 notifies; extra requests only raise the count.
    if (oldPendingPauses == 0) {
      pausable.pause();
    }
  }

  /**
   * Unrequests pausing.  If there are no more outstanding requests then Pausable.unpause()
   * is called.
   */
  public void unrequestPause() {
    // With assertions disabled, an unmatched call drives the count negative and later pauses never
    // notify.
    assert pendingPauses > 0;
    pendingPauses = pendingPauses - 1;
    if (pendingPauses == 0) {
      pausable.unpause();
    }
  }
}
