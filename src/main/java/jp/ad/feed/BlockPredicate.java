package jp.ad.feed;

/**
 * Decides, for a controller and a display timing, whether display should be blocked.
 */
public interface BlockPredicate
{
    boolean shouldBlock(AdController controller, DisplayTiming timing);
}
