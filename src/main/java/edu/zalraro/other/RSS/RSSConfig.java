package edu.zalraro.other.RSS;

/** Configures initial capacities for elements and their lists. */
public final class RSSConfig {

  // Initial capacity of lists.
  final byte categoryAvg;
  final byte thumbnailAvg;

  /**
   * Capacities are only starting sizes; the lists still grow past them.
   */
  public RSSConfig(byte categoryAvg, byte thumbnailAvg) {
    this.categoryAvg = categoryAvg;
    this.thumbnailAvg = thumbnailAvg;
  }

  /** Sets default list capacity values. */
  public RSSConfig() {
    this.categoryAvg = 3;
    this.thumbnailAvg = 2;
  }
}
